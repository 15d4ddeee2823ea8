package com.dalravex.assistance.control.devices.camera_device;

import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance_core.camerabean.CameraInfoBean;
import com.dalravex.assistance_core.httphelper.CameraHttp;
import com.dalravex.assistance_core.manager.ZytCore;
import com.lechange.opensdk.api.LCOpenSDK_Api;
import com.lechange.opensdk.api.bean.BreathingLightStatus;
import com.lechange.opensdk.api.bean.ControlPTZ;
import com.lechange.opensdk.api.bean.ModifyBreathingLight;
import com.lechange.opensdk.api.bean.ModifyDeviceAlarmStatus;
import com.lechange.opensdk.api.bean.QueryLocalRecordNum;
import com.lechange.opensdk.api.bean.QueryLocalRecords;
import com.lechange.opensdk.api.client.BaseRequest;
import com.lechange.opensdk.api.client.BaseResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 乐橙摄像头：设备参数(摄像头云)，以及经开放平台接口的云台、呼吸灯、动检报警和录像查询。
 * 每个请求在自己的线程里执行，结果发给 handler：what 为 RetObject.mErrorCode(0 成功)，obj 为 RetObject
 */
public class CameraUtil {
    private static final CameraUtil instance = new CameraUtil();
    /** 最近取到参数的摄像头通道，云台指令发给它 */
    private CameraParams mCameraParams;
    private List<RecordInfo> mRecordInfoList = new ArrayList<>();

    public static CameraUtil getInstance() {
        return instance;
    }

    public ZytCore getZytCore() {
        return AppContext.getZytCore();
    }

    public CameraHttp getCameraHttp() {
        return CameraHttp.getInstance();
    }

    private String token() {
        return getZytCore().getmCameraManager().getToken();
    }

    /** what 1：obj 为 设备ID→第一个通道的参数；what 0：摄像头云里没有这台摄像头 */
    public void getCameraInfo(final String deviceId, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CameraInfoBean bean = getCameraHttp().getDeviceInfo(deviceId, token());
                if (bean == null || bean.getResult().getData() == null) {
                    handler.sendEmptyMessage(0);
                    return;
                }
                CameraInfoBean.Result.Data data = bean.getResult().getData();
                Map<String, CameraParams> map = new HashMap<>();
                for (CameraInfoBean.Result.Data.Channel channel : data.getChannels()) {
                    if (map.containsKey(data.getDeviceId())) break;
                    CameraParams params = new CameraParams();
                    params.setIndex(channel.getChannelId());
                    params.setName(channel.getChannelName());
                    params.setBackgroudImgURL(channel.getChannelPicUrl());
                    params.setDeviceId(data.getDeviceId());
                    params.setDeviceModel(data.getDeviceModel());
                    params.setAbilities(Arrays.asList(data.getAbility().split(",")));
                    params.setEncrypt(params.getAbilities().contains("HSEncrypt") ? 1 : 0);
                    params.setState(!channel.isChannelOnline() || data.getStatus() == 0 ? CameraParams.ChannelState.Offline
                            : data.getStatus() == 3 ? CameraParams.ChannelState.Upgrade : CameraParams.ChannelState.Online);
                    map.put(data.getDeviceId(), params);
                }
                mCameraParams = map.get(deviceId);
                handler.obtainMessage(1, map).sendToTarget();
            }
        }).start();
    }

    /** 转动、定位或停止云台：方向 ±5，放大 0.5、缩小 1.5 */
    public void AsynControlPtz(ChannelPTZInfo info, Handler handler) {
        ControlPTZ req = new ControlPTZ();
        req.data.token = token();
        req.data.operation = info.getOperation() == ChannelPTZInfo.Operation.Locate ? "locate" : "move";
        req.data.duration = info.getOperation() == ChannelPTZInfo.Operation.Stop ? "100"
                : info.getOperation() == ChannelPTZInfo.Operation.Locate ? null
                : info.getDuration() == ChannelPTZInfo.Duration.Generral ? "500"
                : info.getDuration() == ChannelPTZInfo.Duration.Short ? "200" : "last";
        req.data.z = 1.0;
        if (info.getOperation() == ChannelPTZInfo.Operation.Move && info.getDirection() != null) {
            switch (info.getDirection()) {
                case Up: req.data.v = 5; break;
                case Down: req.data.v = -5; break;
                case Left: req.data.h = -5; break;
                case Right: req.data.h = 5; break;
                case ZoomIn: req.data.z = 0.5; break;
                case ZoomOut: req.data.z = 1.5; break;
            }
        }
        if (mCameraParams == null) return;
        req.data.channelId = String.valueOf(mCameraParams.getIndex());
        req.data.deviceId = mCameraParams.getDeviceId();
        send(req, handler);
    }

    /** what 0：arg1 为录像条数，arg2 为第一条的序号(从 1 起) */
    public void queryRecordNum(boolean isRefresh, CameraParams params, String startTime, String endTime, final Handler handler) {
        final QueryLocalRecordNum req = new QueryLocalRecordNum();
        req.data.token = token();
        req.data.deviceId = params.getDeviceId();
        req.data.channelId = String.valueOf(params.getIndex());
        req.data.beginTime = startTime;
        req.data.endTime = endTime;
        new Thread(new Runnable() {
            @Override
            public void run() {
                RetObject ret = request(req);
                int count = ret.mErrorCode == 0 ? ((QueryLocalRecordNum.Response) ret.resp).data.recordNum : 0;
                handler.obtainMessage(ret.mErrorCode, count, 1, ret).sendToTarget();
            }
        }).start();
    }

    /** what 0：obj 为 List&lt;RecordInfo&gt;(新的在前)；否则 obj 为错误码 */
    public void queryRecordList(CameraParams params, String startTime, String endTime, int index, int count, final Handler handler) {
        final QueryLocalRecords req = new QueryLocalRecords();
        req.data.token = token();
        req.data.deviceId = params.getDeviceId();
        req.data.channelId = String.valueOf(params.getIndex());
        req.data.beginTime = startTime;
        req.data.endTime = endTime;
        req.data.queryRange = index + "-" + (index + count - 1);
        new Thread(new Runnable() {
            @Override
            public void run() {
                RetObject ret = request(req);
                if (ret.mErrorCode != 0) {
                    handler.obtainMessage(ret.mErrorCode, ret.mErrorCode).sendToTarget();
                    return;
                }
                List<RecordInfo> list = new ArrayList<>();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                try {
                    for (QueryLocalRecords.Response.Record record : ((QueryLocalRecords.Response) ret.resp).data.records) {
                        list.add(new RecordInfo(record.recordId, format.parse(record.beginTime).getTime(), format.parse(record.endTime).getTime(), ""));
                    }
                } catch (Exception e) {
                    handler.obtainMessage(-1, -1).sendToTarget();
                    return;
                }
                handler.obtainMessage(0, list).sendToTarget();
            }
        }).start();
    }

    public void setRecordInfoList(List<RecordInfo> recordInfoList) {
        mRecordInfoList = recordInfoList;
    }

    /** 列表里编号为 id 的录像，没有为 null */
    public RecordInfo getRecordInfo(String id) {
        for (RecordInfo info : mRecordInfoList) {
            if (info.getId().equals(id)) return info;
        }
        return null;
    }

    /** 成功时 resp 为 BreathingLightStatus.Response，data.status 为 "on" 或 "off" */
    public void breathingLightStatus(String token, String deviceId, Handler handler) {
        BreathingLightStatus req = new BreathingLightStatus();
        req.data.token = token;
        req.data.deviceId = deviceId;
        send(req, handler);
    }

    public void modifyBreathingLight(String token, String deviceId, String status, Handler handler) {
        ModifyBreathingLight req = new ModifyBreathingLight();
        req.data.token = token;
        req.data.deviceId = deviceId;
        req.data.status = status;
        send(req, handler);
    }

    /** 打开或关闭通道的动检报警 */
    public void setAlarmStatus(String token, String deviceId, boolean enable, String channelId, Handler handler) {
        ModifyDeviceAlarmStatus req = new ModifyDeviceAlarmStatus();
        req.data.token = token;
        req.data.deviceId = deviceId;
        req.data.channelId = channelId;
        req.data.enable = enable;
        send(req, handler);
    }

    private void send(final BaseRequest req, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RetObject ret = request(req);
                handler.obtainMessage(ret.mErrorCode, ret).sendToTarget();
            }
        }).start();
    }

    /** mErrorCode：0 成功，1 HTTP 错误，2 业务错误，-1000 异常 */
    private RetObject request(BaseRequest req) {
        RetObject result = new RetObject();
        try {
            BaseResponse resp = LCOpenSDK_Api.request(req, 5000);
            result.resp = resp;
            if (resp.getCode() != 200) {
                result.mErrorCode = 1;
                result.mMsg = "HTTP错误码 : " + resp.getCode() + ", 错误消息 ：" + resp.getDesc();
            } else {
                result.mErrorCode = "0".equals(resp.getApiRetCode()) ? 0 : 2;
                result.mMsg = "业务错误码 : " + resp.getApiRetCode() + ", 错误消息 ：" + resp.getApiRetMsg();
            }
        } catch (Exception e) {
            result.mErrorCode = -1000;
            result.mMsg = "内部错误码 : -1000, 错误消息 ：" + e.getMessage();
        }
        return result;
    }

    public static class RetObject {
        public int mErrorCode;
        public String mMsg;
        public Object resp;
    }

    /**
     * 摄像头一个通道的参数，可随 Bundle 传给播放界面
     */
    public static class CameraParams implements Parcelable {
        public enum ChannelState {Online, Offline, Upgrade}

        private int index;
        private String name = "";
        private String backgroudImgURL = "";
        private String deviceId = "";
        private String deviceModel = "";
        private List<String> abilities = new ArrayList<>();
        private ChannelState state;
        private int encrypt;

        public CameraParams() {
        }

        protected CameraParams(Parcel in) {
            index = in.readInt();
            name = in.readString();
            backgroudImgURL = in.readString();
            deviceId = in.readString();
            deviceModel = in.readString();
            in.readStringList(abilities);
            int s = in.readInt();
            state = s < 0 ? null : ChannelState.values()[s];
            encrypt = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(index);
            dest.writeString(name);
            dest.writeString(backgroudImgURL);
            dest.writeString(deviceId);
            dest.writeString(deviceModel);
            dest.writeStringList(abilities);
            dest.writeInt(state == null ? -1 : state.ordinal());
            dest.writeInt(encrypt);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<CameraParams> CREATOR = new Creator<CameraParams>() {
            @Override
            public CameraParams createFromParcel(Parcel in) {
                return new CameraParams(in);
            }

            @Override
            public CameraParams[] newArray(int size) {
                return new CameraParams[size];
            }
        };

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBackgroudImgURL() {
            return backgroudImgURL;
        }

        public void setBackgroudImgURL(String backgroudImgURL) {
            this.backgroudImgURL = backgroudImgURL;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getDeviceModel() {
            return deviceModel;
        }

        public void setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
        }

        public List<String> getAbilities() {
            return abilities;
        }

        public void setAbilities(List<String> abilities) {
            this.abilities = abilities;
        }

        public ChannelState getState() {
            return state;
        }

        public void setState(ChannelState state) {
            this.state = state;
        }

        public void setEncrypt(int encrypt) {
            this.encrypt = encrypt;
        }
    }
}
