/*
 * Adds a sub-user, opens 用户管理 and waits for both rows. It deletes the sub-user's row through the
 * long-press handler and the confirm dialog, then checks that only the main user's row is left.
 * Deleting that row too must bring back the login screen.
 */
package com.dalravex.assistance.my.user;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.baseactivity.MainActivity;
import com.dalravex.assistance.login.Accounts;
import com.dalravex.assistance.login.LoginActivity;
import com.dalravex.assistance.my.Me;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Host;

/** 用户管理 lists the gateway's users; a long press deletes one; deleting the main user logs out. */
@RunWith(RobolectricTestRunner.class)
public class UserListTest {
    private static void delete(ListView list, int position) throws InterruptedException {
        // Calls the list's long-click listener directly with the row's view and position, passing
        // the position as the id too; the positive button of the dialog it opens then confirms.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, position);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(500);
    }

    @Test
    public void longPressDeletesAUserAndTheMainUserLogsOut() throws Exception {
        MainActivity main = Me.logInAndOpenTab();
        Me.addSubUser(ChildUserTest.SUB, "pw5678");
        Me.open(main, R.id.ll_user_setting);
        Me.waitForPage(UserListFragment.class);
        ListView list = (ListView) Host.current().findViewById(R.id.listView);
        Host.until(() -> list.getChildCount() == 2, 20000, "both users listed");

        // Row order is not assumed: row 1 is deleted if it starts with the sub-user's number,
        // otherwise row 0.
        String sub = Host.texts(list.getChildAt(1));
        delete(list, sub.startsWith(ChildUserTest.SUB) ? 1 : 0);
        Host.until(() -> list.getChildCount() == 1, 20000, "the sub-user gone");
        assertTrue(Host.texts(list).startsWith(Accounts.PHONE));
        delete(list, 0);
        Host.waitFor(LoginActivity.class, 20000);
    }
}
