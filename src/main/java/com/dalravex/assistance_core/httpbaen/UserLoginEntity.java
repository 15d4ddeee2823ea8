/*
 * Models the login reply. Besides the integer result and msg it carries the user token, base-table
 * versions in sync, the theme uuid and the gateways bound to the user. The lists and the theme
 * object are created up front and the strings start as "", so a failed login that omits these
 * fields still reads as empty lists and an empty theme uuid instead of null.
 */
package com.dalravex.assistance_core.httpbaen;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录结果: result 1 成功, 0 失败(msg 为原因)
 */
public class UserLoginEntity {
    public int result;
    public String msg = "";
    public String userToken = "";
    public List<SyncData> sync = new ArrayList<>();
    public Theme theme = new Theme();
    public List<GatewayData> gateway = new ArrayList<>();

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public String getUserToken() {
        return userToken;
    }

    public List<SyncData> getSync() {
        return sync;
    }

    public Theme getTheme() {
        return theme;
    }

    public List<GatewayData> getGateway() {
        return gateway;
    }

    /** 基本表版本: tableName 为 APP_INDEX_MENU 或 APP_ICON_STYLE */
    public static class SyncData {
        /**
         * Unlike the other string fields, tableName has no default and stays null when the reply
         * omits it.
         */
        public String tableName;
        public int version;

        public String getTableName() {
            return tableName;
        }

        public int getVersion() {
            return version;
        }
    }

    public static class Theme {
        public String uuid = "";

        public String getUuid() {
            return uuid;
        }
    }

    /** 用户绑定的网关 */
    public static class GatewayData {
        public String gateway = "";
        public int configVersion;
        public String label = "";
        public String deviceID = "";
        public String gatewayVersion = "";
        /**
         * An int here, while UserByGatewayEntity carries user_type as a boolean; the two are not
         * interchangeable.
         */
        public int user_type;
        public String permission = "";

        public String getGateway() {
            return gateway;
        }

        public int getConfigVersion() {
            return configVersion;
        }

        public String getLabel() {
            return label;
        }

        public String getDeviceID() {
            return deviceID;
        }

        public String getGatewayVersion() {
            return gatewayVersion;
        }

        public int getUser_type() {
            return user_type;
        }

        public String getPermission() {
            return permission;
        }
    }
}
