/*
 * Holds setting values as a mutable bean: roomArea, deviceModel and funSpeed as string-to-string
 * maps, and pm25, tvoc, fumes, runtime and startTime as strings, each with a getter and setter,
 * plus a toString for logging. No field has an initializer, so each starts as null until its
 * setter runs.
 */
package com.dalravex.assistance.control.devices.setting;

import java.util.HashMap;

public class SettingBean {
    private HashMap<String, String> roomArea;
    private HashMap<String, String> deviceModel;
    private String pm25;
    private String tvoc;
    private String fumes;
    private String runtime;
    private String startTime;
    private HashMap<String, String> funSpeed;


    /**
     * Returns the stored map itself, so a caller that edits the returned map edits this bean's
     * contents.
     */
    public HashMap<String, String> getRoomArea() {
        return roomArea;
    }

    /**
     * Keeps the passed map reference rather than a copy, so later changes the caller makes to that
     * map show up here.
     */
    public void setRoomArea(HashMap<String, String> roomArea) {
        this.roomArea = roomArea;
    }

    public HashMap<String, String> getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(HashMap<String, String> deviceModel) {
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

    public HashMap<String, String> getFunSpeed() {
        return funSpeed;
    }

    public void setFunSpeed(HashMap<String, String> funSpeed) {
        this.funSpeed = funSpeed;
    }

    /**
     * Map fields print through HashMap's own toString and string fields are quoted; a field never
     * set prints as null.
     */
    @Override
    public String toString() {
        return "SettingBean{" +
                "roomArea=" + roomArea +
                ", deviceModel=" + deviceModel +
                ", pm25='" + pm25 + '\'' +
                ", tvoc='" + tvoc + '\'' +
                ", fumes='" + fumes + '\'' +
                ", runtime='" + runtime + '\'' +
                ", startTime='" + startTime + '\'' +
                ", funSpeed=" + funSpeed +
                '}';
    }
}
