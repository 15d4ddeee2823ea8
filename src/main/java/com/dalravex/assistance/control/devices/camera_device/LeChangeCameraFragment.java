/*
 * Shows a camera device's status page. On creation it asks CameraUtil for the device's info, and
 * the MyHandler callback then sets online or offline, loads the background image, shows the
 * settings icon for one model and embeds the recording list. Tapping the live view opens
 * CameraActivity with the camera params for a result, and a "recorded" flag in that result
 * refreshes the embedded list, found by the tag "set". The handler is the only writer of params,
 * isOnline and deviceModel, which the click handlers read.
 */
package com.dalravex.assistance.control.devices.camera_device;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.util.ToastUtil;
import com.dalravex.assistance.control.devices.AbstractEqtFragment;
import com.dalravex.assistance.control.devices.camera_device.record.RecordFragmentContent;
import com.dalravex.assistance.control.devices.camera_device.setting.DevicesSettingActivity;

import java.util.Map;

public class LeChangeCameraFragment extends AbstractEqtFragment implements View.OnClickListener{

    private CameraUtil.CameraParams params;
    private ImageView liveVideo,bgImage;
    private LinearLayout llOffLine;

    private boolean isOnline;
    private String deviceModel;

    private CameraUtil cameraUtil;
    private String devicesId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity's theme is set here, before addView inflates the layout.
        getActivity().setTheme(R.style.CameraStyle);
        cameraUtil = CameraUtil.getInstance();
        // The reply to this request arrives through MyHandler.
        getCameraInfo();
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup parentView) {
        ViewGroup view = (ViewGroup)  inflater.inflate(R.layout.fragment_lechange_camera, parentView, false);
        initView(view);
        showBackBtn(true);
        parentView.addView(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * The live view is tappable only while the camera is online.
     */
    private void setOnClick(boolean isOnline) {
        liveVideo.setClickable(isOnline);
    }

    private void initView(ViewGroup view) {
        titleTextV.setText(getDevicesEntity().getLabel());
        liveVideo=(ImageView)view.findViewById(R.id.device_livevideo);
        bgImage = (ImageView) view.findViewById(R.id.camera_bg_device);
        llOffLine = (LinearLayout) view.findViewById(R.id.camera_shade);
        liveVideo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.device_livevideo:
                Bundle bundle = new Bundle();
                bundle.putParcelable("params", params);
                Intent intent = new Intent();
                intent.setClass(getActivity(), CameraActivity.class);
                intent.putExtra("params",bundle);
                // Request code 2 is not checked in onActivityResult.
                startActivityForResult(intent,2);
                break;
            case R.id.icon_settiing:
                // The settings icon only gets this listener for model CE-A-TP1.
                if (!isOnline) {
                    ToastUtil.showMessage("设备离线");
                } else {
                    settingActivity("cameraSetting", "摄像头设置");
                }
                break;
        }
    }
    @Override
    public boolean isRead() {
        return false;
    }

    @Override
    public boolean isSingle() {
        return false;
    }

    private void getCameraInfo(){
        String deviceID= getDevicesEntity().getInside_id();
        this.devicesId = deviceID;
        // The Handler is created in onCreate on the main thread, so handleMessage runs there and
        // can update views.
        cameraUtil.getCameraInfo(deviceID,new MyHandler(deviceID));

    }
    private class MyHandler extends Handler{
        private String deviceID;

        public MyHandler(String deviceID) {
            this.deviceID = deviceID;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the fragment is detached there is no activity, so the reply is dropped.
            if (getActivity() == null) {
                return;
            }
            if(msg.what==1){
                // For what == 1, obj is a map of params keyed by device id; the entry for this
                // device is taken.
                Map<String, CameraUtil.CameraParams> map = ( Map<String, CameraUtil.CameraParams>)msg.obj;
                CameraUtil.CameraParams params = map.get(deviceID);
                LeChangeCameraFragment.this.params = params;
                String backgroudImgURL = params != null ? params.getBackgroudImgURL() : null;

                Log.e("Stone", "handleMessage(LeChangeCameraFragment.java:133)-->>获取到的背景Url：" + backgroudImgURL);
                // 判断是否在线、升级
                if (params == null || params.getState() == null) {
                    ToastUtil.showMessage(getActivity(), "摄像头打开失败");
                    getActivity().finish();
                    return;
                }
                // Offline keeps the page open behind the offline shade, while Upgrade closes it.
                switch (params.getState()) {
                    case Online:
                        isOnline = true;
                        break;
                    case Offline:
                        isOnline = false;
                        ToastUtil.showMessage(getActivity(), "设备不在线");
                        break;
                    case Upgrade:
                        ToastUtil.showMessage(getActivity(), "升级中...");
                        getActivity().finish();
                        return;
                }
                deviceModel = params.getDeviceModel();
                // Glide loads the background image and falls back to default_bg on error.
                if (!backgroudImgURL.isEmpty()) {
                    Glide.with(getActivity())
                            .load(backgroudImgURL)
                            .asBitmap()
                            .error(R.mipmap.default_bg)
                            .into(bgImage);
                }
            }
            // what == 0 means the camera was not found. Any other value skips both branches and
            // reuses the existing field values.
            if (msg.what == 0) {
                ToastUtil.showMessage(getActivity(),"找不到摄像头");
                getActivity().finish();
                return;
            }
            //根据型号显示设置按钮
            if ("CE-A-TP1".equals(deviceModel)) {
               iconSetting.setVisibility(View.VISIBLE);
               iconSetting.setOnClickListener(LeChangeCameraFragment.this);
            }

            // Either the offline shade or the live view is visible, never both.
            if (isOnline) {
                llOffLine.setVisibility(View.GONE);
                liveVideo.setVisibility(View.VISIBLE);
            } else {
                llOffLine.setVisibility(View.VISIBLE);
                liveVideo.setVisibility(View.GONE);
            }
            setOnClick(isOnline);
            // The record list is embedded even when the camera is offline.
            showRecordList();
        }
    }

    /**
     * 显示录像列表
     */
    private void showRecordList() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("params", params);
        bundle.putString("fragment", "record");
        bundle.putString("label", "本地录像");
        replaceFg(R.id.fl_data_content, RecordFragmentContent.class.getName(), bundle);
    }
    private void replaceFg(int layoutId, String fg, Bundle bundle) {
        FragmentTransaction transaction =
                getActivity().getSupportFragmentManager().beginTransaction();
        Fragment fragment = Fragment.instantiate(getActivity(), fg);
        fragment.setArguments(bundle);
        // onActivityResult finds this fragment by the tag "set". commitAllowingStateLoss lets this
        // commit from the handler callback even after state has been saved, at the cost of losing
        // the change on restore.
        transaction.replace(layoutId, fragment,"set");
        transaction.commitAllowingStateLoss();
    }

    /**
     * 跳转设备设置界面
     */
    private void settingActivity(String fragment, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("fragment", fragment);
        bundle.putString("label", title);
        bundle.putString("devicesId", devicesId);

        Intent intent = new Intent();
        intent.setClass(getActivity(), DevicesSettingActivity.class);
        intent.putExtra("params", bundle);
        // The fragment name goes both inside the bundle and as a top-level extra.
        intent.putExtra("fragment", fragment);

        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No result data, for example after a plain back, leaves the list as it is.
        if (data == null) {
            return;
        }

        // Any result with "recorded" set to true refreshes the embedded list with update(0).
        boolean hasRecorded = data.getExtras().getBoolean("recorded", false);
        Log.e("Stone", "onActivityResult(LeChangeCameraFragment.java:221)-->>返回码接收:" + hasRecorded);
        if (hasRecorded) {
            Log.e("Stone", "onActivityResult(LeChangeCameraFragment.java:228)-->>有录像");
            RecordFragmentContent entityList = (RecordFragmentContent) getActivity().getSupportFragmentManager().findFragmentByTag("set");
            entityList.update(0);
        }
    }

    @Override
    public int showType() {
        return 2;
    }
}
