package com.dalravex.assistance.elian;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.login.Accounts;
import com.dalravex.assistance_core.httphelper.LoginHttp;

import java.net.InetAddress;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.Host;
import standin.StandIns;

/** Test helper: the phone on the home Wi-Fi, which is this machine, and a new account's login. */
final class HomeLan {
    /** The system's part: the phone joins the Wi-Fi "home" with this machine's address. */
    static void joinWifi() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("\"home\"");
        shadowOf(wifi).setInetAddress(InetAddress.getLoopbackAddress());
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
    }

    /** Registers a phone that has no gateway and logs it in: the gateway list opens and scans (6 s). */
    static void logInNew(String phone) throws InterruptedException {
        String clientID = AppContext.getZytInfo().getClientID();
        LoginHttp.getInstance().codeAuthorize(phone, clientID, 0);
        LoginHttp.getInstance().userRegister(phone, "pw1234", clientID, StandIns.cloud().lastCode(phone, 0));
        Accounts.submit(phone, "pw1234");
        Host.until(() -> Host.current().findViewById(R.id.gw_listView) != null, 20000, "the gateway list");
        Host.until(() -> !ShadowDialog.getLatestDialog().isShowing(), 20000, "the end of the scan");
    }

    /** On the main screen, the 电器 tab shows the home gateway's devices. */
    static void showsDevices(Activity main) throws InterruptedException {
        ((ViewGroup) main.findViewById(R.id.menuContents)).getChildAt(1).performClick();
        Host.until(() -> Host.texts(main).contains("客厅灯"), 20000, "the gateway's devices");
    }

    static String text(int id) {
        return ((TextView) Host.current().findViewById(id)).getText().toString();
    }
}
