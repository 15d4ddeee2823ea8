package com.dalravex.assistance.elian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.NumberPicker;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.baseactivity.MainActivity;
import com.dalravex.assistance.commom.baseactivity.SplashActivity;
import com.dalravex.assistance.login.LoginActivity;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Gateway;
import standin.Host;
import standin.StandIns;

/**
 * 添加网关: smart-config puts the gateway on the Wi-Fi and finds its IP, the base info is read and
 * set over UDP, then the servers, and the cloud binds the gateway.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayNetTest {
    @Test
    public void smartConfigThenBaseInfoAndServersThenBind() throws Exception {
        Host.launch(SplashActivity.class);
        Host.waitFor(LoginActivity.class, 5000);
        HomeLan.joinWifi();
        HomeLan.logInNew("13900139000");
        Host.click(R.id.label_settingBtn, 1000);
        assertEquals("home", HomeLan.text(R.id.ssid_edit));

        // a stray packet on the phone's port before 连接 is no answer
        byte[] stray = "hello".getBytes();
        try (DatagramSocket s = new DatagramSocket()) {
            s.send(new DatagramPacket(stray, stray.length, InetAddress.getLoopbackAddress(), 2501));
        }
        Host.idle(1000);
        assertTrue(Host.current().findViewById(R.id.wifi_conn).isShown());

        Host.type(R.id.password_edit, "wifi-pw");
        Host.click(R.id.wifi_conn, 500);
        Host.until(() -> Host.current().findViewById(R.id.gw_id) != null && "ZYT00001".equals(HomeLan.text(R.id.gw_id)), 20000, "the base info");
        Gateway gateway = StandIns.gateway("ZYT00001");
        assertEquals("127.0.0.1", HomeLan.text(R.id.gw_ip));
        assertEquals("我的家", HomeLan.text(R.id.nameEdit));
        assertEquals(gateway.clock().substring(0, 10), HomeLan.text(R.id.dateTextV));

        // a new name (with an '&') and date, kept by the gateway
        Host.click(R.id.dateBtn, 500);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.np1)).setValue(2030);
        ((NumberPicker) picker.findViewById(R.id.np2)).setValue(5);
        ((NumberPicker) picker.findViewById(R.id.np3)).setValue(6);
        picker.findViewById(R.id.ok).performClick();
        Host.type(R.id.nameEdit, "A&B");
        Host.click(R.id.nextBtn, 500);
        Host.until(() -> Host.current().findViewById(R.id.okBtn) != null, 20000, "the servers screen");
        assertEquals("A&B", gateway.setup.get("alias"));
        assertEquals("2030-05-06", gateway.clock().substring(0, 10));

        // the servers, then the bind and the login with the new gateway
        Host.until(() -> "cloud-service.example:80".equals(HomeLan.text(R.id.serverManagerment)), 20000, "the servers read");
        Host.type(R.id.serverManagerment, "cloud-service.example:8080");
        Host.click(R.id.okBtn, 500);
        MainActivity main = Host.waitFor(MainActivity.class, 20000);
        assertEquals("cloud-service.example:8080", gateway.setup.get("managementserver"));
        HomeLan.showsDevices(main);
    }
}
