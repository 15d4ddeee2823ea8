/*
 * Holds the camera cloud's online-status reply. data.onLine is a string that callers compare with
 * "1", and it starts as "", so a missing value reads as not online.
 */
package com.dalravex.assistance_core.camerabean;

/**
 * 设备在线状态: result.data.onLine "1" 在线
 */
public class DeviceOnlineBean {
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
        public String onLine = "";

        public String getOnLine() {
            return onLine;
        }
    }
}
