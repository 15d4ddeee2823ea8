package com.dalravex.assistance.elian;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.baseactivity.MainActivity;
import com.dalravex.assistance.commom.baseactivity.SplashActivity;
import com.dalravex.assistance.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Host;

/**
 * 智能网关 list: an account with no gateway finds the home gateway on the LAN and binds it; a
 * second account binding the same gateway is told to ask the first.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayListTest {
    @Test
    public void newAccountFindsAndBindsGatewaySecondIsRefused() throws Exception {
        Host.launch(SplashActivity.class);
        Host.waitFor(LoginActivity.class, 5000);
        HomeLan.joinWifi();
        HomeLan.logInNew("13900139000");
        addFirstGateway();
        MainActivity main = Host.waitFor(MainActivity.class, 20000);
        assertEquals("ZYT00001", AppContext.getZytInfo().getGwID());
        HomeLan.showsDevices(main);

        // the 我 tab's 退出, then a second account
        AppContext.getInstance().logout(main);
        Host.waitFor(LoginActivity.class, 5000);
        HomeLan.logInNew("13700137000");
        addFirstGateway();
        Host.until(() -> "请联系13900139000该用户授权".equals(HomeLan.text(R.id.hint_TextV)), 20000, "the refusal");
    }

    /** Picks the first gateway the scan found, checks it is the home gateway, and taps 添加. */
    private static void addFirstGateway() throws InterruptedException {
        ListView list = (ListView) Host.current().findViewById(R.id.gw_listView);
        assertEquals(1, list.getCount());
        Host.idle(200);
        assertEquals("我的家", ((TextView) list.getChildAt(0).findViewById(R.id.auto_bind_gw_label)).getText().toString());
        assertEquals("ZYT00001", ((TextView) list.getChildAt(0).findViewById(R.id.auto_bind_gw_id)).getText().toString());
        list.performItemClick(list.getChildAt(0), 0, 0);
        Host.click(R.id.btn_add, 500);
    }
}
