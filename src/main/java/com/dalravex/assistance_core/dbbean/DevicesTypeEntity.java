package com.dalravex.assistance_core.dbbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 设备类型表
 * <p>
 * ConfigEntity replaces a device's typename with the uuid of the row whose name equals it; a
 * typename with no row is stored unchanged in devices.type_uuid. Nothing in the app writes this
 * table, so rows can only come with the asset database.
 */
@DatabaseTable(tableName = "devices_type")
public class DevicesTypeEntity {
    /***唯一id*/
    @DatabaseField(generatedId = false)
    private String uuid;
    /***类型名称，与网关配置中的 typename 比较，不能为 null*/
    @DatabaseField(columnName = "name")
    private String name;

    /**
     * Needed by ORMLite.
     */
    public DevicesTypeEntity() {
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "DevicesTypeEntity{" +
               "uuid='" + uuid + '\'' +
               ", name='" + name + '\'' +
               '}';
    }
}
