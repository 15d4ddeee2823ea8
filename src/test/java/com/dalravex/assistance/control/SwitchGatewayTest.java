package com.dalravex.assistance.control;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.baseactivity.MainActivity;
import com.dalravex.assistance.login.Accounts;
import com.dalravex.assistance_core.httphelper.LoginHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Host;

/** 切换网关: the second bound gateway's devices show after the switch; a long press deletes one. */
@RunWith(RobolectricTestRunner.class)
public class SwitchGatewayTest {
    @Test
    public void switchToSecondGatewayShowsItsDevices() throws Exception {
        MainActivity main = Screens.logIn(1);
        Host.click(R.id.label_back_btn, 500);
        Host.waitFor(SwitchGatewayActivity.class, 3000);
        ListView list = (ListView) Host.current().findViewById(R.id.lv_switch_gw);
        assertEquals(2, list.getCount());
        list.performItemClick(list.getChildAt(1), 1, 1);
        Host.waitFor(MainActivity.class, 8000);
        Host.idle(1500);

        assertEquals("ZYT00002", AppContext.getZytInfo().getGwID());
        Appliances.openSpace(main, 1);
        Appliances.tile(main, "办公灯");

        // a long press deletes a gateway from the account
        Host.click(R.id.label_back_btn, 500);
        list = (ListView) Host.waitFor(SwitchGatewayActivity.class, 3000).findViewById(R.id.lv_switch_gw);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(6000);
        assertEquals(1, list.getCount());
        assertEquals(1, LoginHttp.getInstance().userLogin(Accounts.PHONE, "pw1234", 6, "test").getGateway().size());
    }
}
