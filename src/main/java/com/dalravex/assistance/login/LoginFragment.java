/*
 * Runs the login screen: it reads a user name and password, runs the login call of the LoginUtil
 * singleton on a worker thread, and handles the result on a Handler. LoginHandler acts on the
 * LoginEntity result code: success opens MainActivity and finishes this activity, a missing
 * gateway leads to the gateway list, no network shows a dialog, and any other code shows its
 * message. A dropdown of remembered accounts (SpannerWindow) calls back into checkoutAccount to
 * fill the fields, and isShowing tracks whether it is open. Other code can set the static
 * mUserName and mPassword so that onResume logs in once by itself.
 */
package com.dalravex.assistance.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.dalravex.assistance.GlobalVariable;
import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.baseactivity.MainActivity;
import com.dalravex.assistance.commom.basefragment.BaseFragment;
import com.dalravex.assistance.commom.util.ToastUtil;
import com.dalravex.assistance.commom.util.TypefaceUtil;
import com.dalravex.assistance.commom.util.UIHelper;
import com.dalravex.assistance.commom.widget.ProgressBarDialog;
import com.dalravex.assistance.commom.widget.SpannerWindow;
import com.dalravex.assistance.elian.GatewayListFragment;
import com.dalravex.assistance_core.dbbean.UserEntity;
import com.dalravex.assistance_core.mobile.MobilePhoneNetworkManager;

import java.util.List;

public class LoginFragment extends BaseFragment implements View.OnClickListener, PopupWindow.OnDismissListener, SpannerWindow.OnShowAccountListener {
    /**
     * The only message code; LoginHandler ignores messages whose what differs.
     */
    private static final int LOGIN = 0;
    /**
     * Read and then reset to empty in onResume, so a value set here triggers at most one automatic
     * login.
     */
    public static String mUserName = "";
    public static String mPassword = "";
    private LoginUtil mLoginUtil;
    @BindView(R.id.userNameEditT)
    EditText mUserNameEditT;
    @BindView(R.id.passwordEditT)
    EditText mPasswordEditT;
    @BindView(R.id.btn_login)
    Button mLoginBtn;
    @BindView(R.id.iv_logo_login)
    ImageView iv_logo_login;
    @BindView(R.id.ib_cur_account)
    ImageButton ib_cur_account;
    @BindView(R.id.view_login)
    View view_login;
    private ProgressBarDialog dialog;
    private SpannerWindow spannerWindow;
    /**
     * Used with ButterKnife.apply to give every TextView in list_tv_font the shared font typeface.
     */
    private ButterKnife.Setter<TextView, Typeface> SET_TYPEFACE = new ButterKnife.Setter<TextView, Typeface>() {
        @Override
        public void set(@NonNull TextView view, Typeface value, int index) {
            view.setTypeface(value);
        }
    };
    /**
     * Routes clicks of the reset and register links to this fragment's onClick.
     */
    private ButterKnife.Action<TextView> SET_LISTENER = new ButterKnife.Action<TextView>() {
        @Override
        public void apply(@NonNull TextView view, int index) {
            view.setOnClickListener(LoginFragment.this);
        }
    };
    @BindViews({R.id.font_userName, R.id.font_password})
    List<TextView> list_tv_font;
    @BindViews({R.id.tv_reset, R.id.tv_register})
    List<TextView> list_tv_fun;
    /**
     * Mirrors whether the dropdown is open; onClick toggles it and onDismiss clears it, so a
     * dismissal that does not come from the button still leaves the arrow icon correct.
     */
    private boolean isShowing = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dialog and spannerWindow are built here because onCreateView, which runs later, attaches
        // listeners to spannerWindow.
        mLoginUtil = LoginUtil.getInstance();
        dialog = new ProgressBarDialog(getActivity(), R.style.progress_bar_dialog);
        dialog.setProgressName("登录中...");
        spannerWindow = new SpannerWindow(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup inflate_view = (ViewGroup) inflater.inflate(R.layout.fragment_login, container, false);
        // Binding must come first: list_tv_font and list_tv_fun are null until bind fills them.
        ButterKnife.bind(this, inflate_view);
        ButterKnife.apply(list_tv_font, SET_TYPEFACE, TypefaceUtil.getFontTypeface());
        ButterKnife.apply(list_tv_fun, SET_LISTENER);
        ib_cur_account.setOnClickListener(this);
        spannerWindow.setOnDismissListener(this);
        spannerWindow.setOnShowAccountListener(this);
        spannerWindow.setFocusable(true);
        return inflate_view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLoginBtn.setOnClickListener(this);
        // Picks the logo from the application type and then the authorities value; when nothing
        // matches, the image from the layout stays.
        if (GlobalVariable.applicationType == GlobalVariable.officeZytType) {
            iv_logo_login.setImageResource(R.mipmap.office_logo);
        } else if (GlobalVariable.applicationType == GlobalVariable.communityZytType) {
            if (GlobalVariable.authorities.equals(GlobalVariable.authoritiesCommunity)) {
                iv_logo_login.setImageResource(R.mipmap.community_logo);
            } else if (GlobalVariable.authorities.equals(GlobalVariable.authoritiesSgai)) {
                iv_logo_login.setImageResource(R.mipmap.sgai_logo);
            } else if (GlobalVariable.authorities.equals(GlobalVariable.authoritiesShz)) {
                iv_logo_login.setImageResource(R.mipmap.shz_logo);
            } else if (GlobalVariable.authorities.equals(GlobalVariable.authoritiesZyt)) {
                iv_logo_login.setImageResource(R.mipmap.asia_logo);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Log in automatically with credentials handed over through the static fields
        if (!mUserName.isEmpty() && !mPassword.isEmpty()) {
            // performClick sends the values through onClick, so empty-field validation and login
            // both run as if the user had tapped.
            mUserNameEditT.setText(mUserName);
            mPasswordEditT.setText(mPassword);
            mLoginBtn.performClick();
            // Cleared after use so a later resume does not log in again.
            mUserName = "";
            mPassword = "";
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                String userName = mUserNameEditT.getText().toString();
                String password = mPasswordEditT.getText().toString();
                // Whitespace-only input is rejected, but login receives the untrimmed text, so "
                // bob " is sent with its spaces.
                if (userName.trim().isEmpty() || password.trim().isEmpty()) {
                    ToastUtil.showMessage("请输入用户名或密码");
                    return;
                }
                login(userName, password);
                break;
            case R.id.tv_reset:
                UIHelper.replaceFragmentRightInLeftOut(getActivity(), R.id.fLayout_login, ResetPasswordFragment.class.getName(), null);
                break;
            case R.id.tv_register:
                UIHelper.replaceFragmentRightInLeftOut(getActivity(), R.id.fLayout_login, RegisterFragment.class.getName(), null);
                break;
            case R.id.ib_cur_account:
                // The button toggles the dropdown and swaps the arrow image to match its new
                // state.
                if (isShowing) {
                    isShowing = false;
                    spannerWindow.dismiss();
                    ib_cur_account.setBackgroundResource(R.mipmap.remember_account_down);
                } else {
                    spannerWindow.showAsDropDown(view_login);
                    ib_cur_account.setBackgroundResource(R.mipmap.remember_account_up);
                    isShowing = true;
                }
                break;
        }
    }

    @Override
    public void onDismiss() {
        // Keeps icon and flag in sync however the window was closed.
        ib_cur_account.setBackgroundResource(R.mipmap.remember_account_down);
        isShowing = false;
    }

    @Override
    public void onShowAccount(String userName) {
        checkoutAccount(userName);
    }


    public void checkoutAccount(String userName) {
        // "none" is skipped, so the fields stay unchanged.
        if ("none".equals(userName)) {
            return;
        }
        // The user name is set before the database lookup, so an account with no stored entry
        // still fills the name and leaves the password field as it was.
        mUserNameEditT.setText(userName);
        UserEntity userEntity = AppContext.getDBManager().queryUser(userName);
        if (userEntity == null) {
            return;
        }
        // desc tells whether the password of this account was remembered
        if ("true".equals(userEntity.getDesc())) {
            mPasswordEditT.setText(userEntity.getPassword());
        } else if ("false".equals(userEntity.getDesc())) {
            // Any desc other than "true" or "false" leaves the password field unchanged.
            mPasswordEditT.setText("");
        }
        // Reapplied so a filled password is shown masked.
        mPasswordEditT.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mPasswordEditT.postInvalidate();
    }

    public void login(final String userName, final String password) {
        // The dialog is shown on the calling thread; the blocking login runs on a new thread, and
        // its result comes back through loginHandler because views may only be changed on the main
        // thread.
        dialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                LoginEntity result = mLoginUtil.login(getActivity(), userName, password, false);
                Message message = loginHandler.obtainMessage();
                message.what = LOGIN;
                message.obj = result;
                loginHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates this
     * fragment.
     */
    private Handler loginHandler = new LoginHandler();

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Runs on loginHandler's looper and turns a LoginEntity result code into navigation or a
     * message.
     */
    class LoginHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // The progress dialog is closed for every message before its type is checked. A
            // fragment that has left its activity shows no result.
            dialog.dismiss();
            if (msg.what == LOGIN && isAdded()) {
                // The stored account list may have changed during login, so the dropdown reloads
                // it before the result is checked.
                spannerWindow.notifyDataChange();
                LoginEntity result = (LoginEntity) msg.obj;
                if (result.getResult() == LoginUtil.loginOK) {
                    Log.e("test", "登录成功");
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    // Finishing the login activity keeps the back button from returning to this
                    // screen after success.
                    getActivity().finish();
                } else if (result.getResult() == LoginUtil.noBindGateway) {
                    // Without Wi-Fi only a toast appears, made of the server message plus advice
                    // to connect to Wi-Fi or get the main user's authorisation.
                    if (!MobilePhoneNetworkManager.isWifiConnected(getActivity())) {
                        ToastUtil.showMessage(result.getMsg() + "请连接wifi进行添加或让主用户授权");
                        return;
                    }
                    Bundle bundle = new Bundle();
                    // The bundle takes the current field contents, not the arguments passed to
                    // login, plus isLogin set to true.
                    bundle.putString("userName", mUserNameEditT.getText().toString());
                    bundle.putString("password", mPasswordEditT.getText().toString());
                    bundle.putBoolean("isLogin", true);
                    UIHelper.replaceFragmentRightInLeftOut(getActivity(), R.id.fLayout_login, GatewayListFragment.class.getName(), bundle);
                } else if (result.getResult() == LoginUtil.noNetwork) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    // Not cancelable, so only the confirm button closes the network warning.
                    builder.setCancelable(false);
                    builder.setTitle("提示");
                    builder.setMessage("网络不给力，请检查是否连接网络!");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else {
                    // Every other result code is logged and its message shown as a toast.
                    Log.e("test", "LoginFragment:" + result.getMsg());
                    ToastUtil.showMessage(result.getMsg());
                }
            }
        }
    }
}
