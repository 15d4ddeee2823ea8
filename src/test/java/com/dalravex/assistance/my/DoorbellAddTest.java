/*
 * Walks 我 → 设置 → 智能猫眼设置 and checks the bell list. It adds a bell by handing the shown Wi-Fi QR
 * bitmap to the eques scanner, names it, then deletes it. rows() reads the list on whichever
 * screen is current, so the same waits work after each screen change.
 */
package com.dalravex.assistance.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.baseactivity.MainActivity;
import com.dalravex.assistance.commom.baseactivity.SplashActivity;
import com.dalravex.assistance.login.Accounts;
import com.dalravex.assistance.login.LoginActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Host;
import standin.StandIns;

/** 我 → 设置 → 智能猫眼设置: the bells listed, a new bell added by the Wi-Fi QR code and named, then deleted. */
@RunWith(RobolectricTestRunner.class)
public class DoorbellAddTest {
    /** The door-bell list's rows, empty while another screen shows. */
    private static List<String> rows() {
        // Only attached children are read, and a screen without doorbell_listview yields an empty
        // list, so waits on rows() simply keep polling.
        List<String> rows = new ArrayList<>();
        ListView list = (ListView) Host.current().findViewById(R.id.doorbell_listview);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.label)).getText().toString());
        }
        return rows;
    }

    private static void openRow(String label) throws InterruptedException {
        ListView list = (ListView) Host.current().findViewById(R.id.doorbell_listview);
        // The position comes from rows() on the same current screen, so it matches the visible
        // child that is clicked; it is used as both position and id.
        int i = rows().indexOf(label);
        list.performItemClick(list.getChildAt(i), i, i);
        Host.idle(1000);
    }

    @Test
    public void aBellIsAddedByItsQrCodeListedAndDeleted() throws Exception {
        Host.launch(SplashActivity.class);
        Host.waitFor(LoginActivity.class, 5000);
        MainActivity main = Accounts.registerAndLogIn();
        ((ViewGroup) main.findViewById(R.id.menuContents)).getChildAt(3).performClick();
        // The menu tap switches to the fourth tab; this pause lets it lay out before line_setting
        // is looked up.
        Host.idle(1000);
        main.findViewById(R.id.line_setting).performClick();
        Host.waitFor(MyInfoActivity.class, 20000);
        Host.idle(1000);
        Host.click(R.id.ll_doorbell_setting, 1000);
        // At first only the gateway's own bell, 智能猫眼, is listed.
        Host.until(() -> rows().equals(Arrays.asList("智能猫眼")), 20000, "the gateway's bell listed");

        Host.click(R.id.ll_doorbell_add, 1000);
        Host.type(R.id.ssid, "home-wifi");
        Host.type(R.id.password, "wifi-pass");
        Host.click(R.id.get_code, 500);
        ImageView code = (ImageView) Host.current().findViewById(R.id.code_image);
        // The bitmap shown in code_image is scanned as bell cateye02; scan must return true for
        // the details screen to follow.
        assertTrue(StandIns.eques().scan("cateye02", ((BitmapDrawable) code.getDrawable()).getBitmap()));
        Host.until(() -> Host.current().findViewById(R.id.saveBtn) != null, 20000, "the new bell's details");
        assertEquals("cateye02", ((TextView) Host.current().findViewById(R.id.devicesID)).getText().toString());
        Host.type(R.id.nameEidtT, "阳台猫眼");
        Host.click(R.id.saveBtn, 1000);
        Host.until(() -> rows().contains("阳台猫眼"), 20000, "the new bell listed");
        // Saving binds the new bell to gateway ZYT00001 at the eques side.
        assertEquals("ZYT00001", StandIns.eques().bell("cateye02").user);

        openRow("阳台猫眼");
        Host.click(R.id.deleteBtn, 1000);
        // After deleting, the list is back to the single original bell, and eques no longer holds
        // cateye02.
        Host.until(() -> rows().equals(Arrays.asList("智能猫眼")), 20000, "the bell off the list");
        assertFalse(StandIns.eques().bells.containsKey("cateye02"));
    }
}
