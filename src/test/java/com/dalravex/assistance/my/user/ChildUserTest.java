/*
 * Logs in a main user and registers a second phone number. It adds that number as a sub-user with
 * the door and camera switches on, then checks that the user list shows both the main user and the
 * sub-user. It then logs out and logs in as the sub-user. It checks the stored user type and the
 * permission string on the gateway link, and that the user-settings entry is hidden for a
 * sub-user.
 */
package com.dalravex.assistance.my.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.baseactivity.MainActivity;
import com.dalravex.assistance.login.Accounts;
import com.dalravex.assistance.login.LoginActivity;
import com.dalravex.assistance.my.Me;
import com.dalravex.assistance_core.dbbean.UserGateways;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Host;

/**
 * 用户管理 → 编辑 → 添加子用户 with the door and camera switches on: the sub-user appears in the list
 * and logs in as a sub-user of the gateway with those permissions.
 */
@RunWith(RobolectricTestRunner.class)
public class ChildUserTest {
    /**
     * Phone number of the sub-user, shared with MainUserChangeTest and UserListTest, which add the
     * same account through Me.addSubUser.
     */
    static final String SUB = "13900139000";

    @Test
    public void addedSubUserIsListedAndLogsInWithItsPermissions() throws Exception {
        MainActivity main = Me.logInAndOpenTab();
        Me.register(SUB, "pw5678");
        Me.openUserSettings(main);
        Host.click(R.id.ll_child_user_setting, 500);
        Me.waitForPage(ChildUserSettingFragment.class);
        Host.type(R.id.userNameEditT, SUB);
        Host.click(R.id.switch_btn_door, 100);
        Host.click(R.id.switch_btn_camer, 100);
        Host.click(R.id.btn_child_add, 500);
        Host.until(() -> "添加子用户成功".equals(Host.lastToast()), 20000, "the sub-user added");
        Me.waitForPage(UserSettingFragment.class);
        Host.click(R.id.fontBack, 500);
        Me.waitForPage(UserListFragment.class);
        // Waits for exactly two rows, the main user and the sub-user, before their texts are read.
        Host.until(() -> ((ListView) Host.current().findViewById(R.id.listView)).getChildCount() == 2, 20000, "both users listed");
        String list = Host.texts(Host.current().findViewById(R.id.listView));
        assertTrue(list, list.contains(Accounts.PHONE + "\n主用户") && list.contains(SUB + "\n子用户"));

        AppContext.getInstance().logout(Host.current());
        Host.waitFor(LoginActivity.class, 10000);
        Accounts.submit(SUB, "pw5678");
        MainActivity sub = Host.waitFor(MainActivity.class, 20000);
        // 1 is the user type a sub-user logs in with; MainUserChangeTest reads 0 for whoever is
        // main after a transfer.
        assertEquals(1, AppContext.getZytInfo().getUserType());
        UserGateways link = (UserGateways) AppContext.getDBManager().queryUserGateways(SUB).get(0);
        // Three comma-separated fields; with only the door and camera switches turned on, the
        // expected value is 1,,1.
        assertEquals("1,,1", link.getPermission());
        Me.openTab(sub);
        // The sub-user's own Me tab hides the user-settings entry.
        assertFalse(sub.findViewById(R.id.ll_user_setting).isShown());
    }
}
