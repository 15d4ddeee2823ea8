/*
 * ORMLite maps each bottom-menu entry to a row of the menu table with its label, icon key, handler
 * class name, role, enabled flag, sort order, pad-only flag and sync version. The class only holds
 * values: it has a no-argument constructor for ORMLite, getter and setter pairs, and a toString
 * that lists all nine fields.
 */
package com.dalravex.assistance_core.dbbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 底部菜单实体表
 * <p>
 * Filled from the cloud menu at login; LoginUtil deletes every row and writes them again when the
 * cloud's sync version is higher than the stored one.
 */
@DatabaseTable(tableName = "menu")
public class MenuEntity {
    /***唯一id*/
    @DatabaseField(generatedId = false)
    private String  uuid;
    /***显示名称*/
    @DatabaseField(columnName = "label")
    private String  label;
    /***图标，icon_style 中 handler_name=navigationTab 的 key*/
    @DatabaseField(columnName = "icon")
    private String  icon;
    /***fragment 的完整类名*/
    @DatabaseField(columnName = "handler")
    private String  handler;
    /***角色*/
    @DatabaseField(columnName = "role")
    private String  role;
    /***是否启用*/
    @DatabaseField(columnName = "enable")
    private boolean enable;
    /***排序*/
    @DatabaseField(columnName = "sort")
    private int     sort;
    /***是否只在平板上显示，MainActivity 跳过为 true 的菜单*/
    @DatabaseField(columnName = "is_pad")
    private boolean is_pad;
    /***同步版本号*/
    @DatabaseField(columnName = "sync_version")
    private int     sync_version;

    /**
     * Needed by ORMLite.
     */
    public MenuEntity() {
    }

    /**
     * uuid is supplied by the caller; with generatedId false and no id flag, ORMLite does not
     * treat it as the table's id column.
     */
    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Stored as free text; nothing here checks that it names a fragment class.
     */
    public String getHandler() {
        return handler;
    }

    public void setHandler(String handler) {
        this.handler = handler;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    /**
     * enable and is_pad are separate flags; nothing in this class ties one to the other.
     */
    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * Plain int ordering key, 0 until set; two menus with the same value get no tie-break here.
     */
    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public boolean is_pad() {
        return is_pad;
    }

    public void setIs_pad(boolean is_pad) {
        this.is_pad = is_pad;
    }

    /**
     * Kept per row; this class holds no table-wide version.
     */
    public int getSync_version() {
        return sync_version;
    }

    public void setSync_version(int sync_version) {
        this.sync_version = sync_version;
    }

    /**
     * Lists all nine fields in declaration order.
     */
    @Override
    public String toString() {
        return "MenuEntity{" +
               "uuid='" + uuid + '\'' +
               ", label='" + label + '\'' +
               ", icon='" + icon + '\'' +
               ", handler='" + handler + '\'' +
               ", role='" + role + '\'' +
               ", enable=" + enable +
               ", sort=" + sort +
               ", is_pad=" + is_pad +
               ", sync_version=" + sync_version +
               '}';
    }
}
