/*
 * Holds app-wide settings and constant strings: web path prefixes, application type codes, server
 * hosts, package-name strings for each product, device state names, broadcast actions and vendor
 * endpoints. Most fields are static but not final. AppContext overwrites applicationType and
 * authorities at startup, so other code reads the current values rather than these initial ones.
 */
package com.dalravex.assistance;

/**
 * 全局参数
 */
public class GlobalVariable {

    public static String WEB = "NewAssistanceWeb/";//Office house
    public static String COMMNUITY_WEB = "NewIcos/";

    /**
     * The type codes are 5, 6 and 9. applicationType starts at the community code 6, and
     * AppContext replaces it at startup with ProductFlavorData.applicationType.
     */
    public static int zytType = 5;//office
    public static int communityZytType = 6;
    public static int officeZytType = 9;
    public static int applicationType = communityZytType;//apk application type,默认传的是社区的
    public static String HOST = "http://service.example/";

    /**
     * This is a mutable flag that AppContext.logout resets to false.
     */
    public static boolean isEnter = false;
    public static String HOST_TEST = "http://192.168.4.250:8887/";
    public static String authoritiesCommunity = "com.dalravex.assistance.community";
    public static String authoritiesShz = "com.dalravex.assistance.shz";
    public static String authoritiesZyt = "com.dalravex.assistance.zyt";
    public static String authoritiesSgai = "com.dalravex.assistance.sgai";
    public static String authoritiesOffice = "com.dalravex.assistance.office";
    /**
     * The value starts equal to authoritiesCommunity, which matches the community APPLICATION_ID
     * in BuildConfig. AppContext copies ProductFlavorData.authorities over it.
     */
    public static String authorities = authoritiesCommunity;//包名

    /**
     * Device states are plain strings, so comparisons against them need equals rather than ==.
     */
    public static String Devices_default = "default";
    public static String Devices_binded_open = "binded_open";//已绑定开,未联网开
    public static String Devices_binded_close = "binded_close";//已绑定关,未联网关
    public static String Devices_open = "open";
    public static String Devices_close = "close";
    public static String Devices_bind = "bind";
    public static String Devices_wait = "wait";
    public static String Devices_lock_open = "lock_open";
    public static String Devices_lock_close = "lock_close";

    public static String ShortcutId = "shortcutId";//快捷方式

    /**广播Action、绑定/取消绑定 */
    public static final String BROADCAST_DEVICE_BIND_ACTION1 = "dalravex.device.bind.action";

    /**广播Action、切换网关 */
    public static final String BROADCAST_SWITCH_GATEWAY_ACTION1 = "dalravex.switch.gateway.action1";
    /**
     * The two gateway-switch actions differ only in their action1 and action2 endings, so a
     * receiver registered for one does not get the other.
     */
    public static final String BROADCAST_SWITCH_GATEWAY_ACTION2 = "dalravex.switch.gateway.action2";

    /**广播Action、登出 */
    public static final String BROADCAST_LOGOUT = "dalravex.logout";

    /** 广播Action、添加场景界面 */
    public static final String BROADCAST_ADD_SCENES = "dalravex.assistance.scene.add";

    /** 广播Action、添加家居设备界面 */
    public static final String BROADCAST_ADD_EQUIPMENT = "dalravex.assistance.control.add";

    /**广播Action、让标签从网络端主动读取设备列表Action*/
    public static final String BROADCAST_DEVICES_READ_CONTROL_NOTIFY_ACTION = "dalravex.devices.read.control.notify";
    public static final String BROADCAST_SECURITY_READ_CONTROL_NOTIFY_ACTION = "dalravex.security.read.control.notify";


    /** 厂家相关 */
    public static final String ADD_AIR_ENERGY = "http://service.example/HeatPump/SetHeatPump";//在厂家平台添加家庭网关
    public static final String DELETE_AIR_ENERGY = "http://service.example/HeatPump/UnbundlingHeatpump";//在厂家平台删除家庭网关
    public static final String GET_INFO_AIR_ENERGY = "http://service.example/HeatPump/GetMonitorDetail";//获取空气能设备信息
    public static final String SET_AIR_ENERGY = "http://service.example/HeatPump/SendCmd";//设置空气能设备的状态
    public static final String GET_BIND_INFO = "http://service.example/HeatPump/getHeatpump";//获取空气能设备的绑定状态
    /**
     * This is written as 15*1000, which gives 15000. It is not final, so other code can change it.
     */
    public static int ReadTaskWaitTime = 15*1000;

}
