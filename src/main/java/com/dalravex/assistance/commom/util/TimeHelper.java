package com.dalravex.assistance.commom.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 毫秒时间转为 "yyyy-MM-dd HH:mm:ss"，即摄像头录像查询所用的时间格式
 */
public class TimeHelper {
    public static String getDateEN(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }
}
