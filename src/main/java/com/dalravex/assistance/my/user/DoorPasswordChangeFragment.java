/*
 * Changes the door lock password. The entered text is trimmed and must be at least 6 characters
 * long. It is then MD5-hashed through UUIDUtil and sent with the device ID and user token from
 * AppContext. The request runs on a new thread and posts its reply to a Handler on the fragment's
 * thread. On result 1 the Handler shows a success toast and pops the back stack; otherwise it
 * shows the server's message, or a fixed failure text when there is no reply.
 */
package com.dalravex.assistance.my.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.basefragment.BaseTitleFragment;
import com.dalravex.assistance.commom.util.ToastUtil;
import com.dalravex.assistance_core.httpbaen.ResetPasswordEntity;
import com.dalravex.assistance_core.httphelper.LoginHttp;
import com.dalravex.assistance_core.utils.UUIDUtil;

public class DoorPasswordChangeFragment extends BaseTitleFragment implements View.OnClickListener {
    @BindView(R.id.door_password)
    EditText door_password;
    @BindView(R.id.btn_door_password_change)
    Button btn_door_password_change;
    private Unbinder unbinder;

    private LoginHttp loginHttp;
    /**
     * Message code for the password-change reply; only the handler below checks for it.
     */
    private static int CHANG_PASSWORD = 1001;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginHttp = LoginHttp.getInstance();
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup container) {
        // container is passed as the root, so the layout is attached to it and the binding
        // searches the container.
        View view = inflater.inflate(R.layout.fragment_user_door_password_change, container);
        showBackBtn(true);
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTextV.setText("修改门锁密码");
        btn_door_password_change.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields; unbinding a second time throws.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void back() {
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_door_password_change) {
            // Only a minimum is checked, and only after trimming: " 12345 " counts as 5 and is
            // rejected, while longer entries also pass.
            if(door_password.getText().toString().trim().length()<6){
                    ToastUtil.showMessage("请输入6位密码");
            }else {
                changePassword();
            }
        }
    }
    private void changePassword() {
        // Trimmed again here so the value sent is the same one the length check saw.
        final String password = door_password.getText().toString().trim();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only the MD5 hash of the password is sent, together with the device ID and
                // token.
                ResetPasswordEntity entity = loginHttp.changeDoorPassword(AppContext.getZytInfo().getDeviceID(),UUIDUtil.MD5(password),AppContext.getZytInfo().getUserToken());
                Message message = handler.obtainMessage();
                message.what = CHANG_PASSWORD;
                message.obj = entity;
                handler.sendMessage(message);
            }
        }).start();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == CHANG_PASSWORD){
                ResetPasswordEntity entity = (ResetPasswordEntity) msg.obj;
                if(entity!=null){
                    if(entity.getResult()==1){
                        ToastUtil.showMessage("修改成功");
                        // The same FragmentManager null check as back(), since the reply can
                        // arrive after the fragment is detached.
                        if (DoorPasswordChangeFragment.this.getFragmentManager() != null) {
                            DoorPasswordChangeFragment.this.getFragmentManager().popBackStack();
                        }
                    }else{
                        // For any result other than 1, the server's own message text is shown
                        // rather than a fixed string.
                        ToastUtil.showMessage(entity.getMsg());
                    }
                }else{
                    ToastUtil.showMessage("修改失败");
                }
            }

        }
    };
}
