/*
 * Guides the user through putting a gateway on the phone's Wi-Fi. The SSID is prefilled from the
 * current network, and a button press sends SSID, password and a tag built from the phone's IP
 * through ElianNative, while a 60-second Timer races the UDP listener for an answer. Both the
 * timer task and onReceiveMessage post to NetHandler, where an attempt ends; the non-null timer
 * field marks an attempt in progress and also blocks back(). On success the reply text becomes the
 * UDP remote IP, and BaseSettingFragment replaces this page in a container chosen by the isLogin
 * argument.
 */
package com.dalravex.assistance.elian;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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
import butterknife.Unbinder;

import com.mediatek.elian.ElianNative;
import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.basefragment.BaseTitleFragment;
import com.dalravex.assistance.commom.util.ToastUtil;
import com.dalravex.assistance.commom.util.TypefaceUtil;
import com.dalravex.assistance.commom.util.UIHelper;
import com.dalravex.assistance.commom.widget.ProgressBarDialog;
import com.dalravex.assistance_core.mobile.MobilePhoneNetworkManager;

import java.util.Timer;
import java.util.TimerTask;

public class GatewayNetFragment extends BaseTitleFragment implements UDPUtil.OnReceiveUDPListener, View.OnClickListener {

    @BindView(R.id.font_ssid_edit)
    TextView font_ssid_edit;
    @BindView(R.id.font_password_edit)
    TextView font_password_edit;
    @BindView(R.id.ssid_edit)
    EditText ssid_edit;
    @BindView(R.id.password_edit)
    EditText password_edit;
    @BindView(R.id.wifi_conn)
    Button wifi_conn;
    @BindView(R.id.wired_conn)
    Button wired_conn;

    private Unbinder unbinder;
    private Bundle bundle;

    private NetHandler netHandler;
    /**
     * Message codes NetHandler tells apart; the values only need to differ from each other.
     */
    private static int NET_TIMEOUT = 1001;
    private static int NET_SUCCESS = 1002;

    private ElianNative elian;// 创建一个elian对象
    /**
     * Set once in onCreate; onClick and onDestroy check it before making the native connection
     * calls.
     */
    private boolean libLoaded;

    /**
     * Tag passed as the third argument of StartSmartConnection: "XY" or "XY_R" followed by the
     * phone's IP, depending on which button was pressed.
     */
    private String currentIP;// 当前广播帧

    private ProgressBarDialog progressBar;// 进度条设置

    /**
     * Non-null from a button press until NetHandler or onDestroy clears it, so it doubles as the
     * attempt-in-progress flag.
     */
    private Timer timer = null;
    private TimerTask task;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failed load only shows a toast; the fragment still opens, and libLoaded then stops
        // onClick before any native call.
        libLoaded = ElianNative.LoadLib();
        if (!libLoaded) {
            Toast.makeText(getActivity(), "不能加载elianjni  lib库", Toast.LENGTH_SHORT).show();

        }
        elian = new ElianNative();
        progressBar = new ProgressBarDialog(getActivity(), R.style.progress_bar_dialog);
        bundle = getArguments();
        // Created in onCreate on the main thread, so messages posted from the Timer thread and the
        // UDP listener are handled on the main thread, where views and the timer field are
        // touched.
        netHandler = new NetHandler();
    }


    @Override
    public void addView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_gw_add_net, container);
        showBackBtn(true);
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        wired_conn.setVisibility(View.GONE);
        titleTextV.setText("添加智能网关");
        wifi_conn.setOnClickListener(this);
        wired_conn.setOnClickListener(this);

        ssid_edit.setText(MobilePhoneNetworkManager.getCurrentSSID(getActivity()));

        font_ssid_edit.setTypeface(TypefaceUtil.getFontTypeface());
        font_password_edit.setTypeface(TypefaceUtil.getFontTypeface());

        // 设置可以接收UDP数据
        UDPUtil.getInstance().setOnReceiveUDPListener(this);
        // Receiving starts as soon as the view exists, so packets can arrive before any attempt;
        // onDestroy stops it again.
        UDPUtil.getInstance().startReceiveData();
    }


    @Override

    public void onClick(View v) {

        String ssid = ssid_edit.getText().toString();
        String password = password_edit.getText().toString();

        // Checks run in this order and the first failure returns with a toast: empty trimmed SSID,
        // empty trimmed password, then the native library.
        if (ssid.trim().length() <= 0) {
            ToastUtil.showMessage("请检查wifi是否成功连接，成功连接之后重新进入该页面");
            return;
        }
        if (password.trim().length() <= 0) {
            ToastUtil.showMessage("请输入wifi密码");
            return;
        }
        if (!libLoaded) {
            ToastUtil.showMessage("不能加载elianjni  lib库");
            return;
        }
        switch (v.getId()) {
            case R.id.wifi_conn:
                currentIP = "XY" + MobilePhoneNetworkManager.getCurrentIpAddressConnected(getActivity());
                break;
            case R.id.wired_conn:
                currentIP = "XY_R" + MobilePhoneNetworkManager.getCurrentIpAddressConnected(getActivity());
                break;
            default:
                break;
        }
        progressBar.show();
        // The connection is initialised right before each start; StopSmartConnection is called
        // later by NetHandler on either outcome, or by onDestroy.
        elian.InitSmartConnection(null, 1, 1);
        elian.StartSmartConnection(ssid, password, currentIP);  // 配置wifi模块链接路由器的ssid 和加密密钥，以及UDP 发的ＩＰ广播帧
        Log.e("test", "ssid=" + ssid + "--currentIP=" + currentIP);
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = NET_TIMEOUT;
                netHandler.sendMessage(msg);
            }
        };
        // Fires once after 60000 ms on the Timer's own thread and only posts NET_TIMEOUT, leaving
        // the UI work to NetHandler.
        timer.schedule(task, 60000);// 设置超时任务

    }


    @Override
    public void onReceiveMessage(String msg) {
        Log.e("GatewayNetFragment", "onReceiveMessage=" + msg);
        // The raw packet text is forwarded unparsed; NetHandler later uses it directly as the
        // remote IP.
        Message message = netHandler.obtainMessage();
        message.what = NET_SUCCESS;
        message.obj = msg;
        netHandler.sendMessage(message);
    }

    @Override
    public void back() {
        // While an attempt runs, the back button does nothing, so the user waits for success or
        // the 60-second timeout.
        if (timer != null) {
            return;
        }
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the ButterKnife-bound views; the Timer, UDP receiving and native connection are
        // stopped later, in onDestroy.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        UDPUtil.getInstance().stopReceiveData();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Same guard as onClick: the native stop is only called when the library loaded.
        if (libLoaded) {
            elian.StopSmartConnection();
        }
        super.onDestroy();
    }

    //进行网络操作的handle
    private class NetHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // A packet while no attempt runs (no timer) is not the gateway's answer.
            if (timer == null) return;
            progressBar.dismiss();
            // Cancelling and nulling here ends the attempt, so a later packet or timeout message
            // is dropped by the check above.
            timer.cancel();
            timer = null;
            if (msg.what == NET_SUCCESS) {
                String ip = (String) msg.obj;
                elian.StopSmartConnection();
                // The whole received string is stored as the address later UDP sends go to.
                UDPUtil.getInstance().setRemoteIP(ip);

                int layoutId;
                // isLogin false picks the switch-gateway container and true the login container;
                // the same bundle is handed on to BaseSettingFragment.
                if (!bundle.getBoolean("isLogin")) {// 跳转到设置ID和新用户密码
                    layoutId = R.id.switch_gateway_layout;
                } else {
                    layoutId = R.id.fLayout_login;
                }
                UIHelper.replaceFragmentRightInLeftOut(getActivity(), layoutId, BaseSettingFragment.class.getName(), bundle);
            }
            if (msg.what == NET_TIMEOUT) {
                elian.StopSmartConnection();
                ToastUtil.showMessage("入网超时,请重试");
            }
        }
    }
}
