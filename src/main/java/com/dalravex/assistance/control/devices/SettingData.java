package com.dalravex.assistance.control.devices;

/**
 * One row of a device's settings list: the setting's name and the value shown for it.
 */
public class SettingData {
    private String settingName;
    private String settingValue;

    public String getSettingName() {
        return settingName;
    }

    public void setSettingName(String settingName) {
        this.settingName = settingName;
    }

    public String getSettingValue() {
        return settingValue;
    }

    public void setSettingValue(String settingValue) {
        this.settingValue = settingValue;
    }
}
