/*
 * Carries the chosen ventilator settings as plain strings, one field per setting, changed in place
 * through setters. VentilatorSettingActivity creates one instance and hands the same object to
 * ValueListFragment, which reads startTime to pre-tick rows and writes it back on confirm. Its
 * setData can also write runtime, roomArea, deviceModel or funSpeed.
 */
package com.dalravex.assistance.control.devices.setting;

public class VentilatorSettingBean {
    /**
     * Every field starts as the empty string rather than null; ValueListFragment's empty-string
     * check on startTime relies on this to mean nothing chosen.
     */
    private String roomArea = "";
    private String deviceModel = "";
    private String pm25 = "";
    private String tvoc="";
    private String fumes="";
    private String runtime="";
    /**
     * Holds comma-separated ascending row positions from the start-time list, such as "2,8,14";
     * ValueListFragment writes at most four, and empty means none.
     */
    private String startTime="";
    private String funSpeed="";


    public String getRoomArea() {
        return roomArea;
    }

    public void setRoomArea(String roomArea) {
        this.roomArea = roomArea;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getPm25() {
        return pm25;
    }

    public void setPm25(String pm25) {
        this.pm25 = pm25;
    }

    public String getTvoc() {
        return tvoc;
    }

    public void setTvoc(String tvoc) {
        this.tvoc = tvoc;
    }

    public String getFumes() {
        return fumes;
    }

    public void setFumes(String fumes) {
        this.fumes = fumes;
    }

    public String getRuntime() {
        return runtime;
    }

    public void setRuntime(String runtime) {
        this.runtime = runtime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getFunSpeed() {
        return funSpeed;
    }

    public void setFunSpeed(String funSpeed) {
        this.funSpeed = funSpeed;
    }

    /**
     * Every field prints quoted, so an empty field shows as ''.
     */
    @Override
    public String toString() {
        return "VentilatorSettingBean{" +
                "roomArea='" + roomArea + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", pm25='" + pm25 + '\'' +
                ", tvoc='" + tvoc + '\'' +
                ", fumes='" + fumes + '\'' +
                ", runtime='" + runtime + '\'' +
                ", startTime='" + startTime + '\'' +
                ", funSpeed='" + funSpeed + '\'' +
                '}';
    }
}
