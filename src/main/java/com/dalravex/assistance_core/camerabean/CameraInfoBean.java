/*
 * Holds the camera cloud's device-detail reply: the inherited code and msg, then data with the
 * device id, model, comma-separated abilities, status and a list of channels. Fields are public
 * with getters, and most start as empty strings or an empty list.
 */
package com.dalravex.assistance_core.camerabean;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备详情: result.data 为空表示未取到
 */
public class CameraInfoBean {
    public Result result = new Result();

    public Result getResult() {
        return result;
    }

    public static class Result extends ResultBean.Result {
        /**
         * Unlike the other reply beans, data has no initializer, so it stays null unless the reply
         * fills it; check getData() before use.
         */
        public Data data;

        public Data getData() {
            return data;
        }

        public static class Data {
            /**
             * Start as empty strings rather than null, so a missing field reads as "".
             */
            public String deviceId = "";
            public String deviceModel = "";
            /** 能力集, 逗号分隔 */
            public String ability = "";
            /** 0 离线, 1 在线, 3 升级中 */
            public int status;
            /**
             * Starts empty, so a device without channels loops zero times instead of failing on
             * null.
             */
            public List<Channel> channels = new ArrayList<>();

            public String getDeviceId() {
                return deviceId;
            }

            public String getDeviceModel() {
                return deviceModel;
            }

            public String getAbility() {
                return ability;
            }

            public int getStatus() {
                return status;
            }

            public List<Channel> getChannels() {
                return channels;
            }

            public static class Channel {
                /**
                 * channelId and alarmStatus start at 0 and channelOnline at false, so a channel
                 * without alarmStatus reads as alarm off.
                 */
                public int channelId;
                public String channelName = "";
                public String channelPicUrl = "";
                public boolean channelOnline;
                /** 1 动检报警开 */
                public int alarmStatus;

                public int getChannelId() {
                    return channelId;
                }

                public String getChannelName() {
                    return channelName;
                }

                public String getChannelPicUrl() {
                    return channelPicUrl;
                }

                public boolean isChannelOnline() {
                    return channelOnline;
                }

                public int getAlarmStatus() {
                    return alarmStatus;
                }
            }
        }
    }
}
