/** Stand-in for MediaTek's Elian Wi-Fi smart-config library (not served by any registry): no native library; every call does nothing and returns success. */
package com.mediatek.elian;

public class ElianNative {
    public static boolean LoadLib() {
        return true;
    }

    public int InitSmartConnection(String target, int sendV1, int sendV4) {
        return 0;
    }

    public int StartSmartConnection(String ssid, String password, String custom) {
        return 0;
    }

    public int StopSmartConnection() {
        return 0;
    }
}
