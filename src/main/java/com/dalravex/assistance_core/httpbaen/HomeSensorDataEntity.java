/*
 * Sensor reply: common result and msg plus an attribute-to-value map, empty by default.
 */
package com.dalravex.assistance_core.httpbaen;

import java.util.HashMap;

/**
 * 传感器数据: extdata 的键为属性名(如 HA_ATTRID_PM25), 值为字符串
 */
public class HomeSensorDataEntity extends ResetPasswordEntity {
    public HashMap<String, Object> extdata = new HashMap<>();

    public HashMap<String, Object> getExtdata() {
        return extdata;
    }
}
