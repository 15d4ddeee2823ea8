/*
 * Adds a camera by serial number, taken either from a QR code read by an embedded CaptureFragment
 * or typed into etSn and confirmed with the button. bindCamera reads the text box, rejects an
 * empty value, and deviceOnline asks the camera service on a worker thread whether the device is
 * online while a progress dialog shows. mHandler gets the reply and opens CameraDetailedFragment
 * for an online camera or CameraAddFragment otherwise. The SN is kept in a field between request
 * and reply because the reply handler builds the next screen's arguments from it.
 */
package com.dalravex.assistance.my.camera;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.basefragment.BaseTitleFragment;
import com.dalravex.assistance.commom.util.ToastUtil;
import com.dalravex.assistance.commom.util.UIHelper;
import com.dalravex.assistance.commom.widget.ProgressBarDialog;
import com.dalravex.assistance.libzxing.commom.CaptureFragment;
import com.dalravex.assistance.libzxing.commom.CodeUtils;
import com.dalravex.assistance_core.camerabean.DeviceOnlineBean;
import com.dalravex.assistance_core.httphelper.CameraHttp;
import com.dalravex.assistance_core.manager.ZytCore;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanCaptureFragment extends BaseTitleFragment {
    /**
     * Message code for the online-check reply, the only code mHandler acts on.
     */
    public static final int CHECK_DEVICE_ONLINE = 1;
    private Unbinder unbinder;
    @BindView(R.id.et_sn)
    EditText etSn;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    private ZytCore mZytCore;
    private CaptureFragment captureFragment;
    /**
     * SN of the request in flight, set by bindCamera and read by mHandler; a second request before
     * the first reply overwrites it.
     */
    private String sn;
    private CameraHttp cameraHttp;
    private ProgressBarDialog progress;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mZytCore = AppContext.getZytCore();
        // cameraHttp is looked up once here and reused by each online check.
        cameraHttp = CameraHttp.getInstance();
        progress = new ProgressBarDialog(getActivity(), R.style.DialogStyle);
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup root) {
        View inflate = inflater.inflate(R.layout.fragment_scan, root);
        unbinder = ButterKnife.bind(this, inflate);

        // The scanner is placed in fl_my_container through the child fragment manager, so it leaves
        // with this screen.
        captureFragment = new CaptureFragment();
        // 为二维码扫描界面设置定制化界面
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera);


        // Decoded QR text is delivered to analyzeCallback.
        captureFragment.setAnalyzeCallback(analyzeCallback);
        getChildFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();

        showBackBtn(true);
    }

    /**
     * 二维码解析回调函数
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            Log.e("Stone", "onAnalyzeSuccess(ScanCaptureFragment.java:106)-->>result:" + result);
            // The QR text is expected to be a JSON object with an SN key: a missing key gives an
            // empty string through optString, and text that is not JSON is caught and also leaves
            // sn empty; for example, {"SN":"X1"} yields X1.
            String sn = "";
            try {
                JSONObject jsonObject = new JSONObject(result);
                sn = jsonObject.optString("SN");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The value goes through the text box because bindCamera reads etSn, so an unreadable
            // code ends in the empty-SN toast.
            etSn.setText(sn);

            bindCamera();

        }

        @Override
        public void onAnalyzeFailed() {
        }
    };


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTextV.setText("添加摄像头");
    }


    @Override
    public void back() {
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }


    /**
     * Bound by ScanCaptureFragment_ViewBinding; the switch only acts on btn_confirm.
     */
    @OnClick(R.id.btn_confirm)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm: {
                bindCamera();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void bindCamera() {
        // The text is taken as typed, without trimming, so a value of only spaces passes the empty
        // check.
        this.sn = etSn.getText().toString();
        if (sn.isEmpty()) {
            ToastUtil.showMessage(getActivity(), "SN码不能为空");
            return;
        }
        // 检测摄像头是否在线
        deviceOnline(sn, mZytCore.getmCameraManager().getToken());
    }


    private void deviceOnline(final String deviceId, final String token) {
        // Dismissed in each outcome of the CHECK_DEVICE_ONLINE branch in mHandler.
        progress.show();

        new Thread(new Runnable() {

            @Override
            public void run() {
                Log.e("Stone", "run(ScanCaptureFragment.java:157)-->>检测摄像头是否在线");

                // Runs off the main thread; a null result is posted like any other and treated in
                // mHandler as a network error.
                DeviceOnlineBean bean = cameraHttp.deviceOnline(deviceId, token);

                Message message = mHandler.obtainMessage();

                message.what = CHECK_DEVICE_ONLINE;
                message.obj = bean;

                // Posted unconditionally; the handler's isAdded check decides whether the reply is
                // used.
                mHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Created with the default Handler constructor, so messages are handled on the Looper of the
     * thread that constructs the fragment.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that comes after the user has left this screen is dropped.
            if (!isAdded()) return;

            switch (msg.what) {
                case CHECK_DEVICE_ONLINE: {

                    DeviceOnlineBean bean = (DeviceOnlineBean) msg.obj;
                    if (bean == null) {
                        ToastUtil.showMessage(getActivity(), "网络连接错误");
                        progress.dismiss();
                        return;
                    }

                    // A code other than "0" shows the service's own message text.
                    if (!"0".equals(bean.getResult().getCode())) {
                        ToastUtil.showMessage(getActivity(), bean.getResult().getMsg());
                        progress.dismiss();
                        return;
                    } else {
                        // Any value other than "1", including null, falls to the CameraAddFragment
                        // branch.
                        if ("1".equals(bean.getResult().getData().getOnLine())) {// 摄像头在线

                            Bundle bundle = new Bundle();
                            bundle.putString("devicesID", sn);
                            bundle.putString("name","");
                            // isAdd true with an empty name, where row taps in
                            // LeChangeCameraSettingFragment pass false and the stored values.
                            bundle.putBoolean("isAdd",true);
                            UIHelper.replaceFragmentToBack(getActivity(), R.id.fl_content_mine, CameraDetailedFragment.class.getName(), bundle);

                        } else {

                            Bundle bundle = new Bundle();
                            // Only the SN is passed to CameraAddFragment.
                            bundle.putString("devicesID", sn);

                            UIHelper.replaceFragmentToBack(getActivity(), R.id.fl_content_mine, CameraAddFragment.class.getName(), bundle);

                        }
                        progress.dismiss();
                    }

                }
                break;
                default:
                    break;
            }
        }
    };
}
