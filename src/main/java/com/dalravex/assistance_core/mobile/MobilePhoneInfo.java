/*
 * Collects device facts for the app: screen width and height in pixels from an Activity's default
 * display, free space on the data partition, a brand and model label, and a device identifier. The
 * identifier method tries the IMEI, then the subscriber ID, then a generated UUID, and hashes
 * whichever survives. All methods are static and keep no state besides the log tag.
 */
package com.dalravex.assistance_core.mobile;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;

import com.solrono.assistance.zyt;
import com.dalravex.assistance_core.utils.UUIDUtil;

import java.io.File;

/**
 * 获取手机自己信息
 */
public class MobilePhoneInfo {

    private static String TAG = "MobilePhoneInfo";

    /**
     * 获取手机宽
     */
    public static float getMobilePhoneWidth(Activity activity) {
        // The display fills the DisplayMetrics in place, so the width is read only after
        // getMetrics returns; the pixel count is widened to float.
        DisplayMetrics dm = new DisplayMetrics ();
        activity.getWindowManager ().getDefaultDisplay ().getMetrics (dm);
        float width = dm.widthPixels;
        return width;
    }

    /**
     * 获取手机高
     */
    public static float getMobilePhoneHeigh(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics ();
        activity.getWindowManager ().getDefaultDisplay ().getMetrics (dm);
        float heigh = dm.heightPixels;
        return heigh;
    }

    /**
     * 得到设备的可用内存
     */
    private static String getAvailMemory(Activity activity) {
        // 获取android当前可用内存大小
        File path = Environment.getDataDirectory ();
        // Free bytes are the block size times the available block count of the data directory,
        // e.g. 4096 × 1000 = 4,096,000 bytes, which Formatter turns into a readable size for the
        // activity's locale.
        StatFs stat = new StatFs (path.getPath ());
        long blockSize = stat.getBlockSize ();
        long availableBlocks = stat.getAvailableBlocks ();
        return Formatter.formatFileSize (activity, blockSize * availableBlocks);
    }

    /**
     * 获取手机IMEI号,唯一性ID
     */
    public static String getMobilePhoneIMEIID(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService (Context.TELEPHONY_SERVICE);
        String tmDevice;
        // Without READ_PHONE_STATE no telephony ID is read, so a fresh UUID becomes the source and
        // the result can differ between calls.
        if (ActivityCompat.checkSelfPermission (context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            tmDevice = UUIDUtil.getUUID ();
        } else {
            tmDevice = tm.getDeviceId ();
            if (!TextUtils.isEmpty (tmDevice)) {
                Log.e (TAG, "IMEI号=" + tmDevice);
            }
            // An empty IMEI, or one equal to either of the two fixed strings, is treated as
            // unusable, and the subscriber ID is tried instead.
            if (TextUtils.isEmpty (tmDevice) || tmDevice.equalsIgnoreCase ("000000000000000") || tmDevice.equalsIgnoreCase ("012345678901234")) {
                tmDevice = tm.getSubscriberId ();
                if (!TextUtils.isEmpty (tmDevice)) {
                    Log.e (TAG, "IESI号=" + tmDevice);
                }
            }
            // The same test runs again on the subscriber ID, and a UUID is the last fallback, so
            // tmDevice is non-empty before hashing.
            if (TextUtils.isEmpty (tmDevice) || tmDevice.equalsIgnoreCase ("000000000000000") || tmDevice.equalsIgnoreCase ("012345678901234")) {
                tmDevice = UUIDUtil.getUUID ();
                Log.e (TAG, "UUID=" + tmDevice);
            }
        }
        // The chosen raw ID goes through zyt.crc_64 and the result is upper-cased, so callers
        // always get the hashed form, never the raw IMEI.
        String deviceId = zyt.crc_64 (tmDevice);
        Log.e (TAG, "deviceId=" + deviceId);
        return deviceId.toUpperCase ();
    }

    /**
     * 获取手机品牌_型号
     */
    public static String getMobilePhoneBRAND_MODEL(Context context) {
        String _model = Build.MODEL;
        return Build.BRAND + "_" + _model;
    }
}
