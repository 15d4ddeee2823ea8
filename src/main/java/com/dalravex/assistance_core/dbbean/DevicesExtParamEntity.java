/*
 * Maps one row of the devices_ext_param table through ORMLite. Each row holds a key and value pair
 * together with label, name and line columns, an int edit value and a gateway_uuid. There is no
 * constructor of its own, so ORMLite uses the implicit no-argument one before filling fields by
 * reflection. Without a toString override, logging shows Object's default class-and-hash form.
 */
package com.dalravex.assistance_core.dbbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 设备状态扩张属性实体表
 *
 */
@DatabaseTable(tableName = "devices_ext_param")
public class DevicesExtParamEntity {
    /**
     * The column is named uuid after the field, and ORMLite stores the caller's value rather than
     * generating one.
     */
    @DatabaseField(generatedId = false)
    private String uuid;

    @DatabaseField(columnName = "label")
    private String label;

    /**
     * A plain string column, not an ORMLite foreign field, so reading a row never loads a device
     * object. Any match against devices comes only from code that compares the strings.
     */
    @DatabaseField(columnName = "devices_uuid")
    private String devices_uuid;

    @DatabaseField(columnName = "ext_name")
    private String ext_name;

    /**
     * A primitive int, so an unset value is stored as 0.
     */
    @DatabaseField(columnName = "ext_edit")
    private int ext_edit;

    @DatabaseField(columnName = "ext_line_spatialname")
    private String ext_line_spatialname;

    @DatabaseField(columnName = "ext_line_name")
    private String ext_line_name;

    /**
     * Both key and value are strings, so any numeric or boolean meaning has to be parsed by
     * whoever reads them.
     */
    @DatabaseField(columnName = "ext_key")
    private String ext_key;

    @DatabaseField(columnName = "ext_value")
    private String ext_value;

    @DatabaseField(columnName = "gateway_uuid")
    private String gateway_uuid;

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

    public int getExt_edit() {
        return ext_edit;
    }

    public void setExt_edit(int ext_edit) {
        this.ext_edit = ext_edit;
    }

    public String getExt_key() {
        return ext_key;
    }

    public void setExt_key(String ext_key) {
        this.ext_key = ext_key;
    }

    public String getExt_value() {
        return ext_value;
    }

    public void setExt_value(String ext_value) {
        this.ext_value = ext_value;
    }

    public String getDevices_uuid() {
        return devices_uuid;
    }

    public void setDevices_uuid(String devices_uuid) {
        this.devices_uuid = devices_uuid;
    }

    public String getExt_name() {
        return ext_name;
    }

    public void setExt_name(String ext_name) {
        this.ext_name = ext_name;
    }

    public String getGateway_uuid() {
        return gateway_uuid;
    }

    public void setGateway_uuid(String gateway_uuid) {
        this.gateway_uuid = gateway_uuid;
    }

    public String getExt_line_name() {
        return ext_line_name;
    }

    public void setExt_line_name(String ext_line_name) {
        this.ext_line_name = ext_line_name;
    }

    public String getExt_line_spatialname() {
        return ext_line_spatialname;
    }

    public void setExt_line_spatialname(String ext_line_spatialname) {
        this.ext_line_spatialname = ext_line_spatialname;
    }
}
