/*
 * Holds the shared constants for camera video playback: three integer modes that tell live viewing
 * apart from the two kinds of recorded playback, and two nested groups of string status codes, one
 * for RTSP player states and one for HLS cloud-storage download and seek events. The two nested
 * groups reuse the values "0" to "4", so a code means something only together with the group it
 * was reported from.
 */
package com.dalravex.assistance.control.devices.camera_device.record;

public class Business {
    /**
     * Integer play-mode selectors numbered 1 to 3.
     */
    public static final int IS_VIDEO_ONLINE = 1;
    public static final int IS_VIDEO_REMOTE_RECORD = 2;
    public static final int IS_VIDEO_REMOTE_CLOUD_RECORD = 3;

	/*************************错误码的分类*****************************/

    public static class PlayerResultCode {

        /**
         * 包格式错误
         */
        public static final String STATE_PACKET_FRAME_ERROR = "0";

        /**
         * 与服务器断开连接
         */
        public static final String STATE_RTSP_TEARDOWN_ERROR = "1";

        /**
         * rtsp describe ready
         */
        public static final String STATE_RTSP_DESCRIBE_READY = "2";

        /**
         * 授权错误
         */
        public static final String STATE_RTSP_AUTHORIZATION_FAIL = "3";

        /**
         * rtsp play ready
         */
        public static final String STATE_RTSP_PLAY_READY = "4";

        /**
         * 密钥错误
         */
        public static final String STATE_RTSP_KEY_MISMATCH = "7";
    }

    /**
     * hls码流播放
     **/

    public static class CloudStorageCode {
        /**
         * 文件下载失败
         */
        public static final String HLS_DOWNLOAD_FAILD = "0";

        /**
         * 文件下载开始
         */
        public static final String HLS_DOWNLOAD_BEGIN = "1";

        /**
         * 下载完毕
         */
        public static final String HLS_DOWNLOAD_END = "2";

        /**
         * seek成功
         */
        public static final String HLS_SEEK_SUCCESS = "3";

        /**
         * seek失败
         */
        public static final String HLS_SEEK_FAILD = "4";

        /**
         * 密钥错误
         */
        public static final String HLS_KEY_ERROR = "11";
    }

    /**
     * Plain int, unlike the string codes in the nested groups.
     */
    public static final int RESULT_SOURCE_OPENAPI = 99;

}
