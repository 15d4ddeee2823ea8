/*
 * Keeps the settings and session values for the LCOpenSDK camera API: a version string, app
 * credentials, the SDK host, a token and a phone number. init passes the host to
 * LCOpenSDK_Api.setHost and only logs whether that worked. The other members just store and return
 * values. The token starts empty and the phone number starts null until they are set.
 */
package com.dalravex.assistance_core.manager;

import android.content.Context;
import android.util.Log;

import com.lechange.opensdk.api.LCOpenSDK_Api;

public class CameraManager {

    private Context mContext;
    private String TAG = "CameraManager";
    private String ver = "1.0"; // 版本信息

    private String appid = "YOUR_APP_ID";
    private String appsecret = "YOUR_APP_SECRET";
    private String host = "openapi.lechange.cn:443"; // DC

    private String token = "";

    private String phoneNumber;

    public CameraManager(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 初始化摄像头
     */
    public void init() {
        // 设置DC的路由地址
        try {
            // Any exception is caught and logged, so a failed init is visible only in the log.
            LCOpenSDK_Api.setHost(host);
            Log.e(TAG, "初始化摄像头成功");
        } catch (Exception e) {
            Log.e(TAG, "初始化摄像头失败");
        }

    }

    public String getVer() {
        return ver;
    }

    public String getAppid() {
        return appid;
    }

    public String getAppsecret() {
        return appsecret;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
