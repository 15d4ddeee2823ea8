/*
 * Reply holder listing device types, each a number t with a name; getRs returns null while rs is
 * unset.
 */
package com.dalravex.assistance_core.yaokanbean;

import java.util.List;

/**
 * 红外码库: 设备类型列表 {rs: [{t, name}]}
 */
public class DeviceTypeBean {
    private List<DeviceType> rs;

    public List<DeviceType> getRs() {
        return rs;
    }

    public static class DeviceType {
        private int t;
        private String name;

        public int getT() {
            return t;
        }

        public String getName() {
            return name;
        }
    }
}
