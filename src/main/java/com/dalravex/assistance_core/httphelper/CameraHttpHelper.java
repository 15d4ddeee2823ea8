/*
 * Gives camera-cloud calls their base address, a signed system block, the JSON POST and reply
 * reading. getSystem reads version, app id and secret from the CameraManager reached through
 * AssistanceManager, so that chain must be set up before signing.
 */
package com.dalravex.assistance_core.httphelper;

import com.alibaba.fastjson.JSONObject;
import com.dalravex.assistance_core.manager.AssistanceManager;
import com.dalravex.assistance_core.manager.CameraManager;
import com.dalravex.assistance_core.utils.UUIDUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Scanner;

/**
 * 摄像头云(乐橙开放平台接口)的地址、签名与传输
 */
public class CameraHttpHelper {

    private static final String SERVICE_URL = "http://camera-cloud.example/openapi/";
    private static CameraHttpHelper mCameraHttpHelper;
    private final HttpRequest mHttpRequest = new HttpRequest();

    public static synchronized CameraHttpHelper getInstance() {
        if (mCameraHttpHelper == null) {
            mCameraHttpHelper = new CameraHttpHelper();
        }
        return mCameraHttpHelper;
    }

    public String getService_url() {
        return SERVICE_URL;
    }

    /**
     * params 为按名称排序的 "k:v,k:v"。返回 system 的 JSON 文本 {ver, sign, appId, time, nonce},
     * sign = MD5(params + ",time:" + time + ",nonce:" + nonce + ",appSecret:" + appSecret), 32 位小写,
     * time 为秒。
     */
    public String getSystem(String params) {
        CameraManager camera = AssistanceManager.getmAssistanceManager().getmZytCore().getmCameraManager();
        // Time and nonce are generated once and used both in the signed text and in the returned
        // fields, keeping the two in agreement.
        long time = System.currentTimeMillis() / 1000;
        String nonce = UUIDUtil.getUUID();
        // The true flag keeps insertion order, so the keys come out as ver, sign, appId, time,
        // nonce.
        JSONObject system = new JSONObject(true);
        system.put("ver", camera.getVer());
        system.put("sign", UUIDUtil.MD5(params + ",time:" + time + ",nonce:" + nonce + ",appSecret:" + camera.getAppsecret()));
        system.put("appId", camera.getAppid());
        system.put("time", time);
        system.put("nonce", nonce);
        return system.toJSONString();
    }

    /** 以 JSON 为请求体 POST, 请求已发出 */
    public HttpURLConnection getRequest(String url, String json) {
        return mHttpRequest.getLCRequest(url, json);
    }

    /** 按 UTF-8 读完整个流 */
    public String inputStreamToString(InputStream in) {
        // The \A delimiter matches only at the start of input, so next() returns the whole stream
        // as one token; an empty stream has no token, hence "".
        Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }
}
