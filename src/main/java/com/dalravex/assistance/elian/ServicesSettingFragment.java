/*
 * Reads and then writes a gateway's server addresses over UDP, and after a successful write binds
 * the gateway to the user through LoginHttp. onStart sends a type 8 query and okBtn a type 7
 * command, each tagged with a fresh uuid; onReceiveMessage passes on only replies carrying that
 * uuid. The handler fills the fields for type 8, or for type 7 starts the bind on a background
 * thread whose result comes back as ADD_GW. isTask and a 30-second CountDownTimer keep one request
 * in flight: each send sets both, and a reply or the timeout clears them.
 */
package com.dalravex.assistance.elian;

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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.basefragment.BaseTitleFragment;
import com.dalravex.assistance.commom.util.ToastUtil;
import com.dalravex.assistance.commom.widget.ProgressBarDialog;
import com.dalravex.assistance.control.SwitchGatewayFragment;
import com.dalravex.assistance.login.LoginFragment;
import com.dalravex.assistance_core.httpbaen.BindGatewayEntity;
import com.dalravex.assistance_core.httphelper.LoginHttp;
import com.dalravex.assistance_core.utils.UUIDUtil;

import java.util.HashMap;

public class ServicesSettingFragment extends BaseTitleFragment implements View.OnClickListener, UDPUtil.OnReceiveUDPListener {
    @BindView(R.id.serverCloud)
    EditText serverCloud;
    @BindView(R.id.serverProperty)
    EditText serverProperty;
    @BindView(R.id.serverManagerment)
    EditText serverManagerment;
    @BindView(R.id.okBtn)
    Button okBtn;

    /**
     * Kept between requests: filled from a type 8 reply that carries a non-empty updateserver, and
     * sent back in the type 7 command since it has no input field.
     */
    private String serverUpdate = ""; // 设置服务器信息时发送的升级服务器地址

    /**
     * Id of the newest request; replies with any other id, including ones to an earlier request,
     * are ignored.
     */
    private String uuid = "";
    /**
     * True while a request waits for its reply; okBtn refuses to send while it is set.
     */
    private boolean isTask = false;
    private Unbinder unbinder;

    /**
     * Handler code for the bind result; it only has to differ from 1 and 2, the reply codes set in
     * onReceiveMessage.
     */
    private static int ADD_GW = 1002;// 网关添加结果

    private Bundle bundle;
    private ProgressBarDialog waitingDialog;// 进度条等待

    private LoginHttp loginHttp;// 登录网络请求对象


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments();
        waitingDialog = new ProgressBarDialog(getActivity(), R.style.progress_bar_dialog);
        waitingDialog.setCanceledOnTouchOutside(false);
        loginHttp = LoginHttp.getInstance();
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_services_setting, container);
        showBackBtn(true);
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTextV.setText("添加智能网关");
        // Defaults shown until a type 8 reply overwrites them with the gateway's non-empty
        // settings.
        serverCloud.setText("gateway-cloud.example");
        serverProperty.setText("gateway-cloud.example");
        serverManagerment.setText("gateway-cloud.example:80");
        okBtn.setOnClickListener(this);

        // 设置可以接收UDP数据
        UDPUtil.getInstance().setOnReceiveUDPListener(this);
        UDPUtil.getInstance().startReceiveData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to this page queries the gateway again and restarts
        // the timeout.
        init();
    }

    private void init() {
        isTask = true;
        countDownTimer.start();
        uuid = UUIDUtil.getUUID();
        // The query carries only the new uuid and type 8; the gateway's reply must echo that id to
        // be accepted.
        String cStr = "<zyt id=\"" + uuid + "\" type=\"8\"></zyt>";
        UDPUtil.getInstance().sendData(cStr);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.okBtn:
                // A press while a request is pending only shows a toast; nothing is queued for
                // later.
                if (!isTask) {
                    isTask = true;
                    countDownTimer.start();
                    // 发送设置服务器信息命令
                    uuid = UUIDUtil.getUUID();

                    // Each field is trimmed and placed in its attribute; serverUpdate is the value
                    // remembered from the last query.
                    String cStr = "<zyt id=\"" + uuid + "\" type=\"7\" cloudserver=\""
                            + serverCloud.getText().toString().trim() + "\" propertyserver=\""
                            + serverProperty.getText().toString().trim() + "\" managementserver=\""
                            + serverManagerment.getText().toString().trim() + "\" updateserver=\""
                            + serverUpdate + "\" ></zyt>";

                    UDPUtil.getInstance().sendData(cStr);
                } else {
                    Toast.makeText(getActivity(), "正在访问中，请稍后。。。", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }

    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reply to the type 8 query: the request ends here whatever the result, and fields
            // change only when SettingUtil reports success.
            if (msg.what == 1) {
                String r = (String) msg.obj;
                isTask = false;
                countDownTimer.cancel();
                if (!TextUtils.isEmpty(r)) {
                    if (SettingUtil.getSetResult(r)) {
                        HashMap map = SettingUtil.getServerInfo(r);
                        // An empty value in the reply leaves the current text, so a partial reply
                        // keeps the defaults.
                        String cloud = map.get("cloudserver").toString().trim();
                        if (!TextUtils.isEmpty(cloud)) {
                            serverCloud.setText(cloud);
                        }
                        String property = map.get("propertyserver").toString().trim();
                        if (!TextUtils.isEmpty(property)) {
                            serverProperty.setText(property);
                        }
                        String managementserver = map.get("managementserver").toString().trim();
                        if (!TextUtils.isEmpty(managementserver)) {
                            serverManagerment.setText(managementserver);
                        }
                        // updateserver is optional in the reply, unlike the three fields above,
                        // which are read without a key check.
                        if (map.containsKey("updateserver")) {
                            String temp = map.get("updateserver").toString().trim();
                            if (!TextUtils.isEmpty(temp)) {
                                serverUpdate = temp;
                            }
                        }
                    }
                }
            }
            if (msg.what == 2) { // 设置服务器信息返回结果
                String r = (String) msg.obj;
                isTask = false;
                countDownTimer.cancel();
                // Reply to the type 7 command: only a successful set leads on to binding.
                if (!TextUtils.isEmpty(r) && SettingUtil.getSetResult(r)) {
                    final String gwID = bundle.getString("gwID");
                    Toast.makeText(getActivity(), "智能网关配置完成", Toast.LENGTH_SHORT).show();
                    // The HTTP bind runs off the main thread and returns its result through this
                    // handler as ADD_GW, so the UI is updated back on the handler's thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Sends gwID, userName and password from the fragment arguments
                            // together with the current user token.
                            BindGatewayEntity bindGatewayEntity = loginHttp.bindGatewayById(gwID, bundle.getString("userName"),
                                    bundle.getString("password"), 1, "", AppContext.getZytInfo().getUserToken());
                            Message message = handler.obtainMessage();
                            message.what = ADD_GW;
                            message.obj = bindGatewayEntity;
                            handler.sendMessage(message);

                        }
                    }).start();

                } else {// 提示设置服务器信息失败
                    Toast.makeText(getActivity(), "智能网关配置失败", Toast.LENGTH_SHORT).show();
                }
            }
            if (msg.what == ADD_GW) {
                BindGatewayEntity bindGatewayEntity = (BindGatewayEntity) msg.obj;
                // A null bind result shows a failure toast and leaves the page and the UDP
                // listener as they are, so okBtn can be pressed again.
                if (bindGatewayEntity != null) {
                    // Any non-empty server message is shown first, before the result-specific
                    // toast below.
                    if (!bindGatewayEntity.getMsg().isEmpty()) {
                        ToastUtil.showMessage(bindGatewayEntity.getMsg());
                    }
                    UDPUtil.getInstance().stopReceiveData();
                    // Result 1 stores the credentials for LoginFragment in the login flow or marks
                    // SwitchGatewayFragment as logged in; 3, 4, 5 and any other code clear them
                    // instead, each with its own toast, and 5 names the user from getExtdata who
                    // must grant access.
                    if (bindGatewayEntity.getResult() == 1) {
                        // 添加智能网关成功
                        if (bundle.getBoolean("isLogin")) {
                            LoginFragment.mUserName = bundle.getString("userName");
                            LoginFragment.mPassword = bundle.getString("password");
                        } else {
                            SwitchGatewayFragment.isLogin = true;
                        }
                    } else if (bindGatewayEntity.getResult() == 3) {
                        ToastUtil.showMessage("由于添加智能网关时没有配置完信息，请重新添加智能网关完成配置");
                        if (bundle.getBoolean("isLogin")) {
                            LoginFragment.mUserName = "";
                            LoginFragment.mPassword = "";
                        } else {
                            SwitchGatewayFragment.isLogin = false;
                        }
                    } else if (bindGatewayEntity.getResult() == 4) {
                        ToastUtil.showMessage("智能网关已经被该用户添加");

                        if (bundle.getBoolean("isLogin")) {
                            LoginFragment.mUserName = "";
                            LoginFragment.mPassword = "";
                        } else {
                            SwitchGatewayFragment.isLogin = false;
                        }
                    } else if (bindGatewayEntity.getResult() == 5) {
                        ToastUtil.showMessage("请联系" + bindGatewayEntity.getExtdata() + "该用户授权");
                        if (bundle.getBoolean("isLogin")) {
                            LoginFragment.mUserName = "";
                            LoginFragment.mPassword = "";
                        } else {
                            SwitchGatewayFragment.isLogin = false;
                        }
                    } else {
                        ToastUtil.showMessage("添加智能网关失败");
                        if (bundle.getBoolean("isLogin")) {
                            LoginFragment.mUserName = "";
                            LoginFragment.mPassword = "";
                        } else {
                            SwitchGatewayFragment.isLogin = false;
                        }
                    }
                    if (getFragmentManager() != null) {
                        // The flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE; with a null name
                        // it pops the whole back stack, whatever the result code was.
                        getFragmentManager().popBackStack(null, 1);
                    }
                } else {
                    ToastUtil.showMessage("添加智能网关失败");
                }
            }
        }
    };


    @Override
    public void onReceiveMessage(String msg) {
        // Replies are matched on the id attribute first; the type then picks the handler code.
        String id = SettingUtil.getAttribute(msg, "id");
        if (uuid.equals(id)) {
            String type = SettingUtil.getAttribute(msg, "type");
            Message message = handler.obtainMessage();
            // A type other than 8 or 7 is still sent, with code 0, which the handler ignores.
            if (type.equals("8")) {
                message.what = 1;
            }
            if (type.equals("7")) {
                message.what = 2;
            }
            message.obj = msg;
            handler.sendMessage(message);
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
        // Listening stops with the view, and queued handler messages are dropped so they do not
        // reach views that unbind() clears next.
        UDPUtil.getInstance().stopReceiveData();
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        // The countdown outlives the view and is stopped only here.
        countDownTimer.cancel();
        super.onDestroy();
    }


    //倒计时
    public CountDownTimer countDownTimer = new CountDownTimer(30 * 1000, 30 * 1000) {

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // The timeout ends the request: clearing isTask lets okBtn send again, while uuid is
            // left as is, so a late reply is still accepted.
            waitingDialog.cancel();
            countDownTimer.cancel();
            isTask = false;
            Toast.makeText(getActivity(), "访问超时", Toast.LENGTH_SHORT).show();
            Log.e("test", "访问超时");
        }

    };

}
