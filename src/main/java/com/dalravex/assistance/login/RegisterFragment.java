/*
 * Shows the registration screen inside LoginActivity: the user enters an 11-digit phone number,
 * asks for a verification code, then submits a password with that code. Each tap on either button
 * copies the three text fields into fields, checks them, and starts a plain Thread that calls
 * LoginHttp off the main thread. The result entity is posted to RegisterHandler, which shows
 * toasts and starts the 60-second resend countdown. On a successful registration it writes the
 * name and password into LoginFragment's static fields and pops the back stack, returning to the
 * previous screen.
 */
package com.dalravex.assistance.login;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.basefragment.BaseTitleFragment;
import com.dalravex.assistance.commom.util.ToastUtil;
import com.dalravex.assistance_core.httpbaen.CodeAuthorizeEntity;
import com.dalravex.assistance_core.httpbaen.UserRegisterEntity;
import com.dalravex.assistance_core.httphelper.LoginHttp;
import com.dalravex.assistance_core.manager.AssistanceManager;
import com.dalravex.assistance_core.manager.ZytCore;
import com.dalravex.assistance_core.utils.FontUtil;
import com.dalravex.assistance_core.utils.LogUtil;

import java.lang.ref.WeakReference;

/**
 * Description:注册页面
 */
public class RegisterFragment extends BaseTitleFragment implements View.OnClickListener {
    private Typeface typeface;
    private FontUtil fontUtil;
    private LoginHttp loginHttp;
    private LoginActivity loginActivity;
    private EditText userNameEditT, passwordEditT, identifyEdit;
    /**
     * Snapshot of the inputs taken on each click; the runnables copy them again when they are
     * constructed, so a later click does not change a request already started.
     */
    private String userName,password,identifyCode,clientID;
    private Button identifyBtn;
    /**
     * Values for Message.what, which RegisterHandler uses to tell a code-request result from a
     * registration result.
     */
    private static final int GET_IDENTIFY_CODE = 0x00;
    private static final int REGISTER = 0x01;
    private TimeCount timeCount;
    private ZytCore mZytCore;
    /**
     * The no-argument Handler constructor binds it to the Looper of the thread that creates this
     * fragment, and handleMessage runs there.
     */
    private RegisterHandler bindHandler = new RegisterHandler(this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 60 000 ms in total with a tick every 1 000 ms, so the code button counts down from about
        // 60 seconds to 0.
        timeCount=new TimeCount(60000, 1000);
        // Casts the host activity; attaching this fragment to any other activity would throw
        // ClassCastException here.
        loginActivity=(LoginActivity) getActivity();
        fontUtil=FontUtil.getInstance(loginActivity);
        typeface=fontUtil.getmTypeface();
        loginHttp=LoginHttp.getInstance();
        mZytCore = AssistanceManager.getmAssistanceManager().getmZytCore();
        // The client ID is read once and sent with both the code request and the registration
        // request.
        clientID=mZytCore.getmZytInfo().getClientID();

    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup group) {
        // Inflated with attachToRoot false so the layout root comes back as a ViewGroup; it is
        // added to the group explicitly at the end of this method.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_register, group, false);
        showBackBtn(true);
        TextView userName=view.findViewById(R.id.font_userName);
        TextView password=view.findViewById(R.id.font_password);
        userName.setTypeface(typeface);
        password.setTypeface(typeface);

        userNameEditT=view.findViewById(R.id.userNameEditT);
        passwordEditT=view.findViewById(R.id.passwordEditT);
        identifyEdit=view.findViewById(R.id.identifyEdit);
        identifyBtn=view.findViewById(R.id.identifyBtn);
        Button registerBtn=view.findViewById(R.id.registerBtn);
        identifyBtn.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
       group.addView(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTextV.setText("注册");
    }

    @Override
    public void back() {
        // getFragmentManager returns null once the fragment is detached, and then the pop is
        // skipped.
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onClick(View v) {
        // All three fields are read on every click, whichever button was pressed, so identify()
        // and register() both see the current input.
        userName=userNameEditT.getText().toString();
        password=passwordEditT.getText().toString();
        identifyCode=identifyEdit.getText().toString();
        switch (v.getId()){
            case R.id.identifyBtn:

                identify();

                break;
            case R.id.registerBtn:

                register();

                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown so onTick no longer writes to identifyBtn after the view is gone.
        timeCount.cancel();
    }

    /**
     * Requests a code only when the user name is exactly 11 characters long. For example, a
     * 10-character entry shows the length toast and sends nothing. Only the length is checked.
     */
    private void identify(){
        if (!userName.isEmpty()) {
            if (userName.length() != 11) {
                Toast.makeText(getActivity(), "请输入11位电话号码", Toast.LENGTH_SHORT).show();
            } else {
                new Thread(new IdentifyRunnable()).start();
            }
        } else {
            Toast.makeText(getActivity(), "请输入用户名", Toast.LENGTH_SHORT).show();
        }
    }

    private void register() {
        // The non-short-circuit & evaluates both sides but gives the same result as && here. The
        // four branches cover every combination of empty password and empty code, and the request
        // thread starts only when both are non-empty. The user name is not checked in this method.
        if (password.isEmpty() & !identifyCode.isEmpty()) {

            Toast.makeText(getActivity(), "密码不能为空", Toast.LENGTH_SHORT).show();

        } else if (!password.isEmpty() & identifyCode.isEmpty()) {

            Toast.makeText(getActivity(), "验证码不能为空", Toast.LENGTH_SHORT).show();

        } else if (password.isEmpty() & identifyCode.isEmpty()) {

            Toast.makeText(getActivity(), "密码和验证码不能为空", Toast.LENGTH_SHORT).show();

        } else {
            new Thread(new RegisterRunnable()).start();
        }
    }


    /**
     * Runs the registration call off the main thread; the field initializers below copy the
     * current input when the runnable is constructed.
     */
    class RegisterRunnable implements Runnable{
        private final String mName=userName, mPwd=password, mCode=identifyCode;
        @Override
        public void run() {

            UserRegisterEntity entity=loginHttp.userRegister(mName,
                    mPwd,clientID,mCode);
            // The entity goes in msg.obj, and the handler reports a null entity as a connection
            // failure. The name and password travel in the message's data Bundle so the handler
            // can pass them to LoginFragment.
            Message message=bindHandler.obtainMessage(REGISTER,entity);
            message.getData().putString("userName",mName);
            message.getData().putString("password",mPwd);
            bindHandler.sendMessage(message);

        }
    }

    class IdentifyRunnable implements Runnable{
        private final String mName=userName;

        @Override
        public void run() {
            // Passes 0 as the third argument; ResetPasswordFragment passes 1 to the same call.
            CodeAuthorizeEntity entity=loginHttp.codeAuthorize(mName,clientID,0);
            Message message=bindHandler.obtainMessage(GET_IDENTIFY_CODE,entity);
            bindHandler.sendMessage(message);
        }
    }

    /**
     * Disables the code button while counting down and makes it clickable again when the countdown
     * finishes.
     */
    private class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Called about once per second with the remaining milliseconds; integer division gives
            // whole seconds, so 42 500 ms shows (42).
            identifyBtn.setClickable(false);
            identifyBtn.setText("(" + l / 1000 + ") 秒后再获取");
        }

        @Override
        public void onFinish() {
            // Skips restoring the button when the fragment is no longer attached to an activity.
            if (getActivity() != null) {
                identifyBtn.setText("重新获取验证码");
                identifyBtn.setClickable(true);

            }
        }
    }

    /**
     * The weak reference lets the fragment be collected while a request is still pending; in that
     * case the message is dropped without effect.
     */
    class RegisterHandler extends Handler {

        WeakReference<RegisterFragment> mFragment;

        public RegisterHandler(RegisterFragment fragment){
            mFragment=new WeakReference<RegisterFragment>(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            RegisterFragment fragment = mFragment.get();
            if (fragment != null) {
                switch (msg.what) {

                    case GET_IDENTIFY_CODE:
                        // Nothing is shown once the fragment is detached, because the toast needs
                        // its activity.
                        if (fragment.getActivity() == null) {
                            break;
                        }
                        CodeAuthorizeEntity codeAuthorizeEntity= (CodeAuthorizeEntity) msg.obj;
                        if (codeAuthorizeEntity!=null){
                            LogUtil.e("GET_IDENTIFY_CODE",codeAuthorizeEntity.toString());
                            // Result 0 shows the server's message, and result 1 starts the
                            // countdown and confirms the send. Any other value only reaches the
                            // log.
                            if (codeAuthorizeEntity.getResult()==0) {
                                Toast.makeText(fragment.getActivity(), codeAuthorizeEntity.getMsg(), Toast.LENGTH_SHORT).show();
                            } else if (codeAuthorizeEntity.getResult()==1){
                                timeCount.start();
                                Toast.makeText(fragment.getActivity(), "验证码发送成功", Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(fragment.getActivity(), "服务器连接失败", Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case REGISTER:
                        // Uses the same result convention as above, but shows its toasts through
                        // ToastUtil rather than the fragment's activity.
                        UserRegisterEntity registerEntity= (UserRegisterEntity) msg.obj;
                        if (registerEntity!=null) {
                            if (registerEntity.getResult()==0){

                                ToastUtil.showMessage(registerEntity.getMsg());

                            } else if (registerEntity.getResult()==1){

                                ToastUtil.showMessage("注册成功");
                                // Stores the registered credentials in LoginFragment's static
                                // fields before returning to that screen.
                                LoginFragment.mUserName=msg.getData().getString("userName");
                                LoginFragment.mPassword=msg.getData().getString("password");

                                if (getFragmentManager() != null) {
                                    getFragmentManager().popBackStack();
                                }
                            }
                        }else {

                            ToastUtil.showMessage("服务器连接失败");

                        }

                        break;

                }
            }
        }
    }


}
