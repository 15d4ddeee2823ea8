/*
 * Maps one row of the ORMLite table scenes_output, which ties a scene (scenes_uuid) on a gateway
 * (gateway_uuid) to a device (devices_uuid) and the command it should receive, stored as a command
 * id plus a key and a value. Every column is a String with plain getters and setters, and ORMLite
 * fills and reads the fields directly by their column names.
 */
package com.dalravex.assistance_core.dbbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 场景配置表
 */
@DatabaseTable(tableName = "scenes_output")
public class ScenesOutputEntity {
    /***唯一id*/
    @DatabaseField(generatedId = false)
    private String uuid;
    /**设备id*/
    @DatabaseField(columnName = "devices_uuid")
    private String devices_uuid;
    /**场景id*/
    @DatabaseField(columnName = "scenes_uuid")
    private String scenes_uuid;
    /***设备命令id*/
    @DatabaseField(columnName = "cmd_id")
    private String cmd_id;
    /***设备命令对应key*/
    @DatabaseField(columnName = "cmd_key")
    private String cmd_key;
    /**设备命令对应值*/
    @DatabaseField(columnName = "cmd_value")
    private String cmd_value;


    /***网关id*/
    @DatabaseField(columnName = "gateway_uuid")
    private String gateway_uuid;

    /**
     * uuid is mapped with generatedId = false, so ORMLite never generates it; the caller must set
     * it with setUuid before the row is created.
     */
    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getDevices_uuid() {
        return devices_uuid;
    }

    public void setDevices_uuid(String devices_uuid) {
        this.devices_uuid = devices_uuid;
    }

    public String getScenes_uuid() {
        return scenes_uuid;
    }

    public void setScenes_uuid(String scenes_uuid) {
        this.scenes_uuid = scenes_uuid;
    }

    public String getCmd_id() {
        return cmd_id;
    }

    public void setCmd_id(String cmd_id) {
        this.cmd_id = cmd_id;
    }

    public String getCmd_key() {
        return cmd_key;
    }

    public void setCmd_key(String cmd_key) {
        this.cmd_key = cmd_key;
    }

    public String getCmd_value() {
        return cmd_value;
    }

    public void setCmd_value(String cmd_value) {
        this.cmd_value = cmd_value;
    }

    public String getGateway_uuid() {
        return gateway_uuid;
    }

    public void setGateway_uuid(String gateway_uuid) {
        this.gateway_uuid = gateway_uuid;
    }
}
