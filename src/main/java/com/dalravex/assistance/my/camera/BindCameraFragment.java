/*
 * Screen for adding a camera by serial number, which is typed in or filled from a scanned QR code
 * and then checked online. The next button rejects an empty number; otherwise deviceOnline shows a
 * progress dialog, queries the server on a new thread and posts the result to mHandler. The
 * handler dismisses the dialog and picks a path: a toast for a null result or a non-"0" code,
 * CameraDetailedFragment in add mode when online, or CameraAddFragment when offline. The scan
 * button starts ScanActivityCapture, and onActivityResult copies the QR code's SN into the input.
 */
package com.dalravex.assistance.my.camera;

import android.content.Intent;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.basefragment.BaseTitleFragment;
import com.dalravex.assistance.commom.util.ToastUtil;
import com.dalravex.assistance.commom.util.TypefaceUtil;
import com.dalravex.assistance.commom.util.UIHelper;
import com.dalravex.assistance.commom.widget.ProgressBarDialog;
import com.dalravex.assistance.login.ScanActivityCapture;
import com.dalravex.assistance_core.camerabean.DeviceOnlineBean;
import com.dalravex.assistance_core.httphelper.CameraHttp;
import com.dalravex.assistance_core.manager.CameraManager;
import com.dalravex.assistance_core.manager.ZytCore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Des：添加绑定摄像头页面
 */
public class BindCameraFragment extends BaseTitleFragment {

    /**
     * Request code passed to startActivityForResult and matched again in onActivityResult.
     */
    public static final int SCAN_QR_CODE = 1;  //扫二维码请求
    /**
     * Message.what set by the worker thread; it is the only value the handler acts on.
     */
    public static final int CHECK_DEVICE_ONLINE = 2;  //摄像头是否在线
    @BindView(R.id.devicesID)
    EditText etSn;
    @BindView(R.id.font_scan_code)
    TextView tvScanCode;
    @BindView(R.id.next_bt)
    Button btNext;

    private Unbinder unbinder;

    private ZytCore mZytCore;
    private CameraManager cameraManager;
    private CameraHttp cameraHttp;
    /**
     * Captured when next is tapped and read later by the handler, so navigation uses the number as
     * it was at tap time.
     */
    private String sn;
    private ProgressBarDialog progress;



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mZytCore = AppContext.getZytCore();
        cameraHttp =  CameraHttp.getInstance();
        // The dialog is built once here and reused for every check.
        progress =  new ProgressBarDialog(getActivity(), R.style.DialogStyle);

    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup containerView) {
        View targetView = inflater.inflate(R.layout.fragment_camera_bind, containerView);
        unbinder = ButterKnife.bind(this, targetView);

        // The icon typeface can only be applied after bind has filled tvScanCode.
        tvScanCode.setTypeface(TypefaceUtil.getFontTypeface());
        showBackBtn(true);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleTextV.setText("添加摄像头");
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void back() {
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }

    @OnClick({R.id.next_bt, R.id.font_scan_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next_bt:
                sn = etSn.getText().toString();
                // Only a truly empty string is refused; a value of spaces such as " " still goes
                // to the online check.
                if (sn.isEmpty()) {
                    ToastUtil.showMessage(getActivity(), "SN码不能为空");
                } else {
                    //检测摄像头是否在线
                    deviceOnline(sn,mZytCore.getmCameraManager().getToken());
                }
                break;


            case R.id.font_scan_code:
                scanCode();
                break;
        }
    }

    /**
     * 扫码
     */
    private void scanCode() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), ScanActivityCapture.class);
        // The scanner's answer returns through onActivityResult with this request code.
        startActivityForResult(intent, SCAN_QR_CODE);

    }

    //检测摄像头是否在线
    private void deviceOnline(final String deviceId, final String token) {
        // Shown before the thread starts and dismissed by the handler, which always receives a
        // message, even for a null result.
        progress.show();
        new Thread (new Runnable(){
            @Override
            public void run() {
                Log.e("Rowan","run(CameraAddFragment.java:166)-->>检测摄像头是否在线");
                // A blocking network call, kept off the main thread; a null result is forwarded as
                // is.
                DeviceOnlineBean mData = cameraHttp.deviceOnline(deviceId, token);
                // obtainMessage takes a pooled Message already aimed at mHandler.
                Message mMessage = mHandler.obtainMessage();
                mMessage.what = CHECK_DEVICE_ONLINE;
                mMessage.obj = mData;
                mHandler.sendMessage(mMessage);
            }
        }).start();
    }

    /**
     * Created without a looper, so it runs handleMessage on the thread that constructs the
     * fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == CHECK_DEVICE_ONLINE) {
                DeviceOnlineBean mData = (DeviceOnlineBean) msg.obj;
                progress.dismiss();
                // A null result is shown as a network error.
                if (mData == null) {
                    ToastUtil.showMessage(getActivity(), "网络连接错误");
                } else if (!"0".equals(mData.getResult().getCode())){
                    ToastUtil.showMessage(getActivity(), mData.getResult().getMsg());
                }else {
                    //在线
                    if ("1".equals( mData.getResult().getData().getOnLine())){
                        Bundle bundle = new Bundle();
                        bundle.putString("devicesID", sn);
                        bundle.putString("name", "");
                        bundle.putBoolean("isAdd", true);
                        UIHelper.replaceFragmentToBack(getActivity(), R.id.fl_content_mine, CameraDetailedFragment.class.getName(), bundle);
                    }else{
                        //摄像头离线
                        Bundle bundle = new Bundle();
                        bundle.putString("devicesID", sn);
                        // The offline path passes only the serial number.
                        UIHelper.replaceFragmentToBack(getActivity(), R.id.fl_content_mine, CameraAddFragment.class.getName(), bundle);
                    }
                    progress.dismiss();

                }

            }
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled scans and missing data are ignored; RESULT_OK is a static constant, read here
        // through the activity.
        if (requestCode == SCAN_QR_CODE && resultCode == getActivity().RESULT_OK && data != null) {

            String resultString = data.getStringExtra("code");

            // Defaults to empty, so non-JSON scan text such as "ABC123", or JSON without an SN
            // key, clears the input.
            String SN = "";

            try {
                JSONObject QRCode = new JSONObject(resultString);
                SN = QRCode.optString("SN");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            etSn.setText(SN);


        }
    }

}
