package com.dalravex.assistance.my;

import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.baseactivity.MainActivity;
import com.dalravex.assistance.login.Accounts;
import com.dalravex.assistance.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Host;
import standin.Web;

/**
 * 设置 → 其他设置 shows the gateway's own settings page; its 返回 goes back to the menu (and the app
 * logs in again), its delete button for the current user leads to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewaySettingsPageTest {
    private static WebView openPage() throws InterruptedException {
        Host.click(R.id.ll_other_setting, 500);
        Me.waitForPage(OtherSettingFragment.class);
        WebView page = (WebView) Host.current().findViewById(R.id.wb_other_setting);
        Host.until(() -> Web.page(page) != null, 20000, "the gateway's settings page");
        return page;
    }

    @Test
    public void gatewayPageShowsAndItsBridgeGoesBackAndDeletesTheUser() throws Exception {
        MainActivity main = Me.logInAndOpenTab();
        Me.openSettings(main);

        WebView page = openPage();
        assertTrue(Web.page(page).contains("网关设置"));
        String token = AppContext.getZytInfo().getUserToken();
        Web.tap(page, "返回");
        Me.waitForPage(SettingFragment.class);
        Host.until(() -> !token.equals(AppContext.getZytInfo().getUserToken()), 20000, "the app logged in again");

        Web.tap(openPage(), "删除用户 " + Accounts.PHONE);
        Host.waitFor(LoginActivity.class, 20000);
    }
}
