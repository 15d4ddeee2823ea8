/*
 * Checks that the account's gateway list can switch between two gateways and delete one. The list
 * screen is reopened from the main screen before each step, and each switch lands back on the main
 * screen. Device state is checked both on the tiles and on the gateway object that StandIns keeps
 * for each ID. The account's gateway count is then read back over HTTP after the delete.
 */
package com.dalravex.assistance.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.baseactivity.MainActivity;
import com.dalravex.assistance.login.Accounts;
import com.dalravex.assistance_core.httphelper.LoginHttp;
import com.solrono.assistance.HA_ATTRID_E;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Host;
import standin.StandIns;

/**
 * 切换网关: the gateways by name; the second one's devices show after the switch, and after a switch
 * straight back the first one's tiles keep their states; a long press deletes one.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchGatewayTest {
    /**
     * One run, in this order: switch to the second gateway, switch straight back and control a
     * tile, then delete the second gateway from the account.
     */
    @Test
    public void switchToSecondGatewayAndBack() throws Exception {
        MainActivity main = Screens.logIn(1);
        ListView list = gateways();
        assertEquals(2, list.getCount());
        assertEquals("我的家(主用户)", label(list, 0));
        assertEquals("办公室(主用户)", label(list, 1));
        // Row 1 is 办公室, so tapping it makes ZYT00002 the current gateway.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Host.waitFor(MainActivity.class, 8000);
        Host.idle(1500);

        // The app-wide context must now name the second gateway, not just show its label.
        assertEquals("ZYT00002", AppContext.getZytInfo().getGwID());
        Appliances.openSpace(main, 1);
        // Requires a tile of the second gateway, showing that its devices were loaded after the
        // switch.
        Appliances.tile(main, "办公灯");

        // straight back: the pages that the switches replaced leave no late reads on the screen
        list = gateways();
        list.performItemClick(list.getChildAt(0), 0, 0);
        Host.waitFor(MainActivity.class, 8000);
        Appliances.openSpace(main, 1);
        // A long quiet time, so that any read still pending from the replaced pages has the chance
        // to fail and show its toast.
        Host.idle(20000);
        String toast = Host.lastToast();
        // The toast is the failure message; the assertion only fails if a toast was shown and it
        // contains 超时.
        assertFalse(toast, toast != null && toast.contains("超时"));
        assertEquals("○", Appliances.status(main, "客厅灯"));
        Appliances.tap(main, "客厅灯");
        // Tapping the tile must reach the first gateway: its light1 on/off attribute must turn to
        // X7101 within 20 s.
        Host.until(() -> "X7101".equals(StandIns.gateway("ZYT00001").state("light1", HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS)), 20000, "light1 on");

        // a long press deletes a gateway from the account
        list = gateways();
        // Calls the list's long-click listener directly, the way a long press on row 1 would.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否删除【办公室(ZYT00002)】该网关？", shadowOf(question).getMessage().toString());
        // The positive button confirms the delete that the dialog asks about.
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(6000);
        assertEquals(1, list.getCount());
        // A fresh login reads the account from the cloud, so this checks that the delete reached
        // the server and not only the list.
        assertEquals(1, LoginHttp.getInstance().userLogin(Accounts.PHONE, "pw1234", 6, "test").getGateway().size());
    }

    /**
     * Reopens the gateway screen from the main screen's back button and returns its list; a list
     * from an earlier call belongs to a closed screen, so callers fetch it again each time.
     */
    private static ListView gateways() throws InterruptedException {
        Host.click(R.id.label_back_btn, 500);
        return (ListView) Host.waitFor(SwitchGatewayActivity.class, 3000).findViewById(R.id.lv_switch_gw);
    }

    /**
     * getChildAt counts only the rows on screen, so the row must be visible.
     */
    private static String label(ListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.gw_label)).getText().toString();
    }
}
