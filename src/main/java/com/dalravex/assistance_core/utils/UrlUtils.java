/*
 * Holds the HTTP endpoint strings for the user and message services. Each URL is built by joining
 * HOST, a service prefix and a path. The fields are static but not final, and the joins run once
 * when the class is initialised. Reassigning HOST or a prefix afterwards leaves every endpoint
 * built earlier unchanged.
 */
package com.dalravex.assistance_core.utils;

public class UrlUtils {
    public static String HOST = "http://cloud-service.example/";
    /**
     * None of the endpoint constants in this class are built from HOST_TEST.
     */
    public static String HOST_TEST = "http://192.168.4.250:8887/";
    public static String MSG_SERVICE = "service/messageService/";
    public static String USER_SERVICE = "service/userService/";

    /**
     * The user, device and account endpoints all sit under USER_SERVICE.
     */
    public static String USER_LOGIN = HOST + USER_SERVICE + "Service/UserLogin"; //登录
    public static String USER_REGISTER = HOST + USER_SERVICE + "Service/UserRegister"; //注册
    public static String USER_RESET_PASSWORD = HOST + USER_SERVICE + "Service/ResetPassword"; //重置密码
    public static String USER_CODE_AUTHORIZE = HOST + USER_SERVICE + "Service/CodeAuthorize";//获取验证码
    public static String APP_MENU = HOST + USER_SERVICE + "Service/App/Menu"; //获取菜单模板
    public static String ICON_STYLE = HOST + USER_SERVICE + "Service/App/IconStyle"; //获取icon模板
    public static String DOWNLOAD_CONFIG = HOST + USER_SERVICE + "Device/Download";//下载GW配置文件
    public static String USER_ADD_GW = HOST + USER_SERVICE + "Device/Binding2";// 用户添加GW
    public static String GW_USER = HOST + USER_SERVICE + "Device/getPhoneByDevice";// 获取GW关联用户
    public static String GW_REMOVE_USER = HOST + USER_SERVICE + "Device/removeUser";// 删除用户
    public static String GW_ADMIN_CHANGE = HOST + USER_SERVICE + "Device/changeAdmin";// 更改管理员
    public static String GET_ADMIN_CODE = HOST + USER_SERVICE + "Device/sendCode";// 管理员密码验证码
    public static String CHANGE_DEVICE_PASSWORD = HOST + USER_SERVICE + "Device/changeDevicePassword";// 密码更改
    public static String GET_DEVICE_PASSWORD = HOST + USER_SERVICE + "Device/getDevicePassword";// 获取设备密码
    /**
     * The camera-binding endpoints sit under MSG_SERVICE, not USER_SERVICE, despite their
     * user-related names.
     */
    public static String GET_CAMERA_USER = HOST + MSG_SERVICE + "mobileAuthorize/getCameraUser";// 获取关联用户
    public static String SET_CAMERA_USER = HOST + MSG_SERVICE + "mobileAuthorize/setCameraUser";// 绑定用户
    public static String CAMERA_INFO_BY_SN = HOST + MSG_SERVICE + "mobileAuthorize/getCameraUserBySN";// 通过sn获取用户信息
    public static String UNBUNDING_CAMERA = HOST + MSG_SERVICE + "mobileAuthorize/unbundling";// 移除绑定

    /**
     * These information, infrared, sensor and alarm endpoints also use MSG_SERVICE, so the URLs
     * below differ from the ones above only in their path.
     */
    public static String GET_INFO = HOST + MSG_SERVICE + "OfficeService/getInfo"; //获取具体数据
    public static String GET_NEW_INFO = HOST + MSG_SERVICE + "push/msg/getNewInfo"; //获取实时数据
    public static String ADD_INFRARED_CODE = HOST + MSG_SERVICE + "infrared/add"; //增加红外码库
    public static String GET_INFRARED_CODE = HOST + MSG_SERVICE + "infrared/get"; //获取红外码库
    public static String GET_INFRARED_UUID = HOST + MSG_SERVICE + "infrared/uuid"; //查找红外码库
    public static String GET_SENSOR_INFO = HOST + MSG_SERVICE + "sensor/getinfo"; //获取传感器数据
    public static String REMOVE_ALARM = HOST + MSG_SERVICE + "push/msg/removeInfo";//移除报警

    /**
     * The CatEye endpoints share one path segment under MSG_SERVICE and end in the action name.
     */
    public static String SET_CAT_EYE_SEND = HOST + MSG_SERVICE + "CatEye/configCatEyeSend";//设置猫眼背景图
    public static String GET_CAT_EYE_SEND = HOST + MSG_SERVICE + "CatEye/getCatEyeSend";//获取猫眼背景图
    public static String SAVE_CAT_EYE = HOST + MSG_SERVICE + "CatEye/save";//保存猫眼设备
    public static String UNBIND_CAT_EYE = HOST + MSG_SERVICE + "CatEye/unbind";//解绑猫眼
}
