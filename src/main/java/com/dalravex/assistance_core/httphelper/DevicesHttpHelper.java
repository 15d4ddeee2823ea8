/*
 * Provides a lazily created singleton that builds gateway service base URLs, hands connection
 * creation to one shared HttpRequest, and reads response streams into strings.
 */
package com.dalravex.assistance_core.httphelper;

import com.solrono.assistance.GlobalEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.zip.InflaterInputStream;

public class DevicesHttpHelper {
    private HttpRequest mHttpRequest;
    private static volatile DevicesHttpHelper mDevicesHttpHelper;

    public static DevicesHttpHelper getInstance() {
        if (mDevicesHttpHelper == null) {
            synchronized (DevicesHttpHelper.class) {
                if (mDevicesHttpHelper == null) {
                    mDevicesHttpHelper = new DevicesHttpHelper();
                }
            }
        }
        return mDevicesHttpHelper;
    }

    private DevicesHttpHelper() {
        mHttpRequest = new HttpRequest();
    }
    public String getService_url(String gwIp){
        return "HTTP://" + gwIp + ":" + GlobalEntity.getSERVER_PORT() + "/service/";
    }

    public HttpURLConnection getRequest(String url,HashMap<String,Object> params) {
        return mHttpRequest.getDevicesRequest(url,params);
    }
    /**
     * Reads one byte per call until end of stream. The bytes are then decoded with the platform
     * default charset.
     */
    public String inputStreamToString(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int bytes = 0;
        while ((bytes = in.read()) != -1){
            bos.write(bytes);
        }
        return bos.toString();
    }

    /**
     * Reads in 2048-byte chunks and decodes explicitly as UTF-8, so the result does not depend on
     * the device's default charset.
     */
    public String inputStreamToString2(InflaterInputStream in
    ) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[2048];
        int len;
        while ((len = in.read(buffer, 0, 2048)) != -1){
            bos.write(buffer, 0, len);
        }
        return new String(bos.toByteArray(), "UTF-8");
    }
}
