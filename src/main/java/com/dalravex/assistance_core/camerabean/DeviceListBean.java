/*
 * Holds the camera cloud's device-list reply: the inherited code and msg, then data with count and
 * devices, each device carrying only its id. Every level starts non-null, so
 * getResult().getData().getDevices() can be walked without null checks.
 */
package com.dalravex.assistance_core.camerabean;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号下的设备列表: result.data.{count, devices[].deviceId}
 */
public class DeviceListBean {
    public Result result = new Result();

    public Result getResult() {
        return result;
    }

    public static class Result extends ResultBean.Result {
        public Data data = new Data();

        public Data getData() {
            return data;
        }
    }

    public static class Data {
        /**
         * Read as sent; nothing ties it to devices.size().
         */
        public int count;
        public List<Device> devices = new ArrayList<>();

        public int getCount() {
            return count;
        }

        public List<Device> getDevices() {
            return devices;
        }
    }

    public static class Device {
        public String deviceId = "";

        public String getDeviceId() {
            return deviceId;
        }
    }
}
