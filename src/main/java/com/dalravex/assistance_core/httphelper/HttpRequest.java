/*
 * Builds HttpURLConnection objects for three kinds of calls: token-bearing form requests, form
 * requests carrying a fixed basic credential, and raw-body POSTs. The public entry points choose
 * POST when a parameter map is non-empty and GET otherwise, then delegate to private builders that
 * share the instance timeout fields and getParams. Each builder turns off redirect following,
 * writes any body, and hands the connection back for the caller to read; none of them reads the
 * status or disconnects. On any exception the partly built connection, or null if the URL could
 * not be opened, is returned.
 */
package com.dalravex.assistance_core.httphelper;

import android.text.TextUtils;
import android.util.Log;

import com.dalravex.assistance_core.utils.LogUtil;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class HttpRequest {
    /**
     * Timeouts are kept in seconds and multiplied by 1000 when applied, so the defaults give a
     * 10000 ms connect timeout and a 20000 ms read timeout.
     */
    private int mTimeOutConnection = 10;
    private int mTimeOutSocket = 20;

    /**
     * Sent exactly as stored after "basic " in the Authorization header of devicesRequest.
     */
    private static final String BASE64_AUTH = "BASE64_AUTH_PLACEHOLDER";

    public HttpRequest() {
        LogUtil.e("HttpRequest", Thread.currentThread().getName());
    }

    public HttpURLConnection getRequest(String url, String token) {
        return getRequest(url, null, "GET", mTimeOutConnection, mTimeOutSocket, token);
    }

    /**
     * A null or empty map falls back to GET with no body; for example {"id":"7"} yields a POST
     * whose body is id=7.
     */
    public HttpURLConnection getRequest(String url, HashMap<String, Object> map, String token) {
        if (map != null && map.size() > 0) {
            return getRequest(url, map, "POST", mTimeOutConnection, mTimeOutSocket, token);
        } else {
            return getRequest(url, null, "GET", mTimeOutConnection, mTimeOutSocket, token);
        }
    }

    private HttpURLConnection getRequest(String url, HashMap<String, Object> map,
                                         String method, final int timeOutConnection, final int timeOutSocket, String token) {
        Log.e("test", url);
        HttpURLConnection connection = null;
        String params;
        try {
            URL url1 = new URL(url);
            // REVIEW 不允许302重定向
            connection = (HttpURLConnection) url1.openConnection();
            // With redirects off, a 3xx reply reaches the caller as the response itself instead of
            // being followed to another location.
            connection.setInstanceFollowRedirects(false);
            connection.setConnectTimeout(timeOutConnection * 1000);
            connection.setReadTimeout(timeOutSocket * 1000);

            connection.setRequestMethod(method);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Accept-Charset", "utf-8");
            connection.setRequestProperty("contentType", "utf-8");
            // The token is concatenated as given, so a null token is sent as "Bearer null".
            connection.setRequestProperty("token", "Bearer " + token);
            connection.setUseCaches(false);
            connection.setDoInput(true);

            if (map != null) {
                params = getParams(map);
                if (!TextUtils.isEmpty(params)) {
                    connection.setDoOutput(true);
                    // step4:将Post参数内容写到连接里
                    byte[] bytes = params.getBytes("UTF-8");
                    // Obtaining the output stream opens the connection, so the later connect()
                    // call has no further effect; closing the stream completes the body before the
                    // caller reads the reply.
                    connection.getOutputStream().write(bytes);
                    connection.getOutputStream().flush();
                    connection.getOutputStream().close();
                }
            }
            connection.connect();
        } catch (Exception e) {
            e.printStackTrace();
            return connection;
        }
        return connection;
    }

    public HttpURLConnection getDevicesRequest(String url, HashMap<String, Object> map) {
        if (map != null && map.size() > 0) {
            return devicesRequest(url, map, "POST", mTimeOutConnection, mTimeOutSocket);
        } else {
            return devicesRequest(url, null, "GET", mTimeOutConnection, mTimeOutSocket);
        }
    }

    public HttpURLConnection devicesRequest(String url, HashMap<String, Object> map,
                                            String method, final int timeOutConnection, final int timeOutSocket) {
        Log.e("test", url + method);
        HttpURLConnection connection = null;
        String params;
        try {
            URL url1 = new URL(url);
            // REVIEW 不允许302重定向
            connection = (HttpURLConnection) url1.openConnection();
            connection.setInstanceFollowRedirects(false);
            // Unlike getRequest, this path authenticates with a fixed basic credential plus an
            // Auth-Type header instead of a per-call token.
            connection.addRequestProperty("Authorization","basic " + BASE64_AUTH);
            connection.addRequestProperty("Auth-Type","client");
            connection.setConnectTimeout(timeOutConnection * 1000);
            connection.setReadTimeout(timeOutSocket * 1000);

            connection.setRequestMethod(method);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Accept-Charset", "utf-8");
            connection.setRequestProperty("contentType", "utf-8");
            connection.setUseCaches(false);
            connection.setDoInput(true);

            if (map != null) {
                params = getParams(map);
                if (!TextUtils.isEmpty(params)) {
                    connection.setDoOutput(true);
                    // step4:将Post参数内容写到连接里
                    byte[] bytes = params.toString().getBytes("UTF-8");
                    connection.getOutputStream().write(bytes);
                    connection.getOutputStream().flush();
                    connection.getOutputStream().close();
                }
            }
            connection.connect();
        } catch (Exception e) {
            e.printStackTrace();
            return connection;
        }
        return connection;
    }

    public HttpURLConnection getLCRequest(String url, String JSONData) {
        return LCRequest(url, "POST", JSONData, mTimeOutConnection, mTimeOutSocket);
    }

    private HttpURLConnection LCRequest(String url, String method, String JSONData,
                                        final int timeOutConnection, final int timeOutSocket) {
        HttpURLConnection connection = null;
        byte[] mContentBytes;
        try {
            // A null JSONData throws here before any URL is opened, so the method returns null.
            mContentBytes = JSONData.getBytes("UTF-8");
            URL url1 = new URL(url);
            // REVIEW 不允许302重定向
            connection = (HttpURLConnection) url1.openConnection();
            connection.setInstanceFollowRedirects(false);
            connection.setConnectTimeout(timeOutConnection * 1000);
            connection.setReadTimeout(timeOutSocket * 1000);

            connection.setRequestMethod(method);
            connection.setRequestProperty("Content-Type", "application/octet-stream; charset=UTF-8");
            // Content-Length is the UTF-8 byte count rather than the character count, so multibyte
            // characters in JSONData are sized correctly.
            connection.setRequestProperty("Content-Length", String.valueOf(mContentBytes.length));
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);

            connection.connect();
            connection.getOutputStream().write(mContentBytes);
        } catch (Exception e) {
            e.printStackTrace();
            return connection;
        }
        return connection;
    }

    private String getParams(HashMap<String, Object> map) {
        // step1：设置必要的请求参数
        StringBuilder sb = new StringBuilder();
        // A single entry is written with no separator, while larger maps prefix every entry after
        // the first with "&"; for example {"a":" 1 ","b":"2"} gives a=1&b=2, in HashMap iteration
        // order. An empty map gives an empty string, which both callers treat as no body.
        if (map.size() == 1) {
            for (Map.Entry<String, Object> i : map.entrySet()) {
                sb.append(i.getKey().toString().trim() + "=" + i.getValue().toString().trim());
            }
        } else if (map.size() > 1) {
            for (Map.Entry<String, Object> j : map.entrySet()) {
                if (sb.toString().isEmpty()) {
                    sb.append(j.getKey().trim() + "=" + j.getValue().toString().trim());
                } else {
                    sb.append("&" + j.getKey().trim() + "=" + j.getValue().toString().trim());
                }
            }
        }
        String params = sb.toString();
        sb.setLength(0);
        Log.e("HttpRest", "params=" + params);
        return params;
    }
}
