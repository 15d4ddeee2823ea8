/*
 * Lets a user register for camera access by entering an account name and a verification code.
 * Pressing getBtn starts a 60-second countdown and requests a code on a background thread.
 * Pressing okBtn sends the bind request. On success the account is saved as the camera manager's
 * phone number, and getToken then registers the camera user and fetches a token. Each worker
 * thread posts its result to the shared handler with a what code of 1, 2 or 3. The isRun flag, the
 * timer and the lifecycle callbacks together keep only one code request running during a
 * countdown.
 */
package com.dalravex.assistance.my.camera;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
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
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.basefragment.BaseTitleFragment;
import com.dalravex.assistance.commom.util.ToastUtil;
import com.dalravex.assistance.commom.util.TypefaceUtil;
import com.dalravex.assistance_core.camerabean.UserBindBean;
import com.dalravex.assistance_core.camerabean.UserTokenBean;
import com.dalravex.assistance_core.httpbaen.CameraUserBean;
import com.dalravex.assistance_core.httphelper.CameraHttp;
import com.dalravex.assistance_core.httphelper.LoginHttp;
import com.dalravex.assistance_core.manager.AssistanceManager;

public class CameraRegisterUserFragment extends BaseTitleFragment {

    @BindView(R.id.font_userName)
    TextView font_userName;
    @BindView(R.id.userNameEditT)
    EditText userNameEditT;
    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.getBtn)
    Button getBtn;
    private Unbinder unbinder;
    /**
     * Set true when a code request starts, and set back to false only in the timer's onFinish, so
     * a new request is blocked until a full countdown has run.
     */
    private boolean isRun = false;
    /**
     * Arguments captured in onCreate; may be null. The key "userName" prefills the account field,
     * and "isUser" picks where the back stack returns after a token is obtained.
     */
    private Bundle bundle;

    /**
     * Counts 60000 ms in 1000 ms ticks; start() always restarts from the full 60 seconds.
     */
    public CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // The cast comes before the division, and integer division truncates: 42700 ms left
            // gives 42700 / 1000 = 42.
            int time = (int) millisUntilFinished / 1000;
            getBtn.setText(time + "后重试");
        }

        @Override
        public void onFinish() {
            // Resetting isRun here is what lets getBtn request a new code again.
            getBtn.setText("获取验证码");
            isRun = false;
        }
    };
    // what: 1 = verification code result, 2 = bind result, 3 = token result
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // For a code request only failures give feedback; code "0" shows nothing, because the
            // countdown already shows progress.
            if (msg.what == 1) {
                UserBindBean bindBean = (UserBindBean) msg.obj;
                Log.e("Stone", "handleMessage(CameraRegisterUserFragment.java:194)-->>" + bindBean);
                if (bindBean == null) {
                    ToastUtil.showMessage(getActivity(), "获取验证码失败！");
                    return;
                }
                // Code "TK1001" shows the server's own message in a long toast instead of the
                // generic failure text.
                if (bindBean.getResult().getCode().equals("TK1001")) {
                    ToastUtil.showMessageLong(getActivity(), bindBean.getResult().getMsg());
                    return;
                }
                if (!bindBean.getResult().getCode().equals("0")) {
                    ToastUtil.showMessage(getActivity(), "获取验证码失败！");
                    return;
                }
            }
            // A successful bind stores the trimmed account text and chains straight into getToken.
            // A null result or any non-"0" code shows the same failure toast.
            if (msg.what == 2) {
                UserBindBean bindBean = (UserBindBean) msg.obj;
                if (bindBean != null) {
                    if (bindBean.getResult().getCode().equals("0")) {
                        AssistanceManager.getmAssistanceManager().getmZytCore().getmCameraManager().setPhoneNumber(userNameEditT.getText().toString().trim());
                        getToken();
                    } else {
                        Toast.makeText(getActivity(), "验证失败！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "验证失败！", Toast.LENGTH_SHORT).show();
                }
            }
            if (msg.what == 3) {
                UserTokenBean tokenBean = (UserTokenBean) msg.obj;
                if (tokenBean != null) {
                    Log.e("test", "code: " + tokenBean.getResult().getCode());
                    // Only code "0" stores the token and leaves the screen. Any other code shows
                    // the server message and keeps the user here.
                    if (tokenBean.getResult().getCode().equals("0")) {
                        AssistanceManager.getmAssistanceManager().getmZytCore().getmCameraManager().setToken(tokenBean.getResult().getData().getUserToken());
                        timer.cancel();
                        // With arguments, the back stack returns to CameraUserFragment only when
                        // isUser is true. Without arguments it returns to the list that opened
                        // this screen. Flag 0 keeps the named entry and pops those above it.
                        if (bundle != null) {
                            if (bundle.getBoolean("isUser", false)) {
                                getFragmentManager().popBackStack(CameraUserFragment.class.getName(), 0);
                            }
                        } else {
                            getFragmentManager().popBackStack();
                        }
                    } else {
                        ToastUtil.showMessage(getActivity(), tokenBean.getResult().getMsg());
                    }
                }

            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read once; later changes to them are not seen by this fragment.
        bundle = getArguments();
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup container) {
        // The Unbinder is kept so onDestroyView can clear the bound view fields.
        unbinder = ButterKnife.bind(this, inflater.inflate(R.layout.fragment_camera_register_user, container));
        showBackBtn(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTextV.setText("注册摄像头用户");
        font_userName.setTypeface(TypefaceUtil.getFontTypeface());
    }

    @Override
    public void onStart() {
        super.onStart();
        // A countdown cancelled in onStop is started again, so onFinish can still clear isRun.
        if (isRun) {
            timer.start();
        }
        // Without arguments nothing is prefilled.
        if (bundle == null) return;
        String userName = bundle.getString("userName", "");
        // The "" default makes a missing key and an empty value both leave the field as it is.
        if (!userName.isEmpty()) {
            userNameEditT.setText(userName);
        }
    }

    @OnClick({R.id.getBtn, R.id.okBtn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.getBtn:
                // Only an empty field is rejected; text made only of spaces passes.
                if (TextUtils.isEmpty(userNameEditT.getText().toString())) {
                    Toast.makeText(getActivity(), "登录账号不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The flag is set before the timer starts, so a second tap during the countdown
                // sends no further request.
                if (!isRun) {
                    isRun = true;
                    timer.start();
                    getIdentifyingCode();
                }
                break;
            case R.id.okBtn:
                // Both fields must be non-empty before a bind request is sent.
                if (TextUtils.isEmpty(userNameEditT.getText().toString()) || TextUtils.isEmpty(editText.getText().toString())) {
                    Toast.makeText(getActivity(), "登录账号/验证码不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                }
                userBind();
                break;
        }
    }

    @Override
    public void back() {
        // The manager is null once the fragment is detached, so back does nothing then.
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null, so later code must not touch them.
        unbinder.unbind();
    }

    private void getIdentifyingCode() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final UserBindBean bindBean = CameraHttp.getInstance().userBindSms(userNameEditT.getText().toString());
                // If the fragment is being removed, the result is dropped instead of being posted
                // to the handler.
                if (isRemoving()) {
                    return;
                }
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = bindBean;
                handler.sendMessage(msg);
            }
        }).start();
    }

    private void userBind() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final UserBindBean bindBean = CameraHttp.getInstance().userBind(userNameEditT.getText().toString(), editText.getText().toString());
                if (isRemoving()) {
                    return;
                }
                Message msg = handler.obtainMessage();
                msg.what = 2;
                msg.obj = bindBean;
                handler.sendMessage(msg);
            }
        }).start();
    }

    private void getToken() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Registers the camera user with the gateway ID, the account and the app user
                // token. Only a result of 1 goes on to fetch the camera token; any other result
                // posts a null tokenBean.
                CameraUserBean UserBean = LoginHttp.getInstance().setCameraUser(AssistanceManager.getmAssistanceManager().getmZytCore().getmZytInfo().getGwID(), userNameEditT.getText().toString(), AppContext.getZytInfo().getUserToken());
                UserTokenBean tokenBean = null;
                if (UserBean != null && UserBean.getResult() == 1) {
                    tokenBean = CameraHttp.getInstance().getUserToken(userNameEditT.getText().toString());
                }

                if (isRemoving()) {
                    return;
                }
                Message msg = handler.obtainMessage();
                msg.what = 3;
                msg.obj = tokenBean;
                handler.sendMessage(msg);
            }
        }).start();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping cancels the countdown but leaves isRun true, so onStart restarts it from a full
        // 60 seconds.
        timer.cancel();
        Log.e("test", "onStop");
    }

    @Override
    public void onDestroy() {
        Log.e("test", "onDestroy");
        super.onDestroy();

    }
}
