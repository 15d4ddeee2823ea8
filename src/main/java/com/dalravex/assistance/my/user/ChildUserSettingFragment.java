/*
 * Adds a sub-user to the current gateway. The user types a name of at least 11 characters, sets
 * door, window and camera switches, and taps the add button. Each switch change updates one of
 * three string fields, and those fields are joined into a comma-separated permission string. The
 * bind request runs on a new thread, and its reply is posted to the Handler, which shows a toast
 * and pops the back stack on success. The listeners set in onViewCreated use fields bound in
 * addView, and onDestroyView releases them.
 */
package com.dalravex.assistance.my.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.basefragment.BaseTitleFragment;
import com.dalravex.assistance.commom.util.ToastUtil;
import com.dalravex.assistance_core.httpbaen.BindGatewayEntity;
import com.dalravex.assistance_core.httphelper.LoginHttp;

public class ChildUserSettingFragment extends BaseTitleFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.userNameEditT)
    EditText userNameEditT;
    @BindView(R.id.switch_btn_door)
    SwitchCompat switch_btn_door;
    @BindView(R.id.switch_btn_window)
    SwitchCompat switch_btn_window;
    @BindView(R.id.switch_btn_camer)
    SwitchCompat switch_btn_camer;
    @BindView(R.id.btn_child_add)
    Button btn_child_add;
    private Unbinder unbinder;
    /**
     * Permission flags: "1" while the matching switch is on and empty otherwise; they start empty,
     * so a switch that is never touched counts as off.
     */
    private String door="";
    private String window="";
    private String camer="";
    private LoginHttp loginHttp;
    /**
     * Message code that tags the add-user reply; only the handler below checks for it.
     */
    private static int ADD_USER = 1001;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginHttp = LoginHttp.getInstance();
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup container) {
        // Passing container as the root attaches the layout to it, and inflate then returns the
        // container, so the binding below searches the container for the IDs.
        View view = inflater.inflate(R.layout.fragment_user_child_setting, container);
        showBackBtn(true);
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTextV.setText("添加子用户");
        switch_btn_door.setOnCheckedChangeListener(this);
        switch_btn_window.setOnCheckedChangeListener(this);
        switch_btn_camer.setOnCheckedChangeListener(this);
        btn_child_add.setOnClickListener(this);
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
        // Nulls the bound view fields; the binding throws if it is unbound a second time.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_child_add) {
            // Read on the UI thread and captured as final so the background thread gets a fixed
            // value.
            final String username = userNameEditT.getText().toString();
            // Any entry shorter than 11 characters, empty included, stops here with a prompt; a
            // 10-character entry is rejected and an 11-character one goes on.
            if (username.length() < 11) {
                ToastUtil.showMessage("请输入子用户名");
                return;
            }
            // With door and camera on and window off this gives "1,,1"; with all switches off it
            // gives ",,".
            final String permission = door +","+window+","+camer;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Gateway ID and token come from AppContext; the empty string and 0 are passed
                    // as fixed arguments.
                    BindGatewayEntity entity = loginHttp.bindGatewayById(AppContext.getZytInfo().getGwID(), username, "", 0, permission, AppContext.getZytInfo().getUserToken());
                    Message message = handler.obtainMessage();
                    message.what = ADD_USER;
                    message.obj = entity;
                    handler.sendMessage(message);
                }
            }).start();

        }

    }

    /**
     * The no-argument Handler uses the looper of the thread that creates the fragment, so replies
     * from the worker thread are handled there, where toasts and back-stack changes are made.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == ADD_USER) {
                BindGatewayEntity entity = (BindGatewayEntity) msg.obj;
                // A null entity and any result other than 1 or 4 both end in the generic failure
                // toast; result 4 is reported as the user already being on the gateway.
                if (entity != null) {
                    if (entity.getResult() == 1) {
                        ToastUtil.showMessage("添加子用户成功");
                        // Leaves the screen only on success, so on failure the user can edit and
                        // retry.
                        back();
                    } else if (entity.getResult() == 4) {
                        ToastUtil.showMessage("智能网关已经添加该用户");
                    } else {
                        ToastUtil.showMessage("添加智能网关失败");
                    }
                } else {
                    ToastUtil.showMessage("添加智能网关失败");
                }
            }
        }
    };



    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the three switches registered in onViewCreated reach this method; any other ID
        // matches no case and changes nothing.
        switch (buttonView.getId()) {
            case R.id.switch_btn_door:
                if (isChecked) {
                    door = "1";
                }else{
                    door = "";
                }
                break;
            case R.id.switch_btn_window:
                if (isChecked) {
                    window = "1";
                }else{
                    window = "";
                }
                break;
            case R.id.switch_btn_camer:
                if (isChecked) {
                    camer = "1";
                }else{
                    camer = "";
                }
                break;
        }
    }
}
