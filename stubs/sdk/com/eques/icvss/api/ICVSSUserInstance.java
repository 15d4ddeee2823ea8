/**
 * Stand-in for the eques ICVSS door-bell SDK (not served by any registry): each call goes to the
 * door-bell cloud stand-in (com.eques.icvss.standin.EquesCloud) in-process, and its answers come back
 * through the listener as the JSON messages the SDK sends (login, bdylist, ringlist, almlist,
 * deviceinfo_result, call, on_addbdy_req, ...). A login succeeds for any user (the app's gateway id);
 * the QR code for a new bell is a real QR code (zxing) of the Wi-Fi and the user; file URLs point at
 * the cloud's file service; video and sound are not rebuilt.
 */
package com.eques.icvss.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Surface;

import com.eques.icvss.standin.EquesCloud;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.net.URL;

public class ICVSSUserInstance {
    private final ICVSSListener listener;
    private final EquesCloud cloud = EquesCloud.get();

    public ICVSSUserInstance(ICVSSListener listener) {
        this.listener = listener;
    }

    public void equesLogin(Context context, String serverUrl, String userName, String appKey) {
        cloud.login(listener, userName);
    }

    public boolean equesIsLogin() {
        return cloud.isLogin(listener);
    }

    public void equesUserLogOut() {
        cloud.logout(listener);
    }

    public Bitmap equesCreateQrcode(String ssid, String password, String keyId, String userName, int type, int size) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(EquesCloud.qrContent(ssid, password, keyId, userName), BarcodeFormat.QR_CODE, size, size);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) pixels[y * size + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            return null;
        }
    }

    public void equesAckAddResponse(String reqId, int result) {
        cloud.ackAdd(listener, reqId, result);
    }

    public void equesGetDeviceList() {
        cloud.deviceList(listener);
    }

    public void equesDelDevice(String deviceId) {
        cloud.delete(listener, deviceId);
    }

    public void equesSetDeviceNick(String deviceId, String nick) {
        cloud.nick(deviceId, nick);
    }

    public String equesOpenCall(String deviceId, Surface surface) {
        return cloud.openCall(listener, deviceId);
    }

    public void equesCloseCall(String callSid) {
        cloud.closeCall(listener, callSid);
    }

    /** The app passes the picture's path where the wrapper names a device id. */
    public void equesSnapCapture(int mediaType, String deviceId) {
        cloud.snapshot(deviceId);
    }

    public void equesAudioPlayEnable(boolean enable, String callSid) {
        cloud.audio(callSid, true, enable);
    }

    public void equesAudioRecordEnable(boolean enable, String callSid) {
        cloud.audio(callSid, false, enable);
    }

    public void equesGetRingRecordList(String deviceId, long beginTime, long endTime, int pageNo) {
        cloud.records(listener, false, deviceId, beginTime, endTime, pageNo);
    }

    /** The app passes (record id, bell id), in that order. */
    public URL equesGetRingPicture(String id, String deviceId) {
        return cloud.url(id, deviceId, ".jpg");
    }

    public void equesDelRingRecord(String deviceId, String[] ids, int type) {
        cloud.deleteRecords(listener, false, deviceId, ids, type);
    }

    public void equesGetAlarmMessageList(String deviceId, long beginTime, long endTime, int pageNo) {
        cloud.records(listener, true, deviceId, beginTime, endTime, pageNo);
    }

    public URL equesGetThumbUrl(String id, String deviceId) {
        return cloud.url(id, deviceId, ".jpg");
    }

    public URL equesGetAlarmfileUrl(String id, String deviceId) {
        return cloud.url(id, deviceId, ".mp4");
    }

    public void equesDelAlarmMessage(String deviceId, String[] ids, int type) {
        cloud.deleteRecords(listener, true, deviceId, ids, type);
    }

    public void equesGetDeviceInfo(String deviceId) {
        cloud.deviceInfo(listener, deviceId);
    }

    public void equesSetPirEnable(String deviceId, int enable) {
        cloud.command(listener, "pir", deviceId, enable);
    }

    public void equesRestartDevice(String deviceId) {
        cloud.command(listener, "restart", deviceId);
    }

    public void equesUpgradeDevice(String deviceId) {
        cloud.command(listener, "upgrade", deviceId);
    }

    /** The app passes sense time, sensitivity, ringtone, volume, capture count and format. */
    public void equesSetDevicePirInfo(String deviceId, int senseTime, int senseSensitivity, int ringtone, int volume,
                                      int captureNum, int format) {
        cloud.command(listener, "setpir", deviceId, senseTime, senseSensitivity, ringtone, volume, captureNum, format);
    }

    public void equesGetDevicePirInfo(String deviceId) {
        cloud.command(listener, "getpir", deviceId);
    }
}
