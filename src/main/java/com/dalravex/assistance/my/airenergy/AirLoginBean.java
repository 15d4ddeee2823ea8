/*
 * Holds a parsed server reply: a result code, a message and a nested DataBean of seven device
 * readings and settings, every value kept as a String, as in the sample shown in the class
 * comment. The field names match the sample's keys letter for letter, capitals included. The class
 * does no parsing or validation itself; its getters return whatever was set, and they return null
 * until something is set.
 */
package com.dalravex.assistance.my.airenergy;

/**
 * Des：登录获取参数返回对象
 */
public class AirLoginBean {


    /**
     * result : 0
     * msg : success
     * data : {"PowerOnOff":"1","Mode":"2","RunningStatus":"0","WaterTemperature":"21.8","EnvTemperature":"23","SetHeatTemperature":"60","SetColdTemperature":"7"}
     */

    private String result;
    /**
     * In the sample, result is "0" and msg is "success", both kept as text and not as numbers.
     */
    private String msg;
    /**
     * Stays null until setData is called, so callers must check it before reading readings from
     * it.
     */
    private DataBean data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without an AirLoginBean instance.
     */
    public static class DataBean {
        /**
         * PowerOnOff : 1
         * Mode : 2
         * RunningStatus : 0
         * WaterTemperature : 21.8
         * EnvTemperature : 23
         * SetHeatTemperature : 60
         * SetColdTemperature : 7
         */

        private String PowerOnOff;
        private String Mode;
        private String RunningStatus;
        /**
         * Temperatures stay as text, such as "21.8" or "23", and any numeric use needs parsing by
         * the caller.
         */
        private String WaterTemperature;
        private String EnvTemperature;
        /**
         * The heat and cool targets are kept separately, for example "60" and "7" in the sample.
         */
        private String SetHeatTemperature;
        private String SetColdTemperature;

        public String getPowerOnOff() {
            return PowerOnOff;
        }

        public void setPowerOnOff(String PowerOnOff) {
            this.PowerOnOff = PowerOnOff;
        }

        public String getMode() {
            return Mode;
        }

        public void setMode(String Mode) {
            this.Mode = Mode;
        }

        public String getRunningStatus() {
            return RunningStatus;
        }

        public void setRunningStatus(String RunningStatus) {
            this.RunningStatus = RunningStatus;
        }

        public String getWaterTemperature() {
            return WaterTemperature;
        }

        public void setWaterTemperature(String WaterTemperature) {
            this.WaterTemperature = WaterTemperature;
        }

        public String getEnvTemperature() {
            return EnvTemperature;
        }

        public void setEnvTemperature(String EnvTemperature) {
            this.EnvTemperature = EnvTemperature;
        }

        public String getSetHeatTemperature() {
            return SetHeatTemperature;
        }

        public void setSetHeatTemperature(String SetHeatTemperature) {
            this.SetHeatTemperature = SetHeatTemperature;
        }

        public String getSetColdTemperature() {
            return SetColdTemperature;
        }

        public void setSetColdTemperature(String SetColdTemperature) {
            this.SetColdTemperature = SetColdTemperature;
        }

        /**
         * Lists all seven fields in a fixed order. A field that was never set prints as 'null' in
         * quotes, for example PowerOnOff='null'.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "PowerOnOff='" + PowerOnOff + '\'' +
                    ", Mode='" + Mode + '\'' +
                    ", RunningStatus='" + RunningStatus + '\'' +
                    ", WaterTemperature='" + WaterTemperature + '\'' +
                    ", EnvTemperature='" + EnvTemperature + '\'' +
                    ", SetHeatTemperature='" + SetHeatTemperature + '\'' +
                    ", SetColdTemperature='" + SetColdTemperature + '\'' +
                    '}';
        }
    }
}
