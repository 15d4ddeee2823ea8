/*
 * Client for a remote HTTP service that returns device types, brands, matched remotes and remote
 * details. Each request method fills a parameter map whose "c" entry picks the command. It then
 * asks YkanHttpHelper for the service URL, a signature token and an open connection, and reads the
 * whole body of a 200 response. The body is gunzipped when the Content-Encoding header mentions
 * gzip, decrypted by getData with AES in CBC mode, and mapped onto a bean by the shared Gson
 * instance. Any failure, including a non-200 status, is printed and swallowed, so the caller gets
 * null.
 */
package com.dalravex.assistance_core.httphelper;

import android.util.Log;

import com.google.gson.Gson;
import com.dalravex.assistance_core.yaokanbean.BrandsByTypeBean;
import com.dalravex.assistance_core.yaokanbean.DeviceTypeBean;
import com.dalravex.assistance_core.yaokanbean.RegisterDeviceBean;
import com.dalravex.assistance_core.yaokanbean.RemoteDetailsBean;
import com.dalravex.assistance_core.yaokanbean.RemoteMatchedBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class YkanHttp {
    /**
     * One Gson instance is shared by every request method and thread; it is only used to map JSON
     * text onto the bean classes.
     */
    private static Gson gson = new Gson();
    private static String TAG = "YkanHttp";
    private YkanHttpHelper mYkanHttpHelper;
    private static volatile YkanHttp mYkanHttp;
    /**
     * AES key for getData; its bytes come from the platform default charset, and their count must
     * be a valid AES key size or cipher.init throws and getData returns an empty string.
     */
    private String key = "AES_KEY_16_BYTES";

    private YkanHttp() {
        mYkanHttpHelper = YkanHttpHelper.getInstance();
    }

    /**
     * Double-checked locking: the volatile field makes the fully built instance visible to other
     * threads, and the second null check inside the lock stops two threads that both saw null from
     * each creating one.
     */
    public static YkanHttp getInstance() {
        if (mYkanHttp == null) {
            synchronized (YkanHttp.class) {
                if (mYkanHttp == null) {
                    mYkanHttp = new YkanHttp();
                }
            }
        }
        return mYkanHttp;
    }

    /**
     * 注册接口
     */
    public RegisterDeviceBean registerDevice() {
        // All request methods share this pattern: the connection and stream start as null so the
        // finally block can tell what was actually opened.
        HttpURLConnection mHttpURLConnection = null;
        RegisterDeviceBean registerDeviceBean = null;
        InputStream inputStream = null;
        HashMap<String, Object> params = new HashMap<>();
        // "c" selects the server command; the helper later adds "appid" and "f" to this same map.
        params.put("c", "r");

        String url = mYkanHttpHelper.getService_url();
        Log.e(TAG, "url=" + url);
        // Registration signs an empty string, so the signature input is just the device id
        // followed by the uptime that getTotal appends.
        mHttpURLConnection = mYkanHttpHelper.getRequest(url, params, mYkanHttpHelper.getTotal(""));
        try {
            // Any status other than 200 skips parsing entirely and the method returns null.
            if (mHttpURLConnection.getResponseCode() == 200) {
                inputStream = mHttpURLConnection.getInputStream();
                // Reads the full response body into memory before decompressing and decrypting it.
                byte[] bytes = mYkanHttpHelper.inputStreamToString(inputStream);
                //gzip解压
                if (mHttpURLConnection.getContentEncoding() != null && mHttpURLConnection.getContentEncoding().contains("gzip")) {
                    // The gzip check has to come before decryption, because the compressed bytes
                    // are the ciphertext.
                    bytes = unzip(bytes);
                }
                String result = getData(bytes);
                // When getData fails it returns an empty string, and Gson maps empty input to
                // null, so the bean stays null.
                registerDeviceBean = gson.fromJson(result, RegisterDeviceBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (mHttpURLConnection != null) {
                mHttpURLConnection.disconnect();
            }
        }
        return registerDeviceBean;
    }

    /**
     * 获取设备类型
     */
    public DeviceTypeBean getDeviceType() {
        HttpURLConnection mHttpURLConnection = null;
        DeviceTypeBean mDeviceTypeBean = null;
        InputStream inputStream = null;
        HashMap<String, Object> params = new HashMap<>();
        // Command "t" takes no extra parameters, so, as in registration, the signature input is
        // only an empty string.
        params.put("c", "t");
        String url = mYkanHttpHelper.getService_url();
        Log.e("getDeviceType", "url=" + url);
        mHttpURLConnection = mYkanHttpHelper.getRequest(url, params, mYkanHttpHelper.getTotal(""));
        try {
            if (mHttpURLConnection.getResponseCode() == 200) {
                inputStream = mHttpURLConnection.getInputStream();
                byte[] bytes = mYkanHttpHelper.inputStreamToString(inputStream);
                //gzip解压
                if (mHttpURLConnection.getContentEncoding() != null && mHttpURLConnection.getContentEncoding().contains("gzip")) {
                    bytes = unzip(bytes);
                }
                String result = getData(bytes);
                mDeviceTypeBean = gson.fromJson(result, DeviceTypeBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (mHttpURLConnection != null) {
                mHttpURLConnection.disconnect();
            }
        }
        return mDeviceTypeBean;
    }

    /**
     * 获取品牌列表
     *
     * @param type 设备类型
     */
    public BrandsByTypeBean getBrandsByType(int type) {
        HttpURLConnection mHttpURLConnection = null;
        BrandsByTypeBean mBrandsByTypeBean = null;
        InputStream inputStream = null;
        HashMap<String, Object> params = new HashMap<>();
        params.put("c", "f");
        // The numeric type travels as the "t" parameter and is also the signature input in decimal
        // text, for example type 7 signs "7".
        params.put("t", type);
        String url = mYkanHttpHelper.getService_url();
        Log.e("getBrandsByType", "url=" + url);
        // The signature string is built from parameter values in a fixed order, and the same order
        // is used in every method that adds extra parameters.
        mHttpURLConnection = mYkanHttpHelper.getRequest(url, params, mYkanHttpHelper.getTotal(type + ""));
        try {
            if (mHttpURLConnection.getResponseCode() == 200) {
                inputStream = mHttpURLConnection.getInputStream();
                byte[] bytes = mYkanHttpHelper.inputStreamToString(inputStream);
                //gzip解压
                if (mHttpURLConnection.getContentEncoding() != null && mHttpURLConnection.getContentEncoding().contains("gzip")) {
                    bytes = unzip(bytes);
                }
                String result = getData(bytes);
                mBrandsByTypeBean = gson.fromJson(result, BrandsByTypeBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (mHttpURLConnection != null) {
                mHttpURLConnection.disconnect();
            }
        }
        return mBrandsByTypeBean;
    }

    /**
     * 获取遥控器匹配列表
     *
     * @param bid     品牌id
     * @param type    设备类型
     * @param version 版本号
     * @param zip     压缩
     */
    public RemoteMatchedBean getRemoteMatched(int bid, int type, int version, int zip) {
        HttpURLConnection mHttpURLConnection = null;
        RemoteMatchedBean mRemoteMatchedBean = null;
        InputStream inputStream = null;
        HashMap<String, Object> params = new HashMap<>();
        // Command "l" lists matching remotes for a brand and type; version and zip are sent as
        // they are given.
        params.put("c", "l");
        params.put("bid", bid);
        params.put("t", type);
        params.put("v", version);
        params.put("zip", zip);
        String url = mYkanHttpHelper.getService_url();
        Log.e(TAG, "url=" + url);
        // Values are joined with no separator; bid 12, type 7, version 1 and zip 1 give the
        // signature input "12711".
        mHttpURLConnection = mYkanHttpHelper.getRequest(url, params, mYkanHttpHelper.getTotal(bid + "" + type + "" + version + "" + zip));
        try {
            // HttpURLConnection caches the status, so reading getResponseCode twice does not send
            // a second request.
            Log.e(TAG, "11111111111111==" + mHttpURLConnection.getResponseCode());
            if (mHttpURLConnection.getResponseCode() == 200) {
                Log.e(TAG, "222222222222222");
                inputStream = mHttpURLConnection.getInputStream();
                byte[] bytes = mYkanHttpHelper.inputStreamToString(inputStream);
                //gzip解压
                if (mHttpURLConnection.getContentEncoding() != null && mHttpURLConnection.getContentEncoding().contains("gzip")) {
                    Log.e(TAG, "33333333333333333");
                    bytes = unzip(bytes);
                }
                String result = getData(bytes);
                // Logs the whole decrypted payload before Gson parses it.
                Log.e(TAG, result);
                mRemoteMatchedBean = gson.fromJson(result, RemoteMatchedBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (mHttpURLConnection != null) {
                mHttpURLConnection.disconnect();
            }
        }
        return mRemoteMatchedBean;
    }

    /**
     * get红外码
     *
     * @param r   rid
     * @param zip 是否压缩
     */
    public RemoteDetailsBean getRemoteDetails(String r, int zip) {
        HttpURLConnection mHttpURLConnection = null;
        RemoteDetailsBean mRemoteDetailsBean = null;
        InputStream inputStream = null;
        HashMap<String, Object> params = new HashMap<>();
        params.put("c", "d");
        // The remote id is a string; if it is null, the concatenation in the getTotal call renders
        // it as "null".
        params.put("r", r);
        params.put("zip", zip);
        String url = mYkanHttpHelper.getService_url();
        Log.e("getRemoteDetails", "url=" + url);
        // Signature input is the remote id followed by the zip flag, for example r "abc" with zip
        // 1 gives "abc1".
        mHttpURLConnection = mYkanHttpHelper.getRequest(url, params, mYkanHttpHelper.getTotal(r + "" + zip));
        try {
            // Stays empty when the status is not 200, and in that case no parsing is attempted.
            String result = "";
            if (mHttpURLConnection.getResponseCode() == 200) {
                inputStream = mHttpURLConnection.getInputStream();
                byte[] bytes = mYkanHttpHelper.inputStreamToString(inputStream);
                //gzip解压
                if (mHttpURLConnection.getContentEncoding() != null && mHttpURLConnection.getContentEncoding().contains("gzip")) {
                    bytes = unzip(bytes);
                }

                result = getData(bytes);
                try {
                    // The details payload may arrive either as a JSON array or as a single object,
                    // so the array form is tried first.
                    JSONArray mJSONArray = new JSONArray(result);
                    // Only the first array element is used. An empty array throws here, and
                    // control falls through to the object parse below.
                    JSONObject jsonObj = (JSONObject) mJSONArray.get(0);
                    mRemoteDetailsBean = gson.fromJson(jsonObj.toString(), RemoteDetailsBean.class);
                    Log.e("getRemoteDetails", "jsonArray=" + mJSONArray.toString() + "j=" + jsonObj.toString());
                } catch (Exception e) {
                    //解析正常，只是格式不是数组的
                    try {
                        // Fallback for a payload that is a single JSON object; if this parse also
                        // fails, the bean stays null.
                        JSONObject obj = new JSONObject(result);
                        mRemoteDetailsBean = gson.fromJson(obj.toString(), RemoteDetailsBean.class);
                        Log.e("getRemoteDetails", "jsonObject=" + obj.toString());
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (mHttpURLConnection != null) {
                mHttpURLConnection.disconnect();
            }
        }
        return mRemoteDetailsBean;
    }

    /**
     * 快速匹配
     *
     * @param bid 品牌id
     * @param t   设备类型
     * @param r   遥控器id
     * @param z   是否压缩
     */
    public RemoteMatchedBean getFastMatched(int bid, int t, String r, int z) {
        HttpURLConnection mHttpURLConnection = null;
        RemoteMatchedBean mRemoteMatchedBean = null;
        InputStream inputStream = null;
        HashMap<String, Object> params = new HashMap<>();
        // Command "m" performs a quick match from brand, type and a known remote id.
        params.put("c", "m");
        params.put("bid", bid);
        params.put("t", t);
        params.put("r", r);
        params.put("zip", z);
        String url = mYkanHttpHelper.getService_url();
        Log.e(TAG, "url=" + url);
        // Signature input joins bid, t, r and z; bid 12, t 7, r "abc" and z 1 give "127abc1".
        mHttpURLConnection = mYkanHttpHelper.getRequest(url, params, mYkanHttpHelper.getTotal(bid + "" + t + "" + r + "" + z));
        try {
            if (mHttpURLConnection.getResponseCode() == 200) {
                inputStream = mHttpURLConnection.getInputStream();
                byte[] bytes = mYkanHttpHelper.inputStreamToString(inputStream);
                //gzip解压
                if (mHttpURLConnection.getContentEncoding() != null && mHttpURLConnection.getContentEncoding().contains("gzip")) {
                    bytes = unzip(bytes);
                }
                String result = getData(bytes);
                Log.e(TAG, result);
                mRemoteMatchedBean = gson.fromJson(result, RemoteMatchedBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (mHttpURLConnection != null) {
                mHttpURLConnection.disconnect();
            }
        }
        return mRemoteMatchedBean;
    }

    /**
     * Searches matches by model name with command "s"; the signature input joins bid, t, model, v
     * and z in that order, for example 12, 7, "X1", 1, 1 give "127X111".
     */
    public RemoteMatchedBean getModelRemoteMatched(int bid, int t, String model, int v, int z) {
        HttpURLConnection mHttpURLConnection = null;
        RemoteMatchedBean mRemoteMatchedBean = null;
        InputStream inputStream = null;
        HashMap<String, Object> params = new HashMap<>();
        params.put("c", "s");
        params.put("bid", bid);
        params.put("t", t);
        params.put("model", model);
        params.put("v", v);
        params.put("zip", z);
        String url = mYkanHttpHelper.getService_url();
        Log.e(TAG, "url=" + url);
        mHttpURLConnection = mYkanHttpHelper.getRequest(url, params, mYkanHttpHelper.getTotal(bid + "" + t + "" + model + "" + v + "" + z));
        try {
            if (mHttpURLConnection.getResponseCode() == 200) {
                inputStream = mHttpURLConnection.getInputStream();
                byte[] bytes = mYkanHttpHelper.inputStreamToString(inputStream);
                //gzip解压
                if (mHttpURLConnection.getContentEncoding() != null && mHttpURLConnection.getContentEncoding().contains("gzip")) {
                    bytes = unzip(bytes);
                }
                String result = getData(bytes);
                Log.e(TAG, result);
                mRemoteMatchedBean = gson.fromJson(result, RemoteMatchedBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (mHttpURLConnection != null) {
                mHttpURLConnection.disconnect();
            }
        }
        return mRemoteMatchedBean;
    }


    /**
     * Inflates a complete gzip payload held in memory; data that is not gzip makes the constructor
     * or read throw an IOException, which each caller catches and turns into a null result.
     */
    public byte[] unzip(byte[] data) throws IOException {
        int size = 0;
        GZIPInputStream gunzip = new GZIPInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream byteout = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // Copies up to 1024 bytes per read until the stream reports end of data with -1.
        while ((size = gunzip.read(buffer, 0, buffer.length)) != -1) {
            byteout.write(buffer, 0, size);
        }
        byteout.close();
        gunzip.close();
        // toByteArray returns the bytes collected so far; closing a ByteArrayOutputStream does not
        // discard them.
        return byteout.toByteArray();
    }

    /**
     * 解密
     */
    private String getData(byte[] bytes) {
        // Returned as-is when any decryption step throws, so callers receive an empty string
        // rather than null.
        String originalString = "";
        try {
            // With NoPadding the ciphertext length must be a multiple of 16; otherwise doFinal
            // throws and the empty string is returned.
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            SecretKeySpec key_spec = new SecretKeySpec(key.getBytes(), "AES");
            // CBC needs an IV of exactly 16 bytes, and the same fixed IV is built on every call.
            IvParameterSpec iv = new IvParameterSpec("testfor.demo4213".getBytes());
            // A new Cipher is created and initialised on each call, so concurrent requests never
            // share cipher state.
            cipher.init(Cipher.DECRYPT_MODE, key_spec, iv);

            byte[] decrypted = cipher.doFinal(bytes);
            originalString = new String(decrypted, "UTF-8");
            // trim removes the padding left at the end of the plaintext because it strips every
            // character up to U+0020; a 30-byte JSON text padded with two zero bytes to 32 comes
            // back as the 30 bytes.
            originalString = originalString.trim();
            Log.e(TAG, "originalString=" + originalString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return originalString;
    }

}
