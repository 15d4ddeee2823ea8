/*
 * Opens the third tab and waits for its WebView to load the community page, whose URL must carry
 * the logged-in phone number as username and a _= parameter. Tapping 社区公告 in the page opens
 * WebView2Activity with the notice page. The cloud is then stopped and 返回 is tapped there. Back in
 * the main activity, the first web view must show the 页面无法加载 page.
 */
package com.dalravex.assistance.web;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.baseactivity.MainActivity;
import com.dalravex.assistance.commom.baseactivity.SplashActivity;
import com.dalravex.assistance.login.Accounts;
import com.dalravex.assistance.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Host;
import standin.StandIns;
import standin.Web;

/**
 * The 服务 tab: the community page from the cloud, a second page opened through the page's JS
 * bridge (and closed through it), and the 404 page when the cloud is down.
 */
@RunWith(RobolectricTestRunner.class)
public class WebTabTest {
    private static boolean shows(WebView web, String text) {
        // Stays false until the page has content, so polling with it waits out loading instead of
        // failing on null.
        return Web.page(web) != null && Web.page(web).contains(text);
    }

    @Test
    public void communityPageSecondPageAndNotFoundWhenCloudDown() throws Exception {
        Host.launch(SplashActivity.class);
        Host.waitFor(LoginActivity.class, 5000);
        MainActivity main = Accounts.registerAndLogIn();
        ((ViewGroup) main.findViewById(R.id.menuContents)).getChildAt(2).performClick();
        Host.until(() -> main.findViewById(R.id.webView2) != null, 20000, "the web tab");
        WebView web = (WebView) main.findViewById(R.id.webView2);
        Host.until(() -> shows(web, "社区服务"), 20000, "the community page");
        // Only the prefix is compared; the value after _= is left unchecked.
        assertTrue(web.getUrl(), web.getUrl().startsWith("http://service.example/NewIcos/complain/index.html?username=" + Accounts.PHONE + "&_="));

        Web.tap(web, "社区公告");
        WebView2Activity second = Host.waitFor(WebView2Activity.class, 20000);
        WebView web2 = (WebView) second.findViewById(R.id.webView2);
        Host.until(() -> shows(web2, "停水"), 20000, "the notice page");

        // The cloud is stopped before going back, so the page shown on return must be the error
        // page.
        StandIns.cloud().stop();
        Web.tap(web2, "返回");
        Host.waitFor(MainActivity.class, 20000);
        Host.until(() -> shows(web, "页面无法加载"), 20000, "the 404 page");
    }
}
