/*
 * Wraps one shared ICVSS user instance from the doorbell SDK. A lazily created singleton gets that
 * instance through ICVSSUserModule, registers itself as the module's ICVSSListener, and exposes
 * thin pass-through methods for login, QR pairing, device management, calls, ring records, alarms
 * and PIR settings. SDK callbacks are forwarded to at most one ListenerDoorbell set by the UI. A
 * message response whose method is "call" and state is "open" also starts DealDoorbellActivity,
 * when the calling device exists in the local database and isTask is false. closeIcvss drops both
 * the SDK instance and the singleton, so the next getInstance builds a fresh one.
 */
package com.dalravex.assistance.my.equesdoorbeel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.Surface;

import com.eques.icvss.api.ICVSSListener;
import com.eques.icvss.api.ICVSSUserInstance;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.control.devices.doorbell.DealDoorbellActivity;
import com.dalravex.assistance_core.dbbean.DevicesEntity;

import java.net.URL;

import org.json.JSONObject;

public class DoorbellHttp implements ICVSSListener{

    /**
     * volatile is required by the double-checked locking in getInstance, so a thread that skips
     * the lock never sees a partly constructed instance.
     */
    private static volatile DoorbellHttp mDoorbellHttp;
    private ICVSSUserModule icvssUserModule;
    private ICVSSUserInstance mIcvssInstance;
    public final static String TAG = "DoorbellHttp";
    /**
     * Lock object used only by closeIcvss, so a teardown is not interleaved with another teardown.
     */
    private Object obj = new Object();

    private static final String DISTRIBUTE_URL = "thirdparty.ecamzone.cc:8443";
    /**
     * Passed as the key argument of equesCreateQrcode.
     */
    private static String keyId = "YOUR_KEY_ID";// 秘钥
    /**
     * Passed to equesLogin together with the distribute host.
     */
    private static String appKey = "YOUR_APP_KEY";// appkey
    /**
     * Captured only when the singleton is first created. A later getInstance call with a different
     * context does not replace it. login and the incoming-call activity launch both use it.
     */
    private static Context mContext;
    /**
     * While true, incoming "call"/"open" responses are still forwarded to the listener, but no
     * call screen is launched. It is changed only through setIsTask.
     */
    private boolean isTask;

    private DoorbellHttp() {
        // Passing this as the listener is what routes SDK callbacks into the onX methods below.
        // The module must exist before getIcvss reads the instance from it.
        icvssUserModule = ICVSSUserModule.getInstance(this);
        mIcvssInstance = getIcvss();
    }

    /**
     * Double-checked locking: the unsynchronized check keeps later calls cheap, and the second
     * check inside the lock stops two threads from both constructing an instance.
     */
    public static DoorbellHttp getInstance(Context context) {
        if (mDoorbellHttp == null) {
            synchronized (DoorbellHttp.class) {
                if (mDoorbellHttp == null) {
                    mDoorbellHttp = new DoorbellHttp();
                    // Set after construction, which is possible because the constructor never
                    // reads mContext.
                    mContext = context;
                }
            }
        }
        return mDoorbellHttp;
    }


    /**
     * 获取IcVSS的实例
     */
    private ICVSSUserInstance getIcvss() {

        return icvssUserModule.getIcvss();
    }

    /**
     * 关闭智能猫眼sdk
     */
    public void closeIcvss() {
        // After this runs, this object's mIcvssInstance is null and the static reference is
        // cleared. Callers must obtain a new object from getInstance before making further SDK
        // calls; that new object registers a new listener and captures a new context.
        synchronized (obj) {
            if (mIcvssInstance != null) {
                icvssUserModule.closeIcvss();
                mIcvssInstance = null;
            }
            if (mDoorbellHttp != null) {
                mDoorbellHttp = null;
            }
        }
    }

    /**
     * Holds a single listener, so each setListenerDoorbell call replaces the previous one, and
     * null detaches it.
     */
    private ListenerDoorbell listenerDoorbell;

    public void setListenerDoorbell(ListenerDoorbell listenerDoorbell) {
        this.listenerDoorbell = listenerDoorbell;
    }

    @Override
    public void onDisconnect(int i) {
        if (listenerDoorbell != null) {
            listenerDoorbell.onDisconnect(i);
        }
    }

    @Override
    public void onPingPong(int i) {
        if (listenerDoorbell != null) {
            listenerDoorbell.onPingPong(i);
        }
    }
    @Override
    public void onMeaasgeResponse(JSONObject jsonObject) {
        // Call handling sits inside the listener check, so an incoming call launches a screen only
        // while some listener is registered.
        if (listenerDoorbell != null) {
            listenerDoorbell.onMeaasgeResponse(jsonObject);
            Log.e("Stone", "onMeaasgeResponse(DoorbellHttp.java:81)-->>" + jsonObject.toString());
            String method = jsonObject.optString("method");
            // Example: {"method":"call","state":"open","from":"d1","sid":"s9"} with isTask false
            // reaches the lookup for d1. A response with any other method or state is only
            // forwarded and logged.
            if ("call".equals(method) && !isTask) {
                String open = jsonObject.optString("state");
                if ("open".equals(open)) {
                    String devicesId = jsonObject.optString("from");
                    String sid = jsonObject.optString("sid");


                    // optString yields "" for a missing "from". A device that is not in this
                    // gateway's database ends the handling here without opening a screen.
                    DevicesEntity singleDevicesEntity = (DevicesEntity) AppContext.getZytCore().getmDBManager().getSingleDevicesEntity(devicesId);

                    //非本网关的设备不启动接电界面
                    if ("".equals(devicesId) || singleDevicesEntity == null) {
                        Log.e(TAG, "onMeaasgeResponse(DoorbellHttp.java:110)-->>猫眼呼叫的设备不在网关" );
                        return;
                    }

                    // "extfield" is left empty because the response carries no device name. "sid"
                    // passes along the SDK's session id for this call.
                    Intent intent = new Intent();
                    intent.putExtra("uid", devicesId);
                    intent.putExtra("fragment", "doorbellcall");
                    intent.putExtra("extfield", "");
                    intent.putExtra("sn", devicesId);
                    intent.putExtra("sid", sid);
                    intent.putExtra("from", "DoorbellHttp");

                    intent.putExtra("hasVideo", true);//是否有视频

                    intent.setClass(mContext, DealDoorbellActivity.class);
                    // NEW_TASK is needed because mContext may not be an Activity, and Android
                    // requires this flag to start an activity from a non-Activity context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }

            }
        }
    }

    /**
     * 登录操作
     */
    public void login(String gwID) {
        Log.e("Stone", "login(DoorbellHttp.java:147)-->>猫眼用户名：" + gwID);
        // The outcome is not returned here. The settings fragment reads it from a later
        // onMeaasgeResponse whose method is "login".
        mIcvssInstance.equesLogin(mContext, DISTRIBUTE_URL
                , gwID, appKey);

    }

    /**
     * 获取二维码图片,添加设备（二维码配网）
     */

    public Bitmap equesCreateQrcode(String userName, String wifiSSID,
                                    String wifiPassword) {
        // The SDK takes SSID and password first, then the key, then the user name, which is a
        // different order from this method's parameters.
        return mIcvssInstance.equesCreateQrcode(wifiSSID, wifiPassword, keyId, userName, 5, 230);
    }

    /**
     * 注册配网回应
     */
    public void equesAckAddResponse(String deviceId, int result) {
        mIcvssInstance.equesAckAddResponse(deviceId,result);

    }
    /**
     * 获取设备列表
     */
    public void equesGetDeviceList(){
        mIcvssInstance.equesGetDeviceList();
    }

    /**
     * 用户注销操作
     */

    public void equesUserLogOut(){
        mIcvssInstance.equesUserLogOut();
    }

    /**
     * 检查登录状态
     */
    public boolean equesIsLogin(){
        return mIcvssInstance.equesIsLogin();
    }

    /**
     * 删除设备
     */
    public void equesDelDevice(String deviceId){
        mIcvssInstance.equesDelDevice(deviceId);
    }

    /**
     * 修改设备昵称
     */

    public void equesSetDeviceNick(String deviceId,String nick){
        mIcvssInstance.equesSetDeviceNick(deviceId, nick);
    }

    /**
     * 开启视频，需要传入播放视频流的surface
     */

    public String equesOpenCall(String deviceId,Surface paintSurface){
        return mIcvssInstance.equesOpenCall(deviceId,paintSurface);

    }

    /**
     * 关闭视频
     */
    public void equesCloseCall(String callSid){
        mIcvssInstance.equesCloseCall(callSid);
    }

    /**
     * 抓拍
     */

    public void equesSnapCapture(int mediaType,String deviceId){
        mIcvssInstance.equesSnapCapture(mediaType,deviceId);
    }


    /**
     * 音频开关
     */

    public void equesAudioPlayEnable(boolean isOpen,String callSid){
        mIcvssInstance.equesAudioPlayEnable(isOpen, callSid);
    }

    /**
     * 录音开关
     * @param isOpen 是否开麦
     */
    public void equesAudioRecordEnable(boolean isOpen,String callSid){
        mIcvssInstance.equesAudioRecordEnable(isOpen, callSid);

    }


    /**
     * 叮咚铃视频列表查看
     * @param deviceId  获取设备ID，
     * @param beginTime 获取起始时间
     * @param endTime   获取终止时间
     * @param pageNo    获取列表的页数 ，与上面的配合做分页查询操作
     */
    public void equesGetRingRecordList(String deviceId,long beginTime,long endTime,int pageNo) {
        mIcvssInstance.equesGetRingRecordList(deviceId, beginTime, endTime, pageNo);
    }

    /**
     * 获取门铃图片地址
     */

    public URL equesGetRingPicture(String deviceId,String mediaid){
        return mIcvssInstance.equesGetRingPicture(deviceId,mediaid);
    }

    public void equesDelRingRecord(String deviceId,String[] mediaids,int type){
        mIcvssInstance.equesDelRingRecord(deviceId,mediaids,type);
    }


    /**
     * 告警信息查看
     */

    public void equesGetAlarmMessageList(String deviceId,long beginTime,long endTime,int pageNO){
        mIcvssInstance.equesGetAlarmMessageList(deviceId, beginTime, endTime, pageNO);
    }


    /**
     * 查看首页图
     */
    public URL equesGetThumbUrl(String deviceId,String pictrueName) {
        return mIcvssInstance.equesGetThumbUrl(deviceId,pictrueName);

    }

    /**
     * 查看告警首页图
     */

    public URL equesGetAlarmfileUrl(String deviceId,String alarmId){
        return mIcvssInstance.equesGetAlarmfileUrl(deviceId,alarmId);

    }

    /**
     * 删除告警信息
     */
    public void equesDelAlarmMessage(String deviceId,String[] alarmIds,int delall) {
        mIcvssInstance.equesDelAlarmMessage(deviceId,alarmIds,delall);
    }

    /**
     * 获取设备信息（软硬件版本号）
     */

    public void equesGetDeviceInfo(String deviceId){
        mIcvssInstance.equesGetDeviceInfo(deviceId);
    }

    /**
     * pir开
     */

    public void equesSetPirEnable(String deviceId,int bagin){
        mIcvssInstance.equesSetPirEnable(deviceId, bagin);
    }

    /**
     * 重启设备
     */

    public void equesRestartDevice(String deviceId){
        mIcvssInstance.equesRestartDevice(deviceId);
    }

    /**
     * Lets a caller suppress the automatic call screen in onMeaasgeResponse, for example while
     * another task is running.
     */
    public void setIsTask(boolean isTask){
        this.isTask=isTask;
    }

    /**
     * 升级设备
     */
    public void equesUpgradeDevice(String dvice){
        mIcvssInstance.equesUpgradeDevice(dvice);
    }
    /**
     * 设置pir信息
     */
    public void equesSetDevicePirInfo(String deviceId, int state, int start_hour, int start_min,
                                      int end_hour, int end_min,int s){
        mIcvssInstance.equesSetDevicePirInfo(deviceId, state, start_hour, start_min, end_hour, end_min, s);
    }

    /**
     * 获取pir侦听信息
     */
    public void equesGetDevicePirInfo(String deviceId) {
        mIcvssInstance.equesGetDevicePirInfo(deviceId);
    }


    /**
     * Mirrors the three ICVSSListener callbacks that this class forwards, so UI code can receive
     * them without implementing the SDK interface.
     */
    public interface ListenerDoorbell {
        void onDisconnect(int i);
        void onPingPong(int i);
        void onMeaasgeResponse(JSONObject jsonObject);
    }
}
