/**
 * Stand-in for the eques ICVSS door-bell SDK (not served by any registry): the eques server is not rebuilt, so a
 * login is answered at once with {"method":"login","code":4003} (not 4000, i.e. not logged in / offline), the
 * user is never logged in, a call, QR code or URL is null, and every other call does nothing.
 */
package com.eques.icvss.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Surface;

import org.json.JSONObject;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class ICVSSUserInstance {
    private final ICVSSListener listener;

    public ICVSSUserInstance(ICVSSListener listener) {
        this.listener = listener;
    }

    public void equesLogin(Context context, String serverUrl, String userName, String appKey) {
        Map<String, Object> reply = new HashMap<>();
        reply.put("method", "login");
        reply.put("code", 4003);
        listener.onMeaasgeResponse(new JSONObject(reply));
    }

    public boolean equesIsLogin() {
        return false;
    }

    public void equesUserLogOut() {
    }

    public Bitmap equesCreateQrcode(String ssid, String password, String keyId, String userName, int type, int size) {
        return null;
    }

    public void equesAckAddResponse(String reqId, int result) {
    }

    public void equesGetDeviceList() {
    }

    public void equesDelDevice(String deviceId) {
    }

    public void equesSetDeviceNick(String deviceId, String nick) {
    }

    public String equesOpenCall(String deviceId, Surface surface) {
        return null;
    }

    public void equesCloseCall(String callSid) {
    }

    public void equesSnapCapture(int mediaType, String deviceId) {
    }

    public void equesAudioPlayEnable(boolean enable, String callSid) {
    }

    public void equesAudioRecordEnable(boolean enable, String callSid) {
    }

    public void equesGetRingRecordList(String deviceId, long beginTime, long endTime, int pageNo) {
    }

    public URL equesGetRingPicture(String id, String deviceId) {
        return null;
    }

    public void equesDelRingRecord(String deviceId, String[] ids, int type) {
    }

    public void equesGetAlarmMessageList(String deviceId, long beginTime, long endTime, int pageNo) {
    }

    public URL equesGetThumbUrl(String id, String deviceId) {
        return null;
    }

    public URL equesGetAlarmfileUrl(String id, String deviceId) {
        return null;
    }

    public void equesDelAlarmMessage(String deviceId, String[] ids, int type) {
    }

    public void equesGetDeviceInfo(String deviceId) {
    }

    public void equesSetPirEnable(String deviceId, int enable) {
    }

    public void equesRestartDevice(String deviceId) {
    }

    public void equesUpgradeDevice(String deviceId) {
    }

    public void equesSetDevicePirInfo(String deviceId, int senseTime, int senseSensitivity, int ringtone, int volume,
                                      int captureNum, int format) {
    }

    public void equesGetDevicePirInfo(String deviceId) {
    }
}
