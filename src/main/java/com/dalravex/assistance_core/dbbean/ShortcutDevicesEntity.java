/*
 * Maps a row of view_shortcut_devices, which marks a device (devices_uuid) as a favourite on one
 * gateway (gateway_uuid), with a flag telling whether it is a sensor. DBManager reads these rows
 * per gateway in getShortcutDevicesList and removes them with deleteShortcut.
 */
package com.dalravex.assistance_core.dbbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 设备收藏表
 */
@DatabaseTable(tableName = "view_shortcut_devices")
public class ShortcutDevicesEntity {
    /***唯一id*/
    @DatabaseField(generatedId = false)
    private String uuid;
    /***网关id*/
    @DatabaseField(columnName = "gateway_uuid")
    private String gateway_uuid;

    /***设备id*/
    @DatabaseField(columnName = "devices_uuid")
    private String devices_uuid;

    /***是不是传感设备*/
    @DatabaseField(columnName = "is_sensor")
    private boolean is_sensor;


    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getGateway_uuid() {
        return gateway_uuid;
    }

    public void setGateway_uuid(String gateway_uuid) {
        this.gateway_uuid = gateway_uuid;
    }

    public String getDevices_uuid() {
        return devices_uuid;
    }

    public void setDevices_uuid(String devices_uuid) {
        this.devices_uuid = devices_uuid;
    }

    /**
     * The getter is named is_sensor rather than following bean naming; ORMLite maps the is_sensor
     * field itself, so the name of this accessor does not affect the column.
     */
    public boolean is_sensor() {
        return is_sensor;
    }

    public void setIs_sensor(boolean is_sensor) {
        this.is_sensor = is_sensor;
    }

    @Override
    public String toString() {
        return "ShortcutDevicesEntity{" +
                "uuid='" + uuid + '\'' +
                ", gateway_uuid='" + gateway_uuid + '\'' +
                ", devices_uuid='" + devices_uuid + '\'' +
                ", is_sensor=" + is_sensor +
                '}';
    }
}
