package com.dalravex.assistance_core.dbbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 空间(房间)实体表
 * <p>
 * Rows are written by ConfigEntity from the gateway configuration and deleted per gateway_uuid.
 * Devices point at a space by its name (devices.spatial_name), not by its uuid.
 */
@DatabaseTable(tableName = "spaces")
public class SpacesEntity {
    /**
     * Plain column named uuid whose value the caller supplies; no column is an ORMLite id.
     */
    @DatabaseField(generatedId = false)
    private String uuid;
    /***空间名称，设备的 spatial_name 与之对应*/
    @DatabaseField(columnName = "name")
    private String name;
    /***显示名称*/
    @DatabaseField(columnName = "label")
    private String label;
    /***图标*/
    @DatabaseField(columnName = "icon")
    private String icon;
    /***空间分组*/
    @DatabaseField(columnName = "spatial_group")
    private String spatial_group;
    /***网关id*/
    @DatabaseField(columnName = "gateway_uuid")
    private String gateway_uuid;
    /***排序，配置中的顺序*/
    @DatabaseField(columnName = "sort")
    private int    sort;

    /**
     * Needed by ORMLite.
     */
    public SpacesEntity() {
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

    public String getSpatial_group() {
        return spatial_group;
    }

    public void setSpatial_group(String spatial_group) {
        this.spatial_group = spatial_group;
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

    @Override
    public String toString() {
        return "SpacesEntity{" +
               "uuid='" + uuid + '\'' +
               ", name='" + name + '\'' +
               ", label='" + label + '\'' +
               ", icon='" + icon + '\'' +
               ", spatial_group='" + spatial_group + '\'' +
               ", gateway_uuid='" + gateway_uuid + '\'' +
               ", sort=" + sort +
               '}';
    }
}
