/*
 * Adds a sub-user, opens 主用户变更, picks the sub-user from a dialog list and asks for a verification
 * code, which the cloud records for the main user's phone. A wrong code must get the 验证码错误 toast.
 * The right one logs the app out, after which direct logins through LoginHttp show that the two
 * accounts' user types have swapped.
 */
package com.dalravex.assistance.my.user;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.widget.TextView;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.baseactivity.MainActivity;
import com.dalravex.assistance.login.Accounts;
import com.dalravex.assistance.login.LoginActivity;
import com.dalravex.assistance.my.Me;
import com.dalravex.assistance_core.httphelper.LoginHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Host;
import standin.StandIns;

/**
 * 主用户变更: pick the sub-user, get the code sent to the main user; a wrong code is refused, the
 * right one makes the sub-user main and logs out.
 */
@RunWith(RobolectricTestRunner.class)
public class MainUserChangeTest {
    @Test
    public void transferWithTheRightCodeMakesTheSubUserMain() throws Exception {
        MainActivity main = Me.logInAndOpenTab();
        Me.addSubUser(ChildUserTest.SUB, "pw5678");
        Me.openUserSettings(main);
        Host.click(R.id.ll_main_user_setting, 500);
        Me.waitForPage(MainUserChangeFragment.class);

        Host.click(R.id.ll_child_user_setting, 500);
        Host.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 20000, "the sub-user picker");
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Row 0 is the only sub-user, since just one was added, as the next assertion confirms.
        picker.getListView().performItemClick(picker.getListView().getChildAt(0), 0, 0);
        assertEquals(ChildUserTest.SUB, ((TextView) Host.current().findViewById(R.id.tv_child_user)).getText().toString());
        Host.click(R.id.identifyBtn, 500);
        // Polls until the cloud holds a code sent to the main user's phone, then reads that code.
        Host.until(() -> StandIns.cloud().lastCode(Accounts.PHONE, 2) != null, 20000, "the code sent to the main user");
        String code = StandIns.cloud().lastCode(Accounts.PHONE, 2);

        // Types a code that surely differs from the real one: 000000, or 111111 if the real code
        // happens to be 000000.
        Host.type(R.id.identifyEdit, code.equals("000000") ? "111111" : "000000");
        Host.click(R.id.btn_main_user_change, 500);
        Host.until(() -> "验证码错误".equals(Host.lastToast()), 20000, "the wrong code refused");
        Host.type(R.id.identifyEdit, code);
        Host.click(R.id.btn_main_user_change, 500);
        Host.waitFor(LoginActivity.class, 20000);
        // Logs in directly over HTTP: the former sub-user now has user type 0 and the former main
        // user has 1, the value ChildUserTest sees for a sub-user.
        assertEquals(0, LoginHttp.getInstance().userLogin(ChildUserTest.SUB, "pw5678", 6, "test").getGateway().get(0).getUser_type());
        assertEquals(1, LoginHttp.getInstance().userLogin(Accounts.PHONE, "pw1234", 6, "test").getGateway().get(0).getUser_type());
    }
}
