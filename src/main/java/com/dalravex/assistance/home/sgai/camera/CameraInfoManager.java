/*
 * Loads the gateway's camera devices from the local database and fetches one camera's channel
 * details over HTTP, handing the result to a registered callback. getCameraParams does the network
 * call on a new thread and turns each channel into CameraParams. paramsBack then posts the chosen
 * result to the main looper, so the callback runs on the UI thread. The callback field is read at
 * delivery time, so it may be set before or after the request starts; when it is null the result
 * is dropped.
 */
package com.dalravex.assistance.home.sgai.camera;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.home.sgai.video.CameraParams;
import com.dalravex.assistance_core.camerabean.CameraInfoBean;
import com.dalravex.assistance_core.dbbean.DevicesEntity;
import com.dalravex.assistance_core.httphelper.CameraHttp;
import com.dalravex.assistance_core.utils.HaidUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CameraInfoManager {

    private static String TAG = "CameraManager";
    /**
     * Bound to the main looper so results computed on background threads reach the callback on the
     * UI thread.
     */
    private Handler mUiHandler;
    private CameraCallBack mCameraCallBack;
    public CameraInfoManager() {
        mUiHandler  = new Handler(Looper.getMainLooper());
        mCameraCallBack = null;
    }

    /**
     * Filters stored devices by the current gateway id, the camera haid and subtype "0". A null
     * query result becomes an empty list, so callers can call size() without a null check.
     */
    public List<DevicesEntity> getCameraDevicesList() {
        ContentValues value = new ContentValues();
        value.put("gateway_uuid", AppContext.getZytInfo().getGwID());
        value.put("haid", HaidUtil.LECHANGE_CAMERA);
        value.put("subtype", String.valueOf(0));
        List<DevicesEntity> entity =
                (List<DevicesEntity>) AppContext.getZytCore().getmDBManager().getEntityList(DevicesEntity.class, value);
        if (entity == null){
            entity = new ArrayList<>();
        }
        Log.e(TAG, entity.toString());
        return entity;
    }

    /**
     * Each call starts its own thread. The callback receives null when no bean or no data comes
     * back.
     */
    public void getCameraParams(final String deviceID){
        new Thread(new Runnable() {
            @Override
            public void run() {
                CameraInfoBean bean = CameraHttp.getInstance().getDeviceInfo(deviceID, AppContext.getZytCore().getmCameraManager().getToken());
                if (bean != null && bean.getResult().getData() != null){
                    CameraInfoBean.Result.Data data = bean.getResult().getData();
                    // Keyed by device id, so with several channels each put replaces the previous
                    // one and only the last channel's params are delivered.
                    Map<String, CameraParams> paramsMap = new HashMap<>();
                    for (CameraInfoBean.Result.Data.Channel channel : data.getChannels()){
                        CameraParams param = new CameraParams();
                        param.setIndex(channel.getChannelId());
                        param.setName(channel.getChannelName());
                        param.setBackgroudImgURL(channel.getChannelPicUrl());
                        param.setDeviceId(data.getDeviceId());
                        param.setDeviceModel(data.getDeviceModel());

                        List<String> arrayList = convertStrToArray(data.getAbility());

                        param.setAbilities(arrayList);
                        // The encrypt flag is 1 only when the ability list contains HSEncrypt,
                        // otherwise 0.
                        if (arrayList != null && arrayList.contains(CameraPlayStateCode.Ability.HSEncrypt)){
                            param.setEncrypt(1);
                        }else{
                            param.setEncrypt(0);
                        }

                        // An online channel takes its state from the device status: 1 online, 0
                        // offline, 3 upgrading. Any other status leaves the state unset. An
                        // offline channel is reported offline whatever the device status.
                        if(channel.isChannelOnline()){
                            switch (data.getStatus()){
                                case 1 :
                                    param.setState(CameraParams.ChannelState.Online);
                                    break;
                                case 0 : param.setState(CameraParams.ChannelState.Offline);
                                    break;
                                case 3 :
                                    param.setState(CameraParams.ChannelState.Upgrade);
                                    break;
                            }
                        }else{
                            param.setState(CameraParams.ChannelState.Offline);
                        }
                        paramsMap.put(data.getDeviceId(), param);
                    }
                    // Delivers null if the response's device id differs from the requested one,
                    // since the map holds no entry for it.
                    paramsBack(paramsMap.get(deviceID));
                }else{
                    paramsBack(null);
                }
            }
        }).start();
    }

    private void paramsBack(final CameraParams cameraParams) {
        mUiHandler.post(new Runnable(){
            @Override
            public void run() {
                if (mCameraCallBack != null){
                    mCameraCallBack.params(cameraParams);
                }
            }
        });
    }

    /**
     * Splits a comma-separated ability string, so "PTZ,HSEncrypt" becomes ["PTZ", "HSEncrypt"]. An
     * empty string yields a list with a single empty entry.
     */
    private List<String> convertStrToArray(String str){
        ArrayList<String> ab = new ArrayList<>();
        Collections.addAll(ab, str.split(","));
        return ab;
    }


    public interface CameraCallBack{
        void params(CameraParams params);
    }

    public void setCameraCallBack(CameraCallBack cameraCallBack) {
        mCameraCallBack = cameraCallBack;
    }
}
