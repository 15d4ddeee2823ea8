/*
 * Wraps a map of strings to CodeBean so it can travel as one Serializable value; serialization
 * succeeds only if the map instance and its CodeBean values are serializable too.
 */
package com.dalravex.assistance.my.encoding;

import com.dalravex.assistance_core.httpbaen.CodeBean;

import java.io.Serializable;
import java.util.Map;

/**
 * 可序列化的对象
 */

public class SerializableMap implements Serializable {

    private Map<String, CodeBean> map;

    public Map<String, CodeBean> getMap() {
        return map;
    }

    public void setMap(Map<String, CodeBean> map) {
        this.map = map;
    }
}
