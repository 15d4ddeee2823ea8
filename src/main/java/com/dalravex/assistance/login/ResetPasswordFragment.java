/*
 * Shows the forgotten-password screen: the user enters an account, asks for a verification code,
 * then confirms with the code and a new password. ButterKnife binds the views and both click
 * targets in addView through the binding class that follows, and onDestroyView releases them
 * together with the countdown. Each click copies the three inputs into fields and starts a Thread
 * that calls LoginHttp. The result goes to ResetHandler, which shows toasts and starts the
 * 60-second resend countdown. On success it writes the credentials into LoginFragment's static
 * fields and pops the back stack. No input is checked before either request is sent.
 */
package com.dalravex.assistance.login;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.basefragment.BaseTitleFragment;
import com.dalravex.assistance.commom.util.ToastUtil;
import com.dalravex.assistance_core.httpbaen.CodeAuthorizeEntity;
import com.dalravex.assistance_core.httpbaen.ResetPasswordEntity;
import com.dalravex.assistance_core.httphelper.LoginHttp;
import com.dalravex.assistance_core.manager.AssistanceManager;
import com.dalravex.assistance_core.manager.ZytCore;
import com.dalravex.assistance_core.utils.FontUtil;
import com.dalravex.assistance_core.utils.LogUtil;

import java.lang.ref.WeakReference;

/**
 * Description:重置密码
 */
public class ResetPasswordFragment extends BaseTitleFragment implements View.OnClickListener {

    /**
     * Set by ButterKnife.bind in addView and nulled by unbind in onDestroyView, so these are null
     * outside the view's lifetime.
     */
    @BindView(R.id.edit_userName)
    EditText edit_userName;

    @BindView(R.id.edit_code)
    EditText edit_code;

    @BindView(R.id.edit_password)
    EditText edit_password;

    @BindView(R.id.font_account)
    TextView font_account;

    @BindView(R.id.btn_obtain_code)
    Button btnCode;

    private Unbinder unbinder;
    private FragmentManager fm;
    private Typeface typeface;
    /**
     * Overwritten on every click; unlike in RegisterFragment, the runnables read these fields when
     * they run, not when they are created.
     */
    private String userName,password,code,deviceID;
    private LoginHttp mLoginHttp;
    private TimeCount timeCount;
    /**
     * Message.what values that ResetHandler switches on.
     */
    private static final int OBTAIN_CODE=0;
    private static final int RESET_CONFIRM=1;
    private ResetPasswordFragment.ResetHandler mResetHandler=new ResetHandler(this);
    private ZytCore mZytCore;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fm=getFragmentManager();
        typeface = FontUtil.getInstance(getActivity()).getmTypeface();
        mZytCore= AssistanceManager.getmAssistanceManager().getmZytCore();
        // The client ID, sent as the device argument of both requests.
        deviceID=mZytCore.getmZytInfo().getClientID();
        mLoginHttp=LoginHttp.getInstance();

        timeCount = new TimeCount(60000, 1000);
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup group) {
        // The two-argument inflate attaches the layout to group directly and returns group, so no
        // addView call is needed. Binding then searches that whole hierarchy by ID.
        View view=inflater.inflate(R.layout.fragment_reset_password,group);
        unbinder=ButterKnife.bind(this,view);
        showBackBtn(true);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTextV.setText("忘记密码");

        font_account.setTypeface(typeface);
    }

    /**
     * ButterKnife routes clicks on both buttons here through the binding's debouncing listeners.
     */
    @OnClick({R.id.btn_obtain_code,R.id.btn_confirm})
    @Override
    public void onClick(View view) {
        userName=edit_userName.getText().toString();
        password=edit_password.getText().toString();
        code=edit_code.getText().toString();
        switch (view.getId()){
            case R.id.btn_obtain_code:
                // Code requests go out without checking the account field; the server's result
                // decides what the user sees.
                new Thread(new ObtainCode()).start();
                break;

            case R.id.btn_confirm:
                new Thread(new ResetPassword()).start();
                break;
        }

    }

    @Override
    public void back() {
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls every bound view, btnCode included; the handler's null check on btnCode
        // covers a result that arrives after this.
        unbinder.unbind();
        timeCount.cancel();
    }

    /**
     * Sends the reset request with the current field values and posts the result as RESET_CONFIRM;
     * a null entity is posted as well.
     */
    class ResetPassword implements Runnable{
        @Override
        public void run() {

            ResetPasswordEntity resetPasswordEntity=mLoginHttp.resetPassword(userName,password,deviceID,code);
            Message message=mResetHandler.obtainMessage(RESET_CONFIRM,resetPasswordEntity);
            mResetHandler.sendMessage(message);
        }
    }
    class ObtainCode implements Runnable{

        @Override
        public void run() {
            // Passes 1 as the third argument, where registration passes 0.
            CodeAuthorizeEntity codeAuthorizeEntity=mLoginHttp.codeAuthorize(userName,deviceID,1);
            Message message=mResetHandler.obtainMessage(OBTAIN_CODE,codeAuthorizeEntity);
            mResetHandler.sendMessage(message);
        }
    }
    /**
     * The weak reference lets the fragment be collected while a request is pending.
     */
    private class ResetHandler extends Handler{
        WeakReference<ResetPasswordFragment> mWeakReference;

        public ResetHandler(ResetPasswordFragment passwordFragment){
            mWeakReference=new WeakReference<ResetPasswordFragment>(passwordFragment);
        }
        @Override
        public void handleMessage(Message msg) {
            ResetPasswordFragment resetPasswordFragment=mWeakReference.get();
            switch (msg.what){
                case OBTAIN_CODE:
                    CodeAuthorizeEntity codeAuthorizeEntity=(CodeAuthorizeEntity) msg.obj;
                    // Drops the result when the fragment is gone or detached, because the toasts
                    // need its activity.
                    if (resetPasswordFragment == null || resetPasswordFragment.getActivity() == null) {
                        break;
                    }
                    if (codeAuthorizeEntity!=null){
                        LogUtil.e("GET_IDENTIFY_CODE",codeAuthorizeEntity.toString());
                        if (codeAuthorizeEntity.getResult()==0) {
                            Toast.makeText(resetPasswordFragment.getActivity(), codeAuthorizeEntity.getMsg(), Toast.LENGTH_SHORT).show();
                        } else if (codeAuthorizeEntity.getResult()==1){
                            // The countdown starts only while the views are still bound, because
                            // it writes to btnCode on every tick.
                            if (btnCode != null) {
                                timeCount.start();
                            }
                            Toast.makeText(resetPasswordFragment.getActivity(), "验证码发送成功", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(resetPasswordFragment.getActivity(), "服务器连接失败", Toast.LENGTH_SHORT).show();
                    }
                    break;

                case RESET_CONFIRM:
                    ResetPasswordEntity resetPasswordEntity= (ResetPasswordEntity) msg.obj;
                    // Null means no parsed response. Result 1 is success, result 0 shows the
                    // server's message, and any other value is ignored.
                    if (resetPasswordEntity==null){
                        ToastUtil.showMessage("服务器连接失败");
                    }else if(resetPasswordEntity.getResult()==1){
                        LogUtil.e("resetPasswordEntity",resetPasswordEntity.toString());
                        ToastUtil.showMessage("密码重置成功");
                        // The values captured at the last click become the credentials handed to
                        // LoginFragment.
                        LoginFragment.mUserName=userName;
                        LoginFragment.mPassword=password;

                        if (getFragmentManager() != null) {
                            getFragmentManager().popBackStack();
                        }

                    }else if(resetPasswordEntity.getResult()==0){
                        LogUtil.e("resetPasswordEntity",resetPasswordEntity.toString());
                        ToastUtil.showMessage(resetPasswordEntity.getMsg());
                    }
                    break;

            }
        }
    }

    /**
     * The same 60-second, one-second-tick countdown as in RegisterFragment, driving btnCode.
     */
    private class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            btnCode.setClickable(false);
            btnCode.setText("(" + l / 1000 + ") 秒后再获取");
        }

        @Override
        public void onFinish() {
            if (getActivity() != null) {
                btnCode.setText("重新获取验证码");
                btnCode.setClickable(true);

            }
        }
    }
}
