/*
 * Sends device-management requests to the gateway's HTTP service and turns the replies into plain
 * values. Each method builds a URL from DevicesHttpHelper's base URL plus a path such as
 * "equipment/save", opens a connection through the helper, and reads the body only on status 200.
 * Every method disconnects and closes its streams in a finally block. Failures are printed or
 * mapped rather than thrown, so callers get an empty string, null or a failure entity instead. The
 * instance is a lazily created singleton that captures the AssistanceManager's ZytCore on first
 * use.
 */
package com.dalravex.assistance_core.httphelper;

import com.google.gson.Gson;
import com.solrono.assistance.XmlDocumentWrap;
import com.dalravex.assistance_core.httpbaen.HeatingPlantBean;
import com.dalravex.assistance_core.httpbaen.Params;
import com.dalravex.assistance_core.manager.AssistanceManager;
import com.dalravex.assistance_core.manager.ZytCore;
import com.dalravex.assistance_core.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.zip.InflaterInputStream;

public class DevicesHttp {

    private static String TAG = DevicesHttp.class.getSimpleName();
    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed object.
     */
    private static volatile DevicesHttp mDevicesHttp;
    private DevicesHttpHelper mDevicesHttpHelper;
    private ZytCore mZytCore;
    private static Gson gson = new Gson();


    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two racing threads from each creating one.
     */
    public static DevicesHttp getInstance() {
        if (mDevicesHttp == null) {
            synchronized (DevicesHttp.class) {
                if (mDevicesHttp == null) {
                    mDevicesHttp = new DevicesHttp();
                }
            }
        }
        return mDevicesHttp;
    }

    private DevicesHttp() {
        mDevicesHttpHelper = DevicesHttpHelper.getInstance();
        // The core object is fixed here, but the gateway IP is fetched from it again on every
        // request, so IP changes are picked up.
        mZytCore = AssistanceManager.getmAssistanceManager().getmZytCore();
    }

    /**
     * Returns the text of the XML reply's root element as the new device id. It returns "" when
     * the status is not 200 or any step throws.
     */
    public String saveEquipment(HashMap<String, Object> params) {
        String url = mDevicesHttpHelper.getService_url(mZytCore
                .getmZytInfo().getmGwLocalhostIP());
        url += "equipment/save";
        LogUtil.e("saveEquipment+url:",url);
        HttpURLConnection urlCon = null;
        InputStream in = null;
        String deviceId = "";
        try {
            urlCon = mDevicesHttpHelper.getRequest(url, params);
            if (urlCon.getResponseCode() == 200) {
                in = urlCon.getInputStream();
                XmlDocumentWrap mDocumentWrap = new XmlDocumentWrap();
                mDocumentWrap.load_buffer(mDevicesHttpHelper.inputStreamToString(in));
                deviceId = mDocumentWrap.root().child_value();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both resources are null-checked because the failure may occur before either was
            // assigned.
            if (urlCon != null) {
                urlCon.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return deviceId;

    }

    /**
     * Sends the id as "eqid" and lets Params parse the XML body into beans. Callers must handle
     * null, which is returned for a non-200 status or any exception.
     */
    public List<HeatingPlantBean> getHeatingDevice(String eq_id) {
        String url = mDevicesHttpHelper.getService_url(mZytCore.
                getmZytInfo().getmGwLocalhostIP());
        url += "equipment/get3";
        HashMap<String, Object> params = new HashMap<>();
        params.put("eqid", eq_id);
        HttpURLConnection urlCon = null;
        InputStream in = null;
        List<HeatingPlantBean> bls = null;
        try {
            urlCon = mDevicesHttpHelper.getRequest(url, params);
            if (urlCon.getResponseCode() == 200) {
                in = urlCon.getInputStream();
                bls = Params.getParams().parseXml(in);
                urlCon.getURL();

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlCon != null) {
                urlCon.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bls;
    }

    /**
     * Has three outcomes: a parsed entity on 200, a failure entity with a fixed timeout message on
     * any exception, and null for any other status.
     */
    public HttpMessageEntity removeEquipment(String device) {
        String url = mDevicesHttpHelper.getService_url(mZytCore
                .getmZytInfo().getmGwLocalhostIP());
        url += "equipment/remove";
        LogUtil.e("removeEquipment","="+url);
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", device);
        HttpURLConnection urlCon = null;
        InputStream in = null;
        try {
            urlCon = mDevicesHttpHelper.getRequest(url, params);
            if (urlCon.getResponseCode() == 200) {
                in = urlCon.getInputStream();
                // The constructor reads the whole body before the return completes, so closing the
                // stream in finally afterwards does not cut the reply short.
                return new HttpMessageEntity(in);
            }

        } catch (Exception e) {
            return new HttpMessageEntity(false, "删除设备时,网络连接执行超时.");
        } finally {
            if (urlCon != null) {
                urlCon.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * Requests the configuration named by "key". The body is zlib-deflated, and
     * InflaterInputStream unpacks it while the helper reads it. Despite its name, the returned
     * variable holds the inflated text, or "" on failure.
     */
    public String downloadConfig(String configIdType) {
        String url = mDevicesHttpHelper.getService_url(mZytCore
                .getmZytInfo().getmGwLocalhostIP());

        url += "system/downconfig";
        HashMap<String, Object> params = new HashMap<>();
        params.put("key", configIdType);
        HttpURLConnection urlCon = null;
        InputStream in = null;
        InflaterInputStream zin = null;
        String deflate = "";
        try {
            urlCon = mDevicesHttpHelper.getRequest(url, params);
            if (urlCon.getResponseCode() == 200) {
                in = urlCon.getInputStream();
                zin = new InflaterInputStream(in);
                deflate = mDevicesHttpHelper.inputStreamToString(zin);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            if (urlCon != null) {
                urlCon.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The inflating wrapper is closed after the raw stream it wraps, each close guarded
            // separately so one failure does not skip the other.
            if (zin != null) {
                try {
                    zin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return deflate;
    }

    /**
     * Targets the given IP instead of the local gateway and sends no parameters. It returns null
     * both for a non-200 status and after an exception.
     */
    public HttpMessageEntity gatewayUploadConfig(String ip) {
        String url = mDevicesHttpHelper.getService_url(ip);
        url += "system/synchronous";
        HttpURLConnection urlCon = null;
        InputStream in = null;
        try {
            urlCon = mDevicesHttpHelper.getRequest(url, null);
            if (urlCon.getResponseCode() == 200) {
                in = urlCon.getInputStream();
                return new HttpMessageEntity(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlCon != null) {
                urlCon.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }


}
