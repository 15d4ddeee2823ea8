/*
 * Holds shared camera constants and helpers behind a lazily created singleton. These include
 * ability names matched against a device's ability list, player and cloud-storage status codes,
 * and enums for PTZ directions, device states and capture file types. AsynControlPtz turns a
 * ChannelPTZInfo into the SDK's ControlPTZ request fields, runs it through request on a new
 * thread, and reports the outcome to the caller's Handler as a RetObject. The toast helpers keep
 * one Toast so a new message replaces the one on screen.
 */
package com.dalravex.assistance.home.sgai.camera;

import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.lechange.opensdk.api.LCOpenSDK_Api;
import com.lechange.opensdk.api.bean.ControlPTZ;
import com.lechange.opensdk.api.client.BaseRequest;
import com.lechange.opensdk.api.client.BaseResponse;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.control.devices.camera_device.ChannelPTZInfo;
import com.dalravex.assistance.home.sgai.video.CameraParams;
import com.dalravex.assistance.home.sgai.video.widget.CustomVideoView;

public class CameraPlayStateCode {
    public static final int RESULT_SOURCE_OPENAPI = 99;
    /**
     * Kept on the singleton, so the view stays referenced between setmVideoView and getmVideoView
     * until another view is set.
     */
    private CustomVideoView mVideoView;
    private Toast toast;
    public CustomVideoView getmVideoView() {
        return mVideoView;
    }
    public void setmVideoView(CustomVideoView mVideoView) {
        this.mVideoView = mVideoView;
    }

    /**
     * These strings are compared with entries of a device's comma-separated ability list;
     * CameraInfoManager sets the encrypt flag when HSEncrypt is present.
     */
    public class Ability {
        public static final String PTZ = "PTZ";
        public static final String CloudStorage = "CloudStorage";
        public static final String AudioTalk = "AudioTalk";
        //AlarmMD移动侦测
        //AlarmPIR人体报警
        public static final String AlarmMD = "AlarmMD";//移动侦测
        public static final String AlarmPIR = "AlarmPIR";//人体报警
        //HSEncrypt加密
        public static final String HSEncrypt = "HSEncrypt";//加密
        public static final String DHP2P = "DHP2P";//大华的视频
        public static final String VVP2P = "VVP2P";
        public static final String WLAN = "WLAN";
    }
    /**
     * The holder class is initialized on the first getInstance call, so the instance is created
     * lazily. JVM class initialization ensures only one instance even when first calls are
     * concurrent.
     */
    private static class Instance {
        static CameraPlayStateCode instance = new CameraPlayStateCode();
    }
    public static CameraPlayStateCode getInstance() {
        return Instance.instance;
    }

    public static class MediaMode{
        public static final int Main = 0;
        public static final int Assist = 1;
    }

    public static class PlayerResultCode{

        public static final String STATE_PACKET_FRAME_ERROR = "0";
        public static final String STATE_RTSP_TEARDOWN_ERROR = "1";
        public static final String STATE_RTSP_DESCRIBE_READY = "2";
        public static final String STATE_RTSP_AUTHORIZATION_FAIL = "3";
        public static final String STATE_RTSP_PLAY_READY = "4";
        public static final String STATE_RTSP_KEY_MISMATCH = "7";
    }
    public static final String AUDIO_TALK_ERROR ="-1000" ;

    public static class CloudStorageCode{
        public static final String HLS_DOWNLOAD_FAILD = "0";
        public static final String HLS_DOWNLOAD_BEGIN = "1";
        public static final String HLS_DOWNLOAD_END = "2";
        public static final String HLS_SEEK_SUCCESS = "3";
        public static final String HLS_SEEK_FAILD = "4";
        public static final String HLS_KEY_ERROR = "11";

    }

    /**
     * Error codes set by request are 0 for success and 1 for an HTTP status other than 200. They
     * are 2 for an API return code other than "0", and -1000 when an exception was thrown. resp
     * holds the raw response.
     */
    public static class RetObject{
        public RetObject(){
            mErrorCode = 0;
        }
        public int mErrorCode;
        public String mMsg;
        public Object resp;
    }

    /**
     * Stop is sent as a move with duration "100" and zero pan and tilt. Locate sends "locate" with
     * no duration. An operation that matches none of these leaves the operation string empty.
     */
    public void AsynControlPtz(ChannelPTZInfo info, CameraParams params , final Handler handler) {
        String ope = "";
        String dur = null;
        int h = 0;
        int v = 0;
        double z = 1.0;

        // Forever and Long both map to "last", General to "500" and Short to "200". Direction sets
        // one axis: Left h=-5, Right h=5, Up v=5, Down v=-5, ZoomIn z=0.5, ZoomOut z=1.5.
        // Otherwise h and v stay 0 and z stays 1.0.
        if (info.getOperation() == ChannelPTZInfo.Operation.Move){
            ope = "move";
            if (info.getDuration() == ChannelPTZInfo.Duration.Forever){
                dur = "last";
            }else if (info.getDuration() == ChannelPTZInfo.Duration.Long){
                dur = "last";
            }else if (info.getDuration() == ChannelPTZInfo.Duration.Generral){
                dur = "500";
            }else if (info.getDuration() == ChannelPTZInfo.Duration.Short){
                dur = "200";
            }

            if (info.getDirection() == ChannelPTZInfo.Direction.Left){
                h = -5;
            }else if (info.getDirection() == ChannelPTZInfo.Direction.Right){
                h = 5;
            }else if (info.getDirection() == ChannelPTZInfo.Direction.Up){
                v = 5;
            }else if (info.getDirection() == ChannelPTZInfo.Direction.Down){
                v = -5;
            }else if (info.getDirection() == ChannelPTZInfo.Direction.ZoomIn){
                z = 0.5;
            }else if(info.getDirection() == ChannelPTZInfo.Direction.ZoomOut){
                z = 1.5;
            }
        }else if(info.getOperation() == ChannelPTZInfo.Operation.Locate){
            ope = "locate";
        }else if (info.getOperation() == ChannelPTZInfo.Operation.Stop){
            ope = "move";
            dur  = "100";
        }

        // The check comes after the mapping. Returning here sends no message, so the handler hears
        // nothing when params are null.
        if (params == null){
            Log.d("tag", "chl is null");
            return;
        }

        final ControlPTZ req      = new ControlPTZ();
        req.data.token            = AppContext.getZytCore().getmCameraManager().getToken();
        req.data.operation        = ope;
        req.data.v                = v;
        req.data.duration         = dur;
        req.data.h                = h;
        req.data.z                = z;
        req.data.channelId        = String.valueOf(params.getIndex());
        req.data.deviceId         = params.getDeviceId();
        new Thread(new Runnable() {
            public void run() {
                // The message's what equals the error code and obj is the RetObject, so handlers
                // can switch on what and read mMsg for display.
                RetObject ret = request(req, 5000);
                handler.obtainMessage(ret.mErrorCode , ret).sendToTarget();
            }
        }).start();
    }

    /**
     * A 200 response with a non-"0" API code still counts as a failure (2), and mMsg is filled
     * with the API code and message even on success. Any exception thrown inside the try gives
     * -1000 with the exception's message. resp is stored as it stood, which may be null.
     */
    private RetObject request(BaseRequest request,
                                  int timeoutMs) {
            RetObject result = new RetObject();
            BaseResponse resp = null;
            try {
                resp = LCOpenSDK_Api.request(request, timeoutMs);
                if (resp.getCode() == 200) {
                    if (!resp.getApiRetCode().equals("0")) {
                        result.mErrorCode = 2;
                    }
                    result.mMsg = "业务错误码 : " + resp.getApiRetCode() + ", 错误消息 ：" + resp.getApiRetMsg();
                }else{
                    result.mErrorCode = 1;
                    result.mMsg = "HTTP错误码 : " + resp.getCode() + ", 错误消息 ：" + resp.getDesc();
                }
            } catch (Exception e) {
                e.printStackTrace();
                result.mErrorCode = Integer.parseInt(AUDIO_TALK_ERROR);
                result.mMsg = "内部错误码 : " + AUDIO_TALK_ERROR + ", 错误消息 ：" + e.getMessage();
            }
            result.resp = resp;
            return result;
    }





    /**
     * Cancels the previous toast before making a new one, so quick successive messages replace
     * each other instead of queueing. Uses the application context, so no activity is needed.
     */
    public void toast(int id){
        if (toast == null){
            toast = Toast.makeText(AppContext.getInstance(), id, Toast.LENGTH_SHORT);
        }else {
            toast.cancel();
            toast = Toast.makeText(AppContext.getInstance(), id, Toast.LENGTH_SHORT);
            toast.setText(id);
        }
        toast.show();
    }

    /**
     * Same replace-the-current-toast behaviour as the resource-id version, for literal text.
     */
    public void toast(String text){
        if (toast == null){
            toast = Toast.makeText(AppContext.getInstance(), text, Toast.LENGTH_SHORT);
        }else {
            toast.cancel();
            toast = Toast.makeText(AppContext.getInstance(), text, Toast.LENGTH_SHORT);
            toast.setText(text);
        }
        toast.show();
    }

    public enum Cloud {
        up/*上*/,
        down/*下*/,
        left/*左*/,
        right/*右*/,
        leftUp,
        rightUp,
        leftDown,
        RightDown,
        zoomin/*放大*/,
        zoomout/*缩小*/,
        stop/*停止*/
    }

    public enum DEVICESTATE {
        deviceIdel/*idel*/,
        paramsFailed/*参数错误*/,
        playFailed/*播放失败*/,
        deviceOline/*设备在线*/,
        deviceOffline/*设备离线*/,
        deviceUpgrade/*设备升级*/,
        deviceLoad/*设备加载中*/,
        devicePlay/*设备播放*/,
        deviceStop/*设备停止*/,
        deviceMainModeSwitch/*设备主码流切换*/,
        deviceAssistModeSwitch/*设备窄码流切换*/
    }

    /**
     * CameraFileSave names DHImage captures .jpg with the device id and treats any other type as
     * an .mp4 recording.
     */
    public enum DHFilesType {
        DHImage , DHVideo
    }
}
