/*
 * Wraps each cloud endpoint as one method naming its URL constant and form fields. Every call runs
 * through body, which encodes the key/value pairs, posts them with the token via HttpHelper and
 * returns the reply text or null; post then parses that text into the requested reply class.
 * downloadConfig and getEcodeUuid return raw text instead, and getEncoding parses by hand and
 * remembers the code JSON in cmdStr for getCmdStr. Login, register, reset password and code
 * requests pass an empty token.
 */
package com.dalravex.assistance_core.httphelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.dalravex.assistance_core.httpbaen.AppIconStyleEntity;
import com.dalravex.assistance_core.httpbaen.AppMenuEntity;
import com.dalravex.assistance_core.httpbaen.BindGatewayEntity;
import com.dalravex.assistance_core.httpbaen.CameraUserBean;
import com.dalravex.assistance_core.httpbaen.CodeAuthorizeEntity;
import com.dalravex.assistance_core.httpbaen.CodeBean;
import com.dalravex.assistance_core.httpbaen.GetPasswordEntity;
import com.dalravex.assistance_core.httpbaen.HomeDataEntity;
import com.dalravex.assistance_core.httpbaen.HomeSensorDataEntity;
import com.dalravex.assistance_core.httpbaen.OfficeHomeDataEntity;
import com.dalravex.assistance_core.httpbaen.ResetPasswordEntity;
import com.dalravex.assistance_core.httpbaen.ResultBean;
import com.dalravex.assistance_core.httpbaen.UserByGatewayEntity;
import com.dalravex.assistance_core.httpbaen.UserLoginEntity;
import com.dalravex.assistance_core.httpbaen.UserRegisterEntity;
import com.dalravex.assistance_core.utils.LogUtil;
import com.dalravex.assistance_core.utils.UUIDUtil;
import com.dalravex.assistance_core.utils.UrlUtils;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * 云端接口。每个请求是带 "token: Bearer <token>" 头的表单 POST(参数值按 UTF-8 URL 编码),
 * 应答为 JSON。网络错误、非 200 或 JSON 错误时返回 null(字符串结果返回 "")。
 */
public class LoginHttp {

    private static final String TAG = "LoginHttp";
    private static LoginHttp mLoginHttp;
    private final HttpHelper mHttpHelper = HttpHelper.getInstance();
    /** 最近一次 getEncoding 取到的编码 JSON 原文 */
    private String cmdStr = "";

    /**
     * Synchronized so concurrent first calls create one shared instance; its cmdStr is therefore
     * shared by every caller.
     */
    public static synchronized LoginHttp getInstance() {
        if (mLoginHttp == null) {
            mLoginHttp = new LoginHttp();
        }
        return mLoginHttp;
    }

    /** 以键值对 kv 发 POST, 返回应答文本; 失败为 null */
    private String body(String url, String token, Object... kv) {
        // kv is read as alternating name and value; names must be Strings or the cast throws, an
        // odd trailing element is skipped because the loop needs i + 1 in range, and a repeated
        // name keeps only its last value. Null values become "" and others go through
        // String.valueOf, so appType 2 is sent as "2" and true as "true".
        HashMap<String, Object> params = new HashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            params.put((String) kv[i], UUIDUtil.getUTF8Encode(kv[i + 1] == null ? "" : String.valueOf(kv[i + 1])));
        }
        HttpURLConnection conn = null;
        try {
            conn = mHttpHelper.getRequest(url, params, token);
            // Any status other than 200, including other 2xx codes, is logged and reported as
            // null.
            if (conn.getResponseCode() != 200) {
                LogUtil.e(TAG, url + " status " + conn.getResponseCode());
                return null;
            }
            Scanner scanner = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
            return scanner.hasNext() ? scanner.next() : "";
        } catch (Exception e) {
            LogUtil.e(TAG, url + " " + e);
            return null;
        } finally {
            // The connection is disconnected on success, on a non-200 status and on exceptions
            // alike; if getRequest threw, conn is still null and nothing is closed.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * A null body and unparseable text both end as null here, so a null return does not say which
     * step failed; callers must null-check before reading result.
     */
    private <T> T post(Class<T> type, String url, String token, Object... kv) {
        try {
            return JSON.parseObject(body(url, token, kv), type);
        } catch (Exception e) {
            LogUtil.e(TAG, url + " " + e);
            return null;
        }
    }

    public UserLoginEntity userLogin(String userName, String password, int appType, String os) {
        // No token exists before login; appType goes out as its decimal text.
        return post(UserLoginEntity.class, UrlUtils.USER_LOGIN, "", "userName", userName, "password", password, "appType", appType, "os", os);
    }

    public AppMenuEntity getAppMenu(String userName, int appType, String token) {
        return post(AppMenuEntity.class, UrlUtils.APP_MENU, token, "userName", userName, "appType", appType);
    }

    public AppIconStyleEntity getIconStyle(String themeUuid, String token) {
        return post(AppIconStyleEntity.class, UrlUtils.ICON_STYLE, token, "themeUuid", themeUuid);
    }

    /** 网关配置 XML 原文(应答体即 XML); 失败为 "" */
    public String downloadConfig(String gatewayID, String token) {
        String xml = body(UrlUtils.DOWNLOAD_CONFIG, token, "gatewayID", gatewayID);
        // The reply counts as config only if it starts with '<' once leading whitespace is
        // ignored; a JSON error reply or a failed request both become "", while accepted text is
        // returned with its whitespace intact.
        return xml != null && xml.trim().startsWith("<") ? xml : "";
    }

    public UserRegisterEntity userRegister(String userName, String password, String clientID, String code) {
        return post(UserRegisterEntity.class, UrlUtils.USER_REGISTER, "", "userName", userName, "password", password, "clientID", clientID, "code", code);
    }

    public ResetPasswordEntity resetPassword(String userName, String password, String clientID, String code) {
        return post(ResetPasswordEntity.class, UrlUtils.USER_RESET_PASSWORD, "", "userName", userName, "password", password, "clientID", clientID, "code", code);
    }

    /** type: 0 注册, 1 重置密码 */
    public CodeAuthorizeEntity codeAuthorize(String userName, String clientID, int type) {
        return post(CodeAuthorizeEntity.class, UrlUtils.USER_CODE_AUTHORIZE, "", "userName", userName, "clientID", clientID, "type", type);
    }

    /** type: 1 用户绑定自己的网关(带密码), 0 管理员添加子用户(带权限) */
    public BindGatewayEntity bindGatewayById(String gatewayID, String userName, String password, int type, String permission, String token) {
        // Password and permission are both always sent, whichever type is used; a null one goes
        // out as "".
        return post(BindGatewayEntity.class, UrlUtils.USER_ADD_GW, token, "gatewayID", gatewayID, "userName", userName, "password", password, "type", type, "permission", permission);
    }

    public UserByGatewayEntity getPhoneByDevice(String deviceID, String token) {
        return post(UserByGatewayEntity.class, UrlUtils.GW_USER, token, "deviceID", deviceID);
    }

    public ResetPasswordEntity removeUser(String deviceID, String userName, String token) {
        return post(ResetPasswordEntity.class, UrlUtils.GW_REMOVE_USER, token, "deviceID", deviceID, "userName", userName);
    }

    public ResetPasswordEntity changeAdmin(String deviceID, String userName, String code, boolean isCreate, String token) {
        // isCreate is sent as the text "true" or "false".
        return post(ResetPasswordEntity.class, UrlUtils.GW_ADMIN_CHANGE, token, "deviceID", deviceID, "userName", userName, "code", code, "isCreate", isCreate);
    }

    public ResetPasswordEntity sendCode(String deviceID, String token) {
        return post(ResetPasswordEntity.class, UrlUtils.GET_ADMIN_CODE, token, "deviceID", deviceID);
    }

    public ResetPasswordEntity changeDoorPassword(String deviceID, String password, String token) {
        return post(ResetPasswordEntity.class, UrlUtils.CHANGE_DEVICE_PASSWORD, token, "deviceID", deviceID, "password", password);
    }

    public GetPasswordEntity getDoorPassword(String deviceID, String token) {
        return post(GetPasswordEntity.class, UrlUtils.GET_DEVICE_PASSWORD, token, "deviceID", deviceID);
    }

    public CameraUserBean getCameraUser(String gatewayID, String token) {
        return post(CameraUserBean.class, UrlUtils.GET_CAMERA_USER, token, "gatewayID", gatewayID);
    }

    public CameraUserBean setCameraUser(String gatewayID, String phone, String token) {
        return post(CameraUserBean.class, UrlUtils.SET_CAMERA_USER, token, "gatewayID", gatewayID, "phone", phone);
    }

    public OfficeHomeDataEntity getHomeData(String userName, int type, String queryTime, int count, int subType, String token) {
        return post(OfficeHomeDataEntity.class, UrlUtils.GET_INFO, token, "userName", userName, "type", type, "queryTime", queryTime, "count", count, "subType", subType);
    }

    public HomeDataEntity refresh(String userName, int type, String queryTime, String token) {
        // Delegates with gatewayID "", so the gatewayID field is still sent, only empty.
        return refresh(userName, "", type, queryTime, token);
    }

    /** type: 1 比 queryTime 新的消息("" 为最新一页), 2 比 queryTime 旧的消息 */
    public HomeDataEntity refresh(String userName, String gatewayID, int type, String queryTime, String token) {
        return post(HomeDataEntity.class, UrlUtils.GET_NEW_INFO, token, "userName", userName, "gatewayID", gatewayID, "type", type, "queryTime", queryTime);
    }

    /** type "0": keys 为逗号分隔的消息 uuid; "1": keys 为网关 id, 删除全部 */
    public HomeDataEntity removeAlarm(String keys, String type, String token) {
        return post(HomeDataEntity.class, UrlUtils.REMOVE_ALARM, token, "keys", keys, "type", type);
    }

    /** name 为空时取网关的综合数据 */
    public HomeSensorDataEntity getSensorData(String gatewayID, String name, String token) {
        // A null name is sent as "", the same as the empty name the method comment describes.
        return post(HomeSensorDataEntity.class, UrlUtils.GET_SENSOR_INFO, token, "gatewayID", gatewayID, "name", name);
    }

    /** 应答原文 {"result": uuid 或 "-1"}; 失败为 "" */
    public String getEcodeUuid(String uuid, String token) {
        String json = body(UrlUtils.GET_INFRARED_UUID, token, "uuid", uuid);
        // Unlike post, the reply is not parsed here: network failure and non-200 give "", but any
        // 200 body is passed on as is, even if it is not JSON.
        return json == null ? "" : json;
    }

    public CodeAuthorizeEntity saveEncoding(String key, String cmdStr, String token) {
        return post(CodeAuthorizeEntity.class, UrlUtils.ADD_INFRARED_CODE, token, "key", key, "cmdStr", cmdStr);
    }

    /** 应答 {result:1, extdata:"<编码 JSON 原文>"}; 没有该编码时为 null */
    public Map<String, CodeBean> getEncoding(String key, String token) {
        try {
            // A failed request or an unparseable reply ends in the catch and returns null.
            JSONObject reply = JSON.parseObject(body(UrlUtils.GET_INFRARED_CODE, token, "key", key));
            String codes = reply.getString("extdata");
            // extdata is itself a JSON string, so it is parsed a second time into a map of
            // CodeBean values.
            Map<String, CodeBean> map = JSON.parseObject(codes, new TypeReference<Map<String, CodeBean>>() {
            });
            // The map is parsed before the result check, so bad extdata throws even when result is
            // not 1; either way the method returns null and cmdStr keeps its earlier value.
            if (reply.getIntValue("result") != 1 || map == null) {
                return null;
            }
            // cmdStr changes only after a successful, non-null parse, so getCmdStr returns the raw
            // text from the last successful getEncoding by any caller, or "" before one.
            cmdStr = codes;
            return map;
        } catch (Exception e) {
            LogUtil.e(TAG, "getEncoding " + e);
            return null;
        }
    }

    public String getCmdStr() {
        return cmdStr;
    }

    /** result "1" 推送开, "0" 推送关 */
    public ResultBean getCatEyeSend(String mac, String gatewayID, String token) {
        return post(ResultBean.class, UrlUtils.GET_CAT_EYE_SEND, token, "mac", mac, "gatewayID", gatewayID);
    }

    /** value "1" 开, "0" 关; result "1" 成功 */
    public ResultBean setCatEyeSend(String mac, String gatewayID, String value, String token) {
        return post(ResultBean.class, UrlUtils.SET_CAT_EYE_SEND, token, "mac", mac, "gatewayID", gatewayID, "value", value);
    }
}
