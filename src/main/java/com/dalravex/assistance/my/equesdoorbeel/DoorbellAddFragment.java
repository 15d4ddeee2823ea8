/*
 * Lets the user bind a doorbell over Wi-Fi. The SSID field is prefilled with the phone's current
 * network, and tapping the button turns the gateway id, SSID and password into a QR code image
 * through DoorbellHttp. The fragment registers itself as DoorbellHttp's listener in onCreate.
 * Server replies arrive through onMeaasgeResponse and are posted to the main-thread handler, which
 * handles them in two stages. An "on_addbdy_req" message stores the device and request ids and
 * acknowledges the request. An "on_addbdy_result" message with code 4000 replaces this screen with
 * the detail fragment for that device, while any other code shows a toast.
 */
package com.dalravex.assistance.my.equesdoorbeel;

import android.graphics.Bitmap;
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
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.basefragment.BaseTitleFragment;
import com.dalravex.assistance.commom.util.ToastUtil;
import com.dalravex.assistance.commom.util.UIHelper;
import com.dalravex.assistance_core.manager.AssistanceManager;
import com.dalravex.assistance_core.mobile.MobilePhoneNetworkManager;

import org.json.JSONObject;

/**
 * 门铃wifi添加
 * */
public class DoorbellAddFragment extends BaseTitleFragment
        implements DoorbellHttp.ListenerDoorbell {

    @BindView(R.id.ssid)
    EditText ssid;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.get_code)
    Button getCode;
    @BindView(R.id.code_image)
    ImageView codeImage;
    private Unbinder unbinder;
    /**
     * Shared instance from DoorbellHttp.getInstance, with this fragment set as its listener in
     * onCreate.
     */
    private DoorbellHttp doorbellHttp;
    /**
     * The what value for server replies posted to mHandler.
     */
    private static final int HANDLER_WAHT_MSGRESP = 0;
    /**
     * Starts at 4004 and is set to 4000 when a bind request message is handled.
     */
    private int addBdyCode = 4004;
    /**
     * Taken from "bid" in the bind request and sent as "devicesID" on success, so a result message
     * is only useful after a request message has set it.
     */
    private String equId;
    /**
     * Taken from "reqid" and echoed back in the acknowledgement.
     */
    private String reqId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doorbellHttp = DoorbellHttp.getInstance(getActivity());
        // Server replies reach onMeaasgeResponse only after this call.
        doorbellHttp.setListenerDoorbell(this);//设置应答消息回调
    }

    @Override
    public void onDestroy() {
        // Drops queued replies so that none are handled after the fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup container) {
        unbinder = ButterKnife.bind(this, inflater.inflate(R.layout.fragment_doorbell_add, container));
        showBackBtn(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTextV.setText("设备绑定");
        // Prefills the current Wi-Fi name; the user can still edit it.
        ssid.setText(MobilePhoneNetworkManager.getCurrentSSID(getActivity()));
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
        unbinder.unbind();
    }

    @OnClick(R.id.get_code)
    public void onViewClicked(View view) {
        String ssids = ssid.getText().toString();
        String passwords = password.getText().toString();
        // Both fields are required; if either is empty, the method shows a toast and creates no QR
        // code.
        if (passwords.isEmpty() || ssids.isEmpty()) {
            ToastUtil.showMessage(getActivity(), "无线网络和者密码不能为空！");
            return;
        }

        // The gateway id comes from the core's stored info and goes into the QR code with the
        // Wi-Fi credentials.
        String gwID = AssistanceManager.getmAssistanceManager().getmZytCore().getmZytInfo().getGwID();
        Bitmap bitmap = doorbellHttp.equesCreateQrcode(gwID, ssids, passwords);
        // A null bitmap is treated as failure, and the image keeps its previous content.
        if (bitmap != null)
            codeImage.setImageBitmap(bitmap);
        else
            ToastUtil.showMessage(getActivity(), "生成二维码失败！");
    }

    @Override
    public void onDisconnect(int code) {
        // Disconnects and heartbeats are only logged and do not change the screen.
        Log.e("Stone", "onDisconnect(DoorbellAddFragment.java:149)-->>" + code);

    }

    @Override
    public void onPingPong(int rstatus) {
        Log.e("Stone", "onPingPong(DoorbellAddFragment.java:154)-->>" + rstatus);
    }

    @Override
    public void onMeaasgeResponse(JSONObject jsonObject) {
        // Hands the reply to mHandler so that parsing, toasts and fragment changes run on the main
        // thread that created the handler.
        Message msg = new Message();
        msg.obj = jsonObject;
        msg.what = HANDLER_WAHT_MSGRESP;
        mHandler.sendMessage(msg);
        Log.e("Stone", "onMeaasgeResponse(DoorbellAddFragment.java:149)-->>" + jsonObject.toString());
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // With no activity the fragment is detached, and the message is dropped because toasts
            // and fragment transactions need the activity.
            if (getActivity() == null) {
                return;
            }
            if (msg.what == HANDLER_WAHT_MSGRESP) {
                JSONObject jsonObject = (JSONObject) msg.obj;
                // optString returns an empty string for a missing key, so a reply without "method"
                // matches neither branch and is ignored.
                String method = jsonObject.optString("method");
                if (method.equals("on_addbdy_req")) {//绑定设备应答请求
                    addBdyCode = 4000;
                    //获取绑定设备ID
                    equId = jsonObject.optString("bid");
                    Log.e("Stone", "handleMessage(DoorbellAddFragment.java:72)-->>设备ID：" + equId);
                    //获取请求码
                    reqId = jsonObject.optString("reqid");
                    Log.e("Stone", "handleMessage(DoorbellAddFragment.java:74)-->>请求ID：" + reqId);
                    //绑定设备应答请求
                    doorbellHttp.equesAckAddResponse(reqId,1);
                } else if (method.equals("on_addbdy_result")) {
                    //绑定结果
                    int code = jsonObject.optInt("code");
                    // optInt returns 0 when "code" is missing, which falls to the generic failure
                    // toast; 4407 gets its own already-bound message.
                    if (code == 4000) {
                        //绑定成功
                        Bundle bundle = new Bundle();
                        // The detail screen gets the stored device id, an empty name and isAdd
                        // true, and replaceFragmentToBack swaps it in for this screen with a
                        // back-stack entry.
                        bundle.putString("devicesID",equId);
                        bundle.putString("name", "");
                        bundle.putBoolean("isAdd",true);
                        ToastUtil.showMessage(getActivity(), "绑定成功");
                        UIHelper.replaceFragmentToBack(getActivity(), R.id.fl_content_mine, DoorbellDetailedFragment.class.getName(),bundle);
                    } else if (code ==4407){
                        ToastUtil.showMessage(getActivity(), "设备已与用户绑定");
                    } else {
                        ToastUtil.showMessage(getActivity(), "绑定设备失败");
                    }
                }
            }
        }
    };
}
