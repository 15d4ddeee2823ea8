/*
 * Shows and edits two settings of one camera: a breathing light switch and a motion alarm switch.
 * initView starts both reads. The light state comes back through a Handler passed to CameraUtil,
 * while the alarm state arrives as device info that MyHandler applies by picking the first online
 * channel. Toggling a switch first updates status or isAlarmOpen in onCheckedChanged, then onClick
 * sends that value, and a failed write flips the switch back. isTask blocks overlapping alarm
 * requests and isOK records that a channel id is known, so an alarm click made before that retries
 * the read instead of writing.
 */
package com.dalravex.assistance.control.devices.camera_device.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lechange.opensdk.api.bean.BreathingLightStatus;
import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.basefragment.BaseTitleFragment;
import com.dalravex.assistance.commom.util.ToastUtil;
import com.dalravex.assistance.commom.util.TypefaceUtil;
import com.dalravex.assistance.commom.widget.ProgressBarDialog;
import com.dalravex.assistance.control.devices.camera_device.CameraUtil;
import com.dalravex.assistance_core.camerabean.CameraInfoBean;
import com.dalravex.assistance_core.manager.AssistanceManager;
import com.dalravex.assistance_core.manager.CameraManager;
import com.dalravex.assistance_core.manager.ZytCore;

import java.util.List;

public class CameraSettingFragment extends BaseTitleFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    //呼吸灯开关
    private SwitchCompat mSwitchOpen;
    private SwitchCompat mAlarmOpen  ;
    private MyHandler handler;
    private CameraInfoBean cameraInfoBean;
    //通道id设置移动侦测要用到
    private int channelId;
    /**
     * Message code that MyHandler checks to apply the device info fetched by getAlarmOpenStatus.
     */
    private final  int GET_ALARM_STATUS = 0;
    private final  int SET_LIGHT_STATUS = 1;
    private String label;
    private String  devicesId;
    private ZytCore mZytCore;
    /**
     * Breathing light value sent by modifyBreathingLight, "on" or "off", kept in step with
     * mSwitchOpen by onCheckedChanged and by the status read.
     */
    private String status="off";
    private CameraUtil cameraUtil;
    private CameraManager cameraManager;
    private ProgressBarDialog progress;
    /**
     * Alarm state to send, mirrored from mAlarmOpen in onCheckedChanged.
     */
    private boolean  isAlarmOpen=false;
    /**
     * True while an alarm read or write is in flight; cleared by MyHandler or by the
     * setAlarmStatus callback.
     */
    private boolean  isTask = false;
    /**
     * True once a read found an online channel, so channelId is usable for a write.
     */
    private boolean  isOK = false;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        cameraManager = AssistanceManager.getmAssistanceManager().getmZytCore().getmCameraManager();

        progress = new ProgressBarDialog(getActivity(), R.style.DialogStyle);
        mZytCore = AppContext.getZytCore();
        cameraUtil = CameraUtil.getInstance();
        if (arguments != null) {
            // The title defaults to the camera settings text and the device id to an empty string
            // when the arguments lack them.
            label = arguments.getString("label", "摄像头设置");
            devicesId = arguments.getString("devicesId","");
        }
        // Created on the thread running onCreate, so MyHandler's messages are handled where the
        // switches can be touched.
        handler =new MyHandler();
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup container) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_funcation_camare_setting, container, false);
        showBackBtn(true);
        container.addView(rootView);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        titleTextV.setText(label);
        mSwitchOpen = (SwitchCompat) view.findViewById(R.id.switch_button);
        mSwitchOpen.setOnCheckedChangeListener(this);
        mSwitchOpen.setOnClickListener(this);
        mAlarmOpen = (SwitchCompat) view.findViewById(R.id.alarm_open_switch_btn);
        mAlarmOpen.setOnCheckedChangeListener(this);
        mAlarmOpen.setOnClickListener(this);
        TextView tv_font_camera_setting = (TextView) view.findViewById(R.id.tv_font_camera_setting);
        // Both reads start as soon as the views exist, each with the current token from
        // cameraManager.
        breathingLightStatus(cameraManager.getToken(),devicesId);
        getAlarmOpenStatus(cameraManager.getToken(), devicesId);

        tv_font_camera_setting.setTypeface(TypefaceUtil.getFontTypeface());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // This fires for user taps and for setChecked calls made in callbacks, so the fields
        // follow every switch change, rollbacks included.
        if (buttonView == mSwitchOpen) {
            if (isChecked) {
                status="on";
            } else {
                status="off";
            }
        }
        if(buttonView==mAlarmOpen){
            isAlarmOpen =isChecked;
        }

    }

    /**
     * 设置呼吸灯
     * @param token
     * @param devicesId
     * @param status
     */
    private void modifyBreathingLight(String token, String devicesId, String status) {
        // The callback treats what == 0 as success and anything else as failure.
        cameraUtil.modifyBreathingLight(token,devicesId, status, new Handler(){
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);

                CameraUtil.RetObject object =  (CameraUtil.RetObject)msg.obj;
                if (msg.what == 0) {
                    ToastUtil.showMessage("设置成功");
                }else {
                    ToastUtil.showMessage("设置失败");
                    // Undoes the tap; the setChecked also runs onCheckedChanged, which puts status
                    // back to the old value.
                    mSwitchOpen.setChecked(!mSwitchOpen.isChecked());
                }
            }
        });
    }

    /**
     * 获取呼吸灯状态
     * @param token
     * @param devicesId
     */
    private void breathingLightStatus(String token, String devicesId) {

        cameraUtil.breathingLightStatus(token,devicesId,new Handler(){
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                CameraUtil.RetObject object =  (CameraUtil.RetObject)msg.obj;
                if (msg.what == 0) {
                    BreathingLightStatus.Response resp = (BreathingLightStatus.Response) object.resp;
                    String status =  resp.data.status;
                    // The field is set before setChecked, which re-enters onCheckedChanged with
                    // the same value.
                    CameraSettingFragment.this.status =status;
                    mSwitchOpen.setChecked(changeStatus(status));
                }else {
                    ToastUtil.showMessage("获取失败");
                }
            }
        });
    }

    private void getAlarmOpenStatus(final String token, final String devicesId){
        // A second call while a request is pending only shows a message.
        if(isTask){
            ToastUtil.showMessage("正在获取状态");
            return;
        }
        isTask = true;
        isOK = false;
        Runnable task=new Runnable(){
            public void run() {
                // The result is left in cameraInfoBean, then GET_ALARM_STATUS tells MyHandler to
                // read it.
                cameraInfoBean= cameraUtil.getCameraHttp().getDeviceInfo(devicesId, token);
                handler.sendEmptyMessage(GET_ALARM_STATUS);
            }
        };
        // startThread is called before the fetch is posted to mHander.
        startThread();
        mHander.post(task);
    }

    /**
     * 设置移动消息接收状态
     * @param token
     * @param devicesId
     */
    private void setAlarmOpenStatus(String token, String devicesId) {
        // Set here and cleared only in the callback, so onClick rejects alarm taps until the reply
        // arrives.
        isTask = true;
        // channelId comes from the last successful read in MyHandler.
        cameraUtil.setAlarmStatus(token,devicesId, isAlarmOpen, String.valueOf(this.channelId), new Handler(){
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                CameraUtil.RetObject object =  (CameraUtil.RetObject)msg.obj;
                if (msg.what == 0) {
                    ToastUtil.showMessage("设置成功");
                }else {
                    ToastUtil.showMessage("设置失败");
                    mAlarmOpen.setChecked(!mAlarmOpen.isChecked());
                }
                isTask = false;
            }
        });
    }

    private boolean changeStatus(String status){
        // null or any value other than "on" gives false.
        if("on".equals(status))
            return true;
        else
            return false;
    }
    @Override
    public void onClick(View v) {
        // CompoundButton toggles itself before calling the click listener, so status already holds
        // the new value here.
        if(v==mSwitchOpen){
            modifyBreathingLight(cameraManager.getToken(),devicesId,status);
        }
        if(v==mAlarmOpen){
            // The tap has already flipped the switch, so it is flipped back while a request runs.
            if(isTask){
                ToastUtil.showMessage("正在运行");
                mAlarmOpen.setChecked(!mAlarmOpen.isChecked());
                return ;
            }
            // Without a known channel the click retries the read; the switch keeps the tapped
            // state until the read resets it.
            if(isOK){
                setAlarmOpenStatus(cameraManager.getToken(), devicesId);
            }else {
                getAlarmOpenStatus(cameraManager.getToken(), devicesId);
            }
        }
    }

    @Override
    public boolean onPressBack() {
        // Returning false makes DevicesSettingActivity finish rather than pop its back stack.
        return false;
    }

    class MyHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == GET_ALARM_STATUS){
                // Every failure path clears both flags so the next click can read again.
                if(cameraInfoBean==null){
                    ToastUtil.showMessage("获取失败");
                    isOK =false;
                    isTask = false;
                    return ;
                }
                CameraInfoBean.Result.Data data = cameraInfoBean.getResult().getData();

                if(data==null){
                    ToastUtil.showMessage("获取失败");
                    isOK =false;
                    isTask = false;
                    return ;
                }
                List<CameraInfoBean.Result.Data.Channel> channels = data.getChannels();
                // The first online channel wins; for example, with channels [offline, online id 2
                // with alarm status 1], channelId becomes 2 and the switch turns on. If none is
                // online, isOK stays false.
                for(CameraInfoBean.Result.Data.Channel channel : channels){
                    if(!channel.isChannelOnline())
                        continue;
                    isOK =true;
                    channelId = channel.getChannelId();
                    if(channel.getAlarmStatus()==1){
                        mAlarmOpen.setChecked(true);
                    }else {
                        mAlarmOpen.setChecked(false);
                    }
                    break;
                }
                // Reached also when no online channel was found, so further clicks are not
                // blocked.
                isTask = false;
            }
        }
    }
}
