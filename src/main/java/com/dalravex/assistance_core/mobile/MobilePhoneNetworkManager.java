/*
 * Answers network questions from Android system services: whether any connection is up, whether it
 * is Wi-Fi, the current SSID and this phone's IPv4 address on Wi-Fi. Each call looks the service
 * up again from the given Context and no state is kept.
 */
package com.dalravex.assistance_core.mobile;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * 手机网络状态
 */
public class MobilePhoneNetworkManager {

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** 没有可用的网络连接 */
    public static boolean isInvalidConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // A missing service or no active network counts as not connected, so this returns true in
        // those cases.
        return info == null || !info.isConnected();
    }

    /** 当前连接的是WIFI */
    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static WifiInfo getWifiInfo(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm == null ? null : wm.getConnectionInfo();
    }

    /** 当前WIFI名称，不带引号 */
    public static String getCurrentSSID(Context context) {
        WifiInfo info = getWifiInfo(context);
        // Every double quote is removed, so a quoted SSID reads bare; no Wi-Fi info gives "".
        return info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
    }

    /** 当前WIFI下本机的IP地址 */
    public static String getCurrentIpAddressConnected(Context context) {
        WifiInfo info = getWifiInfo(context);
        int ip = info == null ? 0 : info.getIpAddress();
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }
}
