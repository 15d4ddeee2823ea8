/*
 * Keeps one heating sub-device as a map of attribute name to value; getAttribute gives "" for any
 * attribute that is unset or set to null.
 */
package com.dalravex.assistance_core.httpbaen;

import java.util.HashMap;
import java.util.Map;

/**
 * 采暖设备的一个子设备（网关 equipment/get3 返回的一个节点），属性名到属性值
 */
public class HeatingPlantBean {
    private final Map<String, String> attributes = new HashMap<>();

    public String getAttribute(String name) {
        String value = attributes.get(name);
        return value == null ? "" : value;
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }
}
