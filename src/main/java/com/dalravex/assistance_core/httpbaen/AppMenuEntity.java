/*
 * Holds the home menu reply as a list of IndexMenus entries, one per menu item, each with its
 * uuid, label, icon, handler, role, enable flag, sort value and is_pad flag. Every string starts
 * as "" and the list starts empty, so a reply that omits a field still reads back non-null.
 */
package com.dalravex.assistance_core.httpbaen;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页菜单模板
 */
public class AppMenuEntity {
    public List<IndexMenus> indexMenu = new ArrayList<>();

    public List<IndexMenus> getIndexMenu() {
        return indexMenu;
    }

    public static class IndexMenus {
        public String uuid = "";
        public String label = "";
        public String icon = "";
        public String handler = "";
        public String role = "";
        public boolean enable;
        /**
         * Order key for the entries; nothing in this class sorts by it.
         */
        public int sort;
        public boolean is_pad;

        public String getUuid() {
            return uuid;
        }

        public String getLabel() {
            return label;
        }

        public String getIcon() {
            return icon;
        }

        public String getHandler() {
            return handler;
        }

        public String getRole() {
            return role;
        }

        public boolean isEnable() {
            return enable;
        }

        public int getSort() {
            return sort;
        }

        public boolean is_pad() {
            return is_pad;
        }
    }
}
