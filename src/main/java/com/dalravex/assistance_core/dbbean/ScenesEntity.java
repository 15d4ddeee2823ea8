/*
 * Maps one row of the scenes table through ORMLite. Each row keeps a label and icon, the two int
 * zigbee_gid and zigbee_sid values, a def flag, role, gateway_uuid, a sort position, a group
 * string and a scenes_uuid. Instances come from the implicit no-argument constructor, which
 * ORMLite calls before setting fields from a row.
 */
package com.dalravex.assistance_core.dbbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 场景实体表
 *
 */
@DatabaseTable(tableName = "scenes")
public class ScenesEntity {
    /**
     * The column is named uuid after the field, and its value is stored as set by the caller,
     * never generated.
     */
    @DatabaseField(generatedId = false)
    private String uuid;
    @DatabaseField(columnName = "label")
    private String label;
    @DatabaseField(columnName = "icon")
    private String icon;
    /**
     * zigbee_gid and zigbee_sid are primitive ints, so they read 0 until set and cannot hold null.
     */
    @DatabaseField(columnName = "zigbee_gid")
    private int    zigbee_gid;
    @DatabaseField(columnName = "zigbee_sid")
    private int    zigbee_sid;
    /**
     * Persisted in a column named def. As a primitive boolean it is false unless set.
     */
    @DatabaseField(columnName = "def")
    private boolean def;
    @DatabaseField(columnName = "role")
    private String  role;
    @DatabaseField(columnName = "gateway_uuid")
    private String  gateway_uuid;
    /**
     * The class only stores this value; any ordering by it has to come from the query that reads
     * the table.
     */
    @DatabaseField(columnName = "sort")
    private int     sort;
    @DatabaseField(columnName = "scenes_group")
    private String  scenes_group;
    /**
     * scenes_uuid is a string column separate from uuid, and nothing in this class keeps the two
     * in step.
     */
    @DatabaseField(columnName = "scenes_uuid")
    private String  scenes_uuid;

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

    public int getZigbee_gid() {
        return zigbee_gid;
    }

    public void setZigbee_gid(int zigbee_gid) {
        this.zigbee_gid = zigbee_gid;
    }

    public int getZigbee_sid() {
        return zigbee_sid;
    }

    public void setZigbee_sid(int zigbee_sid) {
        this.zigbee_sid = zigbee_sid;
    }

    public boolean isDef() {
        return def;
    }

    public void setDef(boolean def) {
        this.def = def;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getGateway_uuid() {
        return gateway_uuid;
    }

    public void setGateway_uuid(String gateway_uuid) {
        this.gateway_uuid = gateway_uuid;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getScenes_group() {
        return scenes_group;
    }

    public void setScenes_group(String scenes_group) {
        this.scenes_group = scenes_group;
    }

    public String getScenes_uuid() {
        return scenes_uuid;
    }

    public void setScenes_uuid(String scenes_uuid) {
        this.scenes_uuid = scenes_uuid;
    }

    /**
     * Prints all eleven fields, with the ints and def bare and the strings in single quotes.
     */
    @Override
    public String toString() {
        return "ScenesEntity{" +
               "uuid='" + uuid + '\'' +
               ", label='" + label + '\'' +
               ", icon='" + icon + '\'' +
               ", zigbee_gid=" + zigbee_gid +
               ", zigbee_sid=" + zigbee_sid +
               ", def=" + def +
               ", role='" + role + '\'' +
               ", gateway_uuid='" + gateway_uuid + '\'' +
               ", sort=" + sort +
               ", scenes_group='" + scenes_group + '\'' +
               ", scenes_uuid='" + scenes_uuid + '\'' +
               '}';
    }
}
