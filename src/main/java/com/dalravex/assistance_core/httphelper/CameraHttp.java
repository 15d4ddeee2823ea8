/*
 * Wraps a set of camera-service calls behind one shared instance, each turning its string
 * arguments into a request and the reply into a typed bean. Every method follows the same path. It
 * takes a random id and builds a key:value string from its arguments, passing that string to
 * CameraHttpHelper.getSystem to fill the request's system field. It copies the same arguments into
 * the params map, serialises the RequestBean with Gson, and hands it with the service URL plus an
 * endpoint name to CameraHttpHelper.getRequest. Only an HTTP 200 reply is read and parsed, with
 * Gson in getUserToken and fastjson everywhere else, and a finally block closes the stream and
 * disconnects on every path.
 */
package com.dalravex.assistance_core.httphelper;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dalravex.assistance_core.camerabean.CameraInfoBean;
import com.dalravex.assistance_core.camerabean.CheckDeviceBindOrNotBean;
import com.dalravex.assistance_core.camerabean.DeviceListBean;
import com.dalravex.assistance_core.camerabean.DeviceOnlineBean;
import com.dalravex.assistance_core.camerabean.FrameReverseStatusBean;
import com.dalravex.assistance_core.camerabean.LightStatusBean;
import com.dalravex.assistance_core.camerabean.RequestBean;
import com.dalravex.assistance_core.camerabean.ResultBean;
import com.dalravex.assistance_core.camerabean.UserBindBean;
import com.dalravex.assistance_core.camerabean.UserTokenBean;
import com.dalravex.assistance_core.utils.LogUtil;
import com.dalravex.assistance_core.utils.UUIDUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class CameraHttp {

    /**
     * Lazily created single instance; volatile so the write made under the class lock in
     * getInstance is visible to every thread that later reads it.
     */
    private static volatile CameraHttp mCameraHttp;
    private CameraHttpHelper mCameraHttpHelper;
    private HttpHelper mHttpHelper;
    private static String TAG = "CameraHttp";
    /**
     * One Gson shared by all methods and threads for serialising requests, and for parsing in
     * getUserToken; a Gson instance keeps no per-call state, so sharing it is fine.
     */
    private static Gson gson = new Gson();

    /**
     * Private so getInstance is the only way to obtain an instance; both helpers are fetched once
     * here and reused by every request this object makes.
     */
    private CameraHttp() {
        mCameraHttpHelper = CameraHttpHelper.getInstance();
        mHttpHelper = HttpHelper.getInstance();
    }

    /**
     * Every call takes the class lock before the null check, so two threads racing on first use
     * still end up with the same object; later calls pay for the lock but only return the existing
     * field.
     */
    public static CameraHttp getInstance() {
        synchronized (CameraHttp.class) {
            if (mCameraHttp == null) {
                mCameraHttp = new CameraHttp();
            }
        }
        return mCameraHttp;
    }

    /**
     * Asks the userToken endpoint for the token tied to a phone number. Returns the parsed
     * UserTokenBean on HTTP 200, and null on any other status, on an IOException, or on a body
     * Gson cannot parse.
     */
    public UserTokenBean getUserToken(String phone) {
        UserTokenBean userTokenBean = null;
        // A fresh id per request from UUIDUtil.getRandom, set before serialising so it is part of
        // the JSON sent.
        int id = UUIDUtil.getRandom();
        RequestBean requestBean = new RequestBean();
        requestBean.setId(id);
        // The string given to getSystem is built from the same values that go into params; for
        // phone 123 it is phone:123, and the returned value fills the request's system field.
        String str = "phone:" + phone;
        String system = mCameraHttpHelper.getSystem(str);
        requestBean.setSystem(system);
        requestBean.getParams().put("phone", phone);
        // Serialise only after id, system and params are all set, because Gson captures the bean's
        // state at this moment and later changes would not be sent.
        String jsonRequest = gson.toJson(requestBean);
        // The endpoint name is appended directly to getService_url() with no separator added here,
        // so any separator must already be at the end of that base URL.
        String urlPath = mCameraHttpHelper.getService_url() + "userToken";
        Log.e(TAG,"url="+urlPath);
        // getRequest runs outside the try, so anything it throws is not handled by the catch
        // blocks below and goes straight to the caller.
        HttpURLConnection conn = mCameraHttpHelper.getRequest(urlPath, jsonRequest);
        Log.e(TAG, "getUserToken=" + jsonRequest);
        InputStream in = null;
        try {
            // getResponseCode connects if needed and blocks until the status line arrives; a
            // connection failure surfaces as IOException and ends in the catch with a null result,
            // while a non-200 status skips reading entirely and also yields null.
            if (conn.getResponseCode() == 200) { // 判断请求是否成功
                // 获取返回的数据
                in = conn.getInputStream();
                // The whole body is read into a String before parsing, so parse success or failure
                // has no effect on closing the stream in finally.
                String str2 = mCameraHttpHelper.inputStreamToString(in);
                Log.e(TAG, "getUserToken response received");
                // Parsed with Gson here, unlike the other methods, so a malformed body raises
                // JsonSyntaxException, which the next catch turns into a null return.
                userTokenBean = gson.fromJson(str2, UserTokenBean.class);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            // fromJson threw before assigning, so the bean is already null; the reset keeps the
            // null return explicit.
            userTokenBean = null;
            e.printStackTrace();
        } finally {

            // Runs on every path; after a non-200 reply the stream was never opened and in is
            // still null, so only the connection is released.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                // Frees the connection once this single request is finished; each call opens its
                // own and nothing is kept between calls.
                conn.disconnect();
            }
        }
        return userTokenBean;


    }

    /**
     * Sends a phone number to userBindSms and parses the reply with fastjson into UserBindBean.
     * Returns null on a non-200 status or an IOException; a body fastjson cannot parse throws its
     * runtime JSONException, which is not caught here and reaches the caller after finally has
     * closed the stream and connection.
     */
    public UserBindBean userBindSms(String phone) {
        UserBindBean userBindBean = null;
        int id = UUIDUtil.getRandom();
        RequestBean requestBean = new RequestBean();
        requestBean.setId(id);
        String str = "phone:" + phone;
        String system = mCameraHttpHelper.getSystem(str);
        requestBean.setSystem(system);
        requestBean.getParams().put("phone", phone);
        String jsonRequest = gson.toJson(requestBean);
        String urlPath = mCameraHttpHelper.getService_url() + "userBindSms";
        // Logged through LogUtil with the method name as tag, rather than Log with TAG; the entry
        // holds both the URL and the full request body.
        LogUtil.e("userBindSms", urlPath+"----"+jsonRequest);
        HttpURLConnection conn = mCameraHttpHelper.getRequest(urlPath, jsonRequest);
        InputStream in = null;
        try {
            if (conn.getResponseCode() == 200) { // 判断请求是否成功
                // 获取返回的数据
                in = conn.getInputStream();
                String str2 = mCameraHttpHelper.inputStreamToString(in);
                Log.e(TAG, "userBindSms=" + str2);
                userBindBean = JSON.parseObject(str2, UserBindBean.class);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return userBindBean;


    }


    /**
     * Sends phone and smsCode together to userBind; the signing string joins them with a comma, so
     * phone 123 with code 456 gives phone:123,smsCode:456. Result handling matches userBindSms and
     * the reply shares the UserBindBean type.
     */
    public UserBindBean userBind(String phone, String smsCode) {
        UserBindBean userBindBean = null;
        int id = UUIDUtil.getRandom();
        RequestBean requestBean = new RequestBean();
        requestBean.setId(id);
        String str = "phone:" + phone + ",smsCode:" + smsCode;
        String system = mCameraHttpHelper.getSystem(str);
        requestBean.setSystem(system);
        requestBean.getParams().put("phone", phone);
        requestBean.getParams().put("smsCode", smsCode);
        String jsonRequest = gson.toJson(requestBean);
        String urlPath = mCameraHttpHelper.getService_url() + "userBind";
        HttpURLConnection conn = mCameraHttpHelper.getRequest(urlPath, jsonRequest);
        InputStream in = null;
        try {
            if (conn.getResponseCode() == 200) { // 判断请求是否成功
                // 获取返回的数据
                in = conn.getInputStream();
                String str2 = mCameraHttpHelper.inputStreamToString(in);
                Log.e(TAG, "userBind=" + str2);
                userBindBean = JSON.parseObject(str2, UserBindBean.class);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return userBindBean;


    }

    /**
     * Queries checkDeviceBindOrNot for one device with the caller's token; the signing string for
     * deviceId d1 and token t1 is deviceId:d1,token:t1. Returns the parsed bean on 200, otherwise
     * null, with parse errors propagating as in userBindSms.
     */
    public CheckDeviceBindOrNotBean checkDeviceBindOrNot(String deviceId, String token) {
        CheckDeviceBindOrNotBean checkDeviceBindOrNotBean = null;
        int id = UUIDUtil.getRandom();
        RequestBean requestBean = new RequestBean();
        requestBean.setId(id);
        String str = "deviceId:" + deviceId + ",token:" + token;
        String system = mCameraHttpHelper.getSystem(str);
        requestBean.setSystem(system);
        requestBean.getParams().put("deviceId", deviceId);
        requestBean.getParams().put("token", token);
        String jsonRequest = gson.toJson(requestBean);
        String urlPath = mCameraHttpHelper.getService_url() + "checkDeviceBindOrNot";
        HttpURLConnection conn = mCameraHttpHelper.getRequest(urlPath, jsonRequest);
        InputStream in = null;
        try {
            if (conn.getResponseCode() == 200) { // 判断请求是否成功
                // 获取返回的数据
                in = conn.getInputStream();
                String str2 = mCameraHttpHelper.inputStreamToString(in);
                Log.e(TAG, "checkDeviceBindOrNot=" + str2);
                checkDeviceBindOrNotBean = JSON.parseObject(str2, CheckDeviceBindOrNotBean.class);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return checkDeviceBindOrNotBean;


    }

    /**
     * Queries deviceOnline with the same deviceId and token pair and the same signing string shape
     * as checkDeviceBindOrNot; only the endpoint name and the result type differ.
     */
    public DeviceOnlineBean deviceOnline(String deviceId, String token) {
        DeviceOnlineBean deviceOnlineBean = null;
        int id = UUIDUtil.getRandom();
        RequestBean requestBean = new RequestBean();
        requestBean.setId(id);
        String str = "deviceId:" + deviceId + ",token:" + token;
        String system = mCameraHttpHelper.getSystem(str);
        requestBean.setSystem(system);
        requestBean.getParams().put("deviceId", deviceId);
        requestBean.getParams().put("token", token);
        String jsonRequest = gson.toJson(requestBean);
        String urlPath = mCameraHttpHelper.getService_url() + "deviceOnline";
        HttpURLConnection conn = mCameraHttpHelper.getRequest(urlPath, jsonRequest);
        InputStream in = null;
        try {
            if (conn.getResponseCode() == 200) { // 判断请求是否成功
                // 获取返回的数据
                in = conn.getInputStream();
                String str2 = mCameraHttpHelper.inputStreamToString(in);
                Log.e(TAG, "deviceOnline=" + str2);
                deviceOnlineBean = JSON.parseObject(str2, DeviceOnlineBean.class);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return deviceOnlineBean;
    }

    /**
     * Binds a device with a code, deviceId and token; the signing string lists them in that order,
     * e.g. code:c1,deviceId:d1,token:t1. The reply is parsed as UserBindBean, the same type the
     * user binding calls return.
     */
    public UserBindBean bindDevice(String code, String deviceId, String token) {
        UserBindBean userBindBean = null;
        int id = UUIDUtil.getRandom();
        RequestBean requestBean = new RequestBean();
        requestBean.setId(id);
        String str = "code:" + code + ",deviceId:" + deviceId + ",token:" + token;
        String system = mCameraHttpHelper.getSystem(str);
        requestBean.setSystem(system);
        requestBean.getParams().put("code", code);
        requestBean.getParams().put("deviceId", deviceId);
        requestBean.getParams().put("token", token);
        String jsonRequest = gson.toJson(requestBean);
        String urlPath = mCameraHttpHelper.getService_url() + "bindDevice";
        HttpURLConnection conn = mCameraHttpHelper.getRequest(urlPath, jsonRequest);
        InputStream in = null;
        try {
            if (conn.getResponseCode() == 200) { // 判断请求是否成功
                // 获取返回的数据
                in = conn.getInputStream();
                String str2 = mCameraHttpHelper.inputStreamToString(in);
                Log.e(TAG, "bindDevice=" + str2);
                userBindBean = JSON.parseObject(str2, UserBindBean.class);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return userBindBean;
    }

    /**
     * Same request shape as deviceOnline, deviceId and token, but sent to unBindDevice; the reply
     * reuses UserBindBean, so callers read the outcome the same way as for bindDevice.
     */
    public UserBindBean unBindDevice(String deviceId, String token) {
        UserBindBean userBindBean = null;
        int id = UUIDUtil.getRandom();
        RequestBean requestBean = new RequestBean();
        requestBean.setId(id);
        String str = "deviceId:" + deviceId + ",token:" + token;
        String system = mCameraHttpHelper.getSystem(str);
        requestBean.setSystem(system);
        requestBean.getParams().put("deviceId", deviceId);
        requestBean.getParams().put("token", token);
        String jsonRequest = gson.toJson(requestBean);
        String urlPath = mCameraHttpHelper.getService_url() + "unBindDevice";
        HttpURLConnection conn = mCameraHttpHelper.getRequest(urlPath, jsonRequest);
        InputStream in = null;
        try {
            if (conn.getResponseCode() == 200) { // 判断请求是否成功
                // 获取返回的数据
                in = conn.getInputStream();
                String str2 = mCameraHttpHelper.inputStreamToString(in);

                Log.e(TAG, "unBindDevice=" + str2);
                userBindBean = JSON.parseObject(str2, UserBindBean.class);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return userBindBean;


    }

    /**
     * Renames a device channel; four values are signed in the order channelId, deviceId, name,
     * token. The name is inserted verbatim, so a name containing a comma or colon appears
     * unchanged inside the signing string.
     */
    public UserBindBean modifyDeviceName(String channelId, String deviceId, String name, String token) {
        UserBindBean userBindBean = null;
        int id = UUIDUtil.getRandom();
        RequestBean requestBean = new RequestBean();
        requestBean.setId(id);
        String str = "channelId:" + channelId + ",deviceId:" + deviceId + ",name:" + name + ",token:" + token;
        String system = mCameraHttpHelper.getSystem(str);
        requestBean.setSystem(system);
        requestBean.getParams().put("channelId", channelId);
        requestBean.getParams().put("deviceId", deviceId);
        requestBean.getParams().put("name", name);
        requestBean.getParams().put("token", token);
        String jsonRequest = gson.toJson(requestBean);
        String urlPath = mCameraHttpHelper.getService_url() + "modifyDeviceName";
        HttpURLConnection conn = mCameraHttpHelper.getRequest(urlPath, jsonRequest);
        InputStream in = null;
        try {
            if (conn.getResponseCode() == 200) { // 判断请求是否成功
                // 获取返回的数据
                in = conn.getInputStream();
                String str2 = mCameraHttpHelper.inputStreamToString(in);
                Log.e(TAG, "modifyDeviceName=" + str2);
                userBindBean = JSON.parseObject(str2, UserBindBean.class);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return userBindBean;


    }

    /**
     * Lists devices for a token, with queryRange passed through unchecked to both the signing
     * string and params, e.g. queryRange:all,token:t1 for those inputs. Returns DeviceListBean on
     * 200, otherwise null.
     */
    public DeviceListBean deviceList(String queryRange, String token) {
        DeviceListBean userBindBean = null;
        int id = UUIDUtil.getRandom();
        RequestBean requestBean = new RequestBean();
        requestBean.setId(id);
        String str = "queryRange:" + queryRange + ",token:" + token;
        String system = mCameraHttpHelper.getSystem(str);
        requestBean.setSystem(system);
        requestBean.getParams().put("queryRange", queryRange);
        requestBean.getParams().put("token", token);
        String jsonRequest = gson.toJson(requestBean);
        String urlPath = mCameraHttpHelper.getService_url() + "deviceList";
        HttpURLConnection conn = mCameraHttpHelper.getRequest(urlPath, jsonRequest);
        InputStream in = null;
        try {
            if (conn.getResponseCode() == 200) { // 判断请求是否成功
                // 获取返回的数据
                in = conn.getInputStream();
                String str2 = mCameraHttpHelper.inputStreamToString(in);
                Log.e(TAG, "deviceList=" + str2);
                userBindBean = JSON.parseObject(str2, DeviceListBean.class);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return userBindBean;


    }

    /**
     * Fetches a device's details from the bindDeviceInfo endpoint, whose name differs from this
     * method's, and parses them into CameraInfoBean. Both the raw body and the parsed bean's
     * string form are logged.
     */
    public CameraInfoBean getDeviceInfo(String deviceId, String token) {
        CameraInfoBean cameraInfoBean = null;
        // Logged before any request work, under the fixed tag test rather than TAG, so it appears
        // even when the request later fails.
        Log.e("test","deviceId=="+deviceId);
        int id = UUIDUtil.getRandom();
        RequestBean requestBean = new RequestBean();
        requestBean.setId(id);
        String str = "deviceId:" + deviceId + ",token:" + token;
        String system = mCameraHttpHelper.getSystem(str);
        requestBean.setSystem(system);
        requestBean.getParams().put("deviceId", deviceId);
        requestBean.getParams().put("token", token);
        String jsonRequest = gson.toJson(requestBean);
        String urlPath = mCameraHttpHelper.getService_url() + "bindDeviceInfo";
        HttpURLConnection conn = mCameraHttpHelper.getRequest(urlPath, jsonRequest);
        InputStream in = null;
        try {
            if (conn.getResponseCode() == 200) { // 判断请求是否成功
                // 获取返回的数据
                in = conn.getInputStream();
                String str2 = mCameraHttpHelper.inputStreamToString(in);
                Log.e(TAG, "getDeviceInfo=" + str2);
                cameraInfoBean = JSON.parseObject(str2, CameraInfoBean.class);
                LogUtil.e("CameraInfoBean", String.valueOf(cameraInfoBean));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return cameraInfoBean;


    }

    /**
     * Reads the frame reverse status for one channel of a device. The signing string orders
     * channelId, deviceId, token regardless of the order the params are put in below, e.g.
     * channelId:0,deviceId:d1,token:t1.
     */
    public FrameReverseStatusBean getFrameStatus(String token, String deviceId, String channelId) {
        FrameReverseStatusBean statusBean = null;
        int id = UUIDUtil.getRandom();
        RequestBean requestBean = new RequestBean();
        requestBean.setId(id);
        String str = "channelId:" + channelId + ",deviceId:" + deviceId + ",token:" + token;
        String system = mCameraHttpHelper.getSystem(str);
        requestBean.setSystem(system);
        requestBean.getParams().put("token", token);
        requestBean.getParams().put("deviceId", deviceId);
        requestBean.getParams().put("channelId", channelId);
        String jsonRequest = gson.toJson(requestBean);
        String urlPath = mCameraHttpHelper.getService_url() + "frameReverseStatus";
        HttpURLConnection conn = mCameraHttpHelper.getRequest(urlPath, jsonRequest);
        InputStream in = null;
        try {
            if (conn.getResponseCode() == 200) { // 判断请求是否成功
                // 获取返回的数据
                in = conn.getInputStream();
                String str2 = mCameraHttpHelper.inputStreamToString(in);
                Log.e(TAG, "getFrameStatus=" + str2);
                statusBean = JSON.parseObject(str2, FrameReverseStatusBean.class);
                // Logs the parsed bean through LogUtil; String.valueOf prints null safely if
                // fastjson returned null for an empty body.
                LogUtil.e("FrameReverseStatusBean", String.valueOf(statusBean));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return statusBean;


    }

    /**
     * Sends a new direction to modifyFrameReverseStatus with the signing order channelId,
     * deviceId, direction, token. Returns nothing: the caller cannot tell success from a non-200
     * status or an IOException, which is only printed.
     */
    public void setFrameStatus(String token, String deviceId, String channelId, String direction) {
        int id = UUIDUtil.getRandom();
        RequestBean requestBean = new RequestBean();
        requestBean.setId(id);
        String str = "channelId:" + channelId + ",deviceId:" + deviceId + ",direction:" + direction + ",token:" + token;
        String system = mCameraHttpHelper.getSystem(str);
        requestBean.setSystem(system);
        requestBean.getParams().put("channelId", channelId);
        requestBean.getParams().put("deviceId", deviceId);
        requestBean.getParams().put("direction", direction);
        requestBean.getParams().put("token", token);
        String jsonRequest = gson.toJson(requestBean);
        String urlPath = mCameraHttpHelper.getService_url() + "modifyFrameReverseStatus";
        HttpURLConnection conn = mCameraHttpHelper.getRequest(urlPath, jsonRequest);
        InputStream in = null;
        try {
            if (conn.getResponseCode() == 200) { // 判断请求是否成功
                // 获取返回的数据
                in = conn.getInputStream();
                // The reply is read but never parsed; its content goes only to the log.
                String str2 = mCameraHttpHelper.inputStreamToString(in);
                Log.e(TAG, "setFrameStatus=" + str2);

            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Reads the breathing light state for a device with the deviceId and token pair and parses it
     * into LightStatusBean; null on a non-200 status or an IOException.
     */
    public LightStatusBean breathingLightStatus(String token, String deviceId) {
        LightStatusBean lightStatusBean = null;
        int id = UUIDUtil.getRandom();
        RequestBean requestBean = new RequestBean();
        requestBean.setId(id);
        String str = "deviceId:" + deviceId + ",token:" + token;
        String system = mCameraHttpHelper.getSystem(str);
        requestBean.setSystem(system);
        requestBean.getParams().put("deviceId", deviceId);
        requestBean.getParams().put("token", token);
        String jsonRequest = gson.toJson(requestBean);
        String urlPath = mCameraHttpHelper.getService_url() + "breathingLightStatus";
        HttpURLConnection conn = mCameraHttpHelper.getRequest(urlPath, jsonRequest);
        InputStream in = null;
        try {
            if (conn.getResponseCode() == 200) { // 判断请求是否成功
                // 获取返回的数据
                in = conn.getInputStream();
                String str2 = mCameraHttpHelper.inputStreamToString(in);
                // This log entry is labelled deviceOnline= although it carries the light-status
                // reply, so search the log by that label.
                Log.e(TAG, "deviceOnline=" + str2);
                lightStatusBean = JSON.parseObject(str2, LightStatusBean.class);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return lightStatusBean;
    }

    /**
     * Sets the breathing light status. Unlike the other methods, status comes after token in the
     * signing string, e.g. deviceId:d1,token:t1,status:s1. Returns ResultBean on 200, otherwise
     * null.
     */
    public ResultBean modifyBreathingLight(String token, String deviceId, String status) {

        ResultBean resultBean = null;
        int id = UUIDUtil.getRandom();
        RequestBean requestBean = new RequestBean();
        requestBean.setId(id);
        String str = "deviceId:" + deviceId + ",token:" + token + ",status:" + status;
        String system = mCameraHttpHelper.getSystem(str);
        requestBean.setSystem(system);
        requestBean.getParams().put("deviceId", deviceId);
        requestBean.getParams().put("token", token);
        requestBean.getParams().put("status", status);
        String jsonRequest = gson.toJson(requestBean);
        String urlPath = mCameraHttpHelper.getService_url() + "modifyBreathingLight";
        HttpURLConnection conn = mCameraHttpHelper.getRequest(urlPath, jsonRequest);
        InputStream in = null;
        try {
            if (conn.getResponseCode() == 200) { // 判断请求是否成功
                // 获取返回的数据
                in = conn.getInputStream();
                String str2 = mCameraHttpHelper.inputStreamToString(in);
                // This log entry is labelled getFrameStatus= although it carries the breathing
                // light reply.
                Log.e(TAG, "getFrameStatus=" + str2);
                resultBean = JSON.parseObject(str2, ResultBean.class);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return resultBean;

    }
}
