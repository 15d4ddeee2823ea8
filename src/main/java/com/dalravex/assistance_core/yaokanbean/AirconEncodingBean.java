/*
 * Holds one air conditioner's expanded codes, a type string and a list of (function number, code)
 * pairs; with no list setter, entries are added to the live list getV returns.
 */
package com.dalravex.assistance_core.yaokanbean;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板空调展开后的编码: type 为 "类型_品牌_型号", v 为 (k 功能号, v 编码) 列表
 */
public class AirconEncodingBean {
    private String type;
    private List<AirconEncoding> v = new ArrayList<>();

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<AirconEncoding> getV() {
        return v;
    }

    /**
     * Non-static inner class, so each pair can only be created through an enclosing
     * AirconEncodingBean instance.
     */
    public class AirconEncoding {
        private int k;
        private String v;

        public int getK() {
            return k;
        }

        public void setK(int k) {
            this.k = k;
        }

        public String getV() {
            return v;
        }

        public void setV(String v) {
            this.v = v;
        }
    }
}
