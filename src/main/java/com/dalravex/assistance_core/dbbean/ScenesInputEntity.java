/*
 * Maps one row of the scenes_input table through ORMLite. Each row holds an enable flag, a weeks
 * string, begin and end dates and times, an int keep, and the string columns devices_uuid,
 * scenes_uuid and gateway_uuid. The class does no scheduling or validation and only stores what
 * callers set. ORMLite creates instances with the implicit no-argument constructor.
 */
package com.dalravex.assistance_core.dbbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 场景触发定时实体表
 *
 */
@DatabaseTable(tableName = "scenes_input")
public class ScenesInputEntity {
    @DatabaseField(generatedId = false)
    private String  uuid;
    @DatabaseField(columnName = "devices_uuid")
    private String  devices_uuid;
    /**
     * A primitive boolean, so it is false until set.
     */
    @DatabaseField(columnName = "enable")
    private boolean enable;
    /**
     * weeks and the four date and time fields are raw strings. No format is parsed or checked
     * here, so nothing makes begin come before end.
     */
    @DatabaseField(columnName = "weeks")
    private String  weeks;
    @DatabaseField(columnName = "begin_date")
    private String  begin_date;
    @DatabaseField(columnName = "end_date")
    private String  end_date;
    @DatabaseField(columnName = "begin_time")
    private String  begin_time;
    @DatabaseField(columnName = "end_time")
    private String  end_time;
    /**
     * A primitive int, so it is 0 when never set.
     */
    @DatabaseField(columnName = "keep")
    private int     keep;
    /**
     * A plain string column rather than an ORMLite foreign field, so no scene object is loaded
     * with the row.
     */
    @DatabaseField(columnName = "scenes_uuid")
    private String  scenes_uuid;
    @DatabaseField(columnName = "gateway_uuid")
    private String  gateway_uuid;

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

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getWeeks() {
        return weeks;
    }

    public void setWeeks(String weeks) {
        this.weeks = weeks;
    }

    public String getBegin_date() {
        return begin_date;
    }

    public void setBegin_date(String begin_date) {
        this.begin_date = begin_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public int getKeep() {
        return keep;
    }

    public void setKeep(int keep) {
        this.keep = keep;
    }

    public String getScenes_uuid() {
        return scenes_uuid;
    }

    public void setScenes_uuid(String scenes_uuid) {
        this.scenes_uuid = scenes_uuid;
    }

    public String getGateway_uuid() {
        return gateway_uuid;
    }

    public void setGateway_uuid(String gateway_uuid) {
        this.gateway_uuid = gateway_uuid;
    }
}
