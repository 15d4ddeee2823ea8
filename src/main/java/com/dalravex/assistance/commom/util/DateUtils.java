package com.dalravex.assistance.commom.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间戳(毫秒)的文字转为 "yyyy-MM-dd HH:mm:ss"
 */
public class DateUtils {
    public static String timedate(String time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(Long.parseLong(time)));
    }
}
