/*
 * Holds one recording as four values fixed in the constructor and read through getters.
 * MediaPlayBackFragment looks one up through CameraUtil, shows its start and end times as dates,
 * and passes both times to the playback call.
 */
package com.dalravex.assistance.control.devices.camera_device;

/**
 * 摄像头的一段录像：编号、起止时间(毫秒)和封面地址
 */
public class RecordInfo {
    private final String id;
    private final long startTime;
    private final long endTime;
    private final String backgroudImgUrl;

    public RecordInfo(String id, long startTime, long endTime, String backgroudImgUrl) {
        this.id = id;
        this.startTime = startTime;
        this.endTime = endTime;
        this.backgroudImgUrl = backgroudImgUrl;
    }

    public String getId() {
        return id;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getBackgroudImgUrl() {
        return backgroudImgUrl;
    }
}
