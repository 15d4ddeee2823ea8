/*
 * Holds app-wide constants: broadcast action strings that screens and services use to signal each
 * other (lock screen, security alerts, list refreshes, network changes, logout-related keys),
 * acknowledgement codes, config file names, log level switches and P2P intent actions. Every
 * member is static final and holds a compile-time constant, so other classes read them directly
 * without creating an instance.
 */
package com.dalravex.assistance;

public class DroidGlobalEntity {
    /**
     * Ends with a dot so a suffix can be appended directly: "com.dalravex.assistance." + "community"
     * gives the community application id.
     */
    public static final String PACKAGE_NAME = "com.dalravex.assistance.";//包名

    public static final String TEMP_DATA = "temp_data";//临时数据

    public static final int MENU_CLOSE = -99;//关闭

    /**
     * For example, a margin of 2 units works out to 2 * 30 = 60.
     */
    public static final int PIX_UNIT = 30;//参数，Xml里的margin为PIX_UNIT的倍数
    public static final int Y_OFFSET = 20;//y的偏移量
    public static final int X_OFFSET = 10;//x的偏移量

    /** 广播action :锁屏,在所有需要锁屏的界面都应该发此广播 */
    public static final String LOCKED_LOCAL_SCREEN = "dalravex.local.message.locked";
    /**
     * These are the key and video variants of the lock broadcast. Each action string is distinct,
     * so a receiver can filter for just one screen.
     */
    public static final String LOCKED_KEY_SCREEN = "dalravex.main.key.locked";
    public static final String LOCKED_VIDEO_SCREEN = "dalravex.video.screen.locked";

    /** 广播action：安防设置中的报警消息通知 */
    public static final String BROADCAST_SECURITY_ALERM = "dalravex.security.alerm.msg";

    /**广播action：安防页面打开app图标时接到广播 */
    public static final String BROADCAST_SECURITY_SHORTCUT = "dalravex.launcher.shourtcut";

    /**广播action：房间分类设置界面保存房间名字返回广播 */
    public static final String BROADCAST_CONDITION_SAVE_BACK = "dalravex.condition.save.back";

    /**广播action：扩展配置默认首页界面选中发出的广播 */
    public static final String BROADCAST_EXT_CONFIG_CHANAGE = "dalravex.config.extconfig.chanage";

    /**广播action：发送info界面信息列表刷新广播 */
    public static final String BROADCAST_INFO_MESSAGE = "dalravex.info.message";

    /**广播action：发送info页面菜单刷新广播 */
    public static final String BROADCAST_INFO_PAGE_MENU = "dalravex.info.page.menu";

    /**广播action：发送网络连接状态改变广播 */
    public static final String BROADCAST_NETWORK_STATE_CHANAGE = "dalravex.network.state.chanage";

    /**广播action：发送网络IP改变广播 */
    public static final String BROADCAST_NETWORK_IP_CHANAGE = "dalravex.network.ip.chanage";

    /**广播action：退出单机模式广播 */
    public static final String BROADCAST_KEY_EXIT_SINGLE_EQUIPMENT = "dalravex.key.exit.single.equipment";

    /**广播action:通知场景设置方案option设备添加刷新gridview*/
    public static final String BROADCAST_REFRESH_CLOCK_SCENE_OPTION_EQUIPMENT_LIST = "dalravex.setting.scene.option.equipment.list";
    
    /**广播action:通知设备刷新广播*/
    public static final String BROADCAST_REFRESH_EQUIPMENT_STATUS = "dalravex.controlindex.equipment.status";

    /** 广播action:设防、撤防、开锁 */
    public static final String BROADCAST_KEY_OPEN_LOCK = "dalravex.key.open.lock";
    /**
     * The answer action sits beside the open-lock action, and receivers tell the two apart by the
     * exact action string.
     */
    public static final String BROADCAST_KEY_ANSWER = "dalravex.key.answer";

    /** 广播action:通知场景设置方案设备添加刷新gridview */
    public static final String BROADCAST_REFRESH_CLOCK_LIST_INFO = "dalravex.setting.clock.info";

    /** 广播action:通知非定时刷新设备列表 */
    public static final String BROADCAST_REFRESH_UNCLOCK_LIST_INFO = "dalravex.setting.unclock.info";
    /**
     * These are plain refresh actions for grid and list views. They share the dalravex.setting.
     * prefix with the clock refresh actions above.
     */
    public static final String BROADCAST_REFRESH_GRIDVIEW = "dalravex.setting.gridview";
    public static final String BROADCAST_REFRESH_LISTVIEW = "dalravex.setting.listview";
    public static final String BROADCAST_REFRESH_MULTI_GRIDVIEW = "dalravex.setting.multi.gridview";
    public static final String BROADCAST_REFRESH_MULTI_CHILDREN_GRIDVIEW = "dalravex.setting.multi.children.gridview";

    /** 广播action:通知刷新设备非定时执行列表*/
    public static final String BROADCAST_REFRESH_EQUIPMENT_UNCLOCK_LIST = "dalravex.setting.equipment.unclock.refresh";

    /** 广播action:通知刷新主页标签更新 */
    public static final String BROADCAST_REFRESH_MAIN_TAG = "dalravex.refresh.main.tag";
    
    /** 广播Action:来电消息 */
    public static final String BROADCAST_INCOMING_CALL_PHONE = "dalravex.incoming.call";

    /** 广播Action:启动service广播 */
    public static final String BROADCAST_STARTED_SERVICE_ACTION = "dalravex.started.service";

    /**
     * These are bare file names with no directory part.
     */
    public static final String SYSTEM_XML_FILENAME = "systemconfig.xml";
    public static final String EXT_XML_FILENAME = "ext.xml";
    public static final String HTTP = "HTTP";

    /**
     * The four ack codes count down by one from 9999 and are all distinct, so a switch on the code
     * can tell them apart.
     */
    public static final int ACK_PWD_ERROR = 9999;//用户密码错误的ack
    public static final int ACK_NET_ERROR = 9998;  //网络错误的ack
    public static final int ACK_SUCCESS = 9997;//成功的ack
    public static final int ACK_INSUFFICIENT_PERMISSIONS = 9996;//权限不足
    /**
     * Uses the full package prefix, unlike the short dalravex.* actions above.
     */
    public static final String ACK_RET_CHECK_PASSWORD = "com.dalravex.assistance.ACK_RET_CHECK_PASSWORD";

    /**
     * All three log flags are false, and GD_LOG_LEVEL is GD_LOG_LEVEL_NONE, so every GD log
     * category is switched off with these values.
     */
    public static final boolean GD_INFO_LOGS_ENABLED = false;
    public static final boolean GD_ERROR_LOGS_ENABLED = false;
    public static final boolean GD_WARNING_LOGS_ENABLED = false;
    /**
     * The levels are ranked from 0 for none up to 3 for info, with error below warning below info.
     */
    private static final int GD_LOG_LEVEL_NONE = 0;
    private static final int GD_LOG_LEVEL_ERROR = 1;
    private static final int GD_LOG_LEVEL_WARNING = 2;
    private static final int GD_LOG_LEVEL_INFO = 3;
    //默认不输出日志
    private static final int GD_LOG_LEVEL = GD_LOG_LEVEL_NONE;

    /**
     * The P2P intent actions use the full package prefix, like ACK_RET_CHECK_PASSWORD.
     */
    public static final String P2P_ACCEPT = "com.dalravex.assistance.P2P_ACCEPT";
    public static final String P2P_READY = "com.dalravex.assistance.P2P_READY";
    public static final String P2P_REJECT = "com.dalravex.assistance.P2P_REJECT";
    public static final String P2P_MONITOR_NUMBER_CHANGE = "com.dalravex.assistance.P2P_MONITOR_NUMBER_CHANGE";
    public static final String P2P_RESOLUTION_CHANGE = "com.dalravex.assistance.P2P_RESOLUTION_CHANGE";

	/**
	 * This inner class is not static, but its fields are compile-time constants, so they are read
	 * as DroidGlobalEntity.Equipment.NOT_REPEAT without any instance.
	 */
	public class Equipment {
        public static final String NOT_REPEAT = "永不";//表示不让重复
        public static final String EVERY_DAY = "每天";//表示每天重复
	}

}
