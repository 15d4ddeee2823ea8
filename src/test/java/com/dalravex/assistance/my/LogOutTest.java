/*
 * Logs in, opens the about screen from the 我 tab, taps its tenth row and accepts the confirmation
 * dialog. It then checks that the login screen comes up and that both the about and main
 * activities are finishing.
 */
package com.dalravex.assistance.my;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.baseactivity.MainActivity;
import com.dalravex.assistance.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Host;

/** 关于应用 → 退出, confirmed, returns to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LogOutTest {
    @Test
    public void logOutReturnsToTheLoginScreen() throws Exception {
        MainActivity main = Me.logInAndOpenTab();
        MyInfoActivity about = Me.open(main, R.id.line_zyt);
        Me.waitForPage(AboutZYTFragment.class);

        ListView rows = (ListView) about.findViewById(R.id.listView_about_zyt_mine);
        // Position and id are both 9; the dialog answered next is whichever one Robolectric
        // recorded last.
        rows.performItemClick(rows.getChildAt(9), 9, 9);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(LoginActivity.class, 10000);
        // Gives the app one more second before checking that the screens it left are finishing.
        Host.idle(1000);
        assertTrue(about.isFinishing());
        assertTrue(main.isFinishing());
    }
}
