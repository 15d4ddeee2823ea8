/*
 * Builds signed requests for YkanHttp. It holds the service URL and derives a signature token from
 * the boot uptime and the SDK device id. It adds "appid" and "f" to each parameter map and hands
 * the request to YkanHttpRequest. It also reads a response stream into a byte array.
 */
package com.dalravex.assistance_core.httphelper;

import android.os.SystemClock;
import android.util.Log;

import com.dalravex.assistance_core.manager.YkanSDKManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;

public class YkanHttpHelper {
    private static volatile YkanHttpHelper mYkanHttpHelper;
    private String service_url;
    private YkanHttpRequest mYkanHttpRequest;
    private YkanSDKManager mYkanSDKManager;
    private String domain = "api.yaokongyun.cn";

    private YkanHttpHelper() {
        service_url = "http://" + domain + "/open/m2.php?";
        mYkanHttpRequest = new YkanHttpRequest();
        mYkanSDKManager = YkanSDKManager.getInstance();
    }


    public static YkanHttpHelper getInstance() {
        if (mYkanHttpHelper == null) {
            synchronized (YkanHttpHelper.class) {
                if (mYkanHttpHelper == null) {
                    mYkanHttpHelper = new YkanHttpHelper();
                }
            }
        }
        return mYkanHttpHelper;
    }


    public String getService_url() {
        return service_url;
    }

    /**
     * 获取签名值
     */
    public String getTotal(String r) {
        //获取开机时间
        String d = SystemClock.uptimeMillis() + "";
        // A null input is treated as empty so that the concatenation does not insert the text
        // "null".
        if (r == null) {
            r = "";
        }
        String requestTotal = r + mYkanSDKManager.getDeviceId() + d;
        Log.e("test", "total=" + requestTotal);
        // Token format is uptime, underscore, then encryptSpecial of r, device id and uptime; r
        // "7" at uptime 5000 gives "5000_" plus the encrypted "7" + deviceId + "5000".
        String total = d + "_" + Encrypt.encryptSpecial(requestTotal);
        Log.e("test", "加密后total=" + total);
        return total;
    }

    /**
     * 获取请求
     */
    public HttpURLConnection getRequest(String url, HashMap<String, Object> params, String total) {
        //添加app_id
        params.put("appid", mYkanSDKManager.getAppId());
        //添加f
        params.put("f", mYkanSDKManager.getDeviceId());
        // The caller's map is modified in place, so after this call it also holds "appid" and "f".
        return mYkanHttpRequest.getRequest(url, params, total);
    }


    public byte[] inputStreamToString(InputStream is) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int b = 0;
        // Copies one byte per read call until end of stream and returns raw bytes, not a String.
        while ((b = is.read()) != -1) {
            //存到字节输出流里面去
            baos.write(b);
        }
        return baos.toByteArray();
    }
}
