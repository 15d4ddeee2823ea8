/*
 * Reply holder listing the brands of one device type; rs has no initializer or setter, so getRs
 * returns null until it is filled.
 */
package com.dalravex.assistance_core.yaokanbean;

import java.util.List;

/**
 * 红外码库: 某类型的品牌列表 {rs: [{bid, name}]}
 */
public class BrandsByTypeBean {
    private List<BrandsByType> rs;

    public List<BrandsByType> getRs() {
        return rs;
    }

    public static class BrandsByType {
        private int bid;
        private String name;

        public int getBid() {
            return bid;
        }

        public String getName() {
            return name;
        }
    }
}
