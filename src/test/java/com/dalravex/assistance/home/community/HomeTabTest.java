/*
 * Drives the home tab end to end: it registers and logs in, reads the sensor values with their
 * grades, pages through the 安防信息 list, breaks and restores the cloud to test pull to refresh, and
 * opens one message. Loads run in the background, so each step first waits on a condition and only
 * then asserts. The list and the refresh layout are looked up once and used for the rest of the
 * test, so every later step relies on the same MainActivity instance staying on screen.
 */
package com.dalravex.assistance.home.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.baseactivity.MainActivity;
import com.dalravex.assistance.commom.baseactivity.SplashActivity;
import com.dalravex.assistance.commom.widget.LoadMoreListView;
import com.dalravex.assistance.home.Lists;
import com.dalravex.assistance.login.Accounts;
import com.dalravex.assistance.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Host;
import standin.StandIns;
import standin.Web;

/**
 * The 主页 tab: the cloud's sensor values with their grades, the 安防信息 list with paging and
 * pull to refresh (which still works after a failed load), and a message's page.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    /**
     * Casts the view to TextView and reads its text, so it throws if the id is missing; callers
     * that may run before the tab is laid out check for null first.
     */
    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void sensorsAndSecurityMessages() throws Exception {
        Host.launch(SplashActivity.class);
        Host.waitFor(LoginActivity.class, 5000);
        MainActivity main = Accounts.registerAndLogIn();
        // Only the temperature is polled, and the other five fields are asserted straight after
        // it, so they must already be filled by the time 26.5°C shows.
        Host.until(() -> main.findViewById(R.id.temText) != null && text(main, R.id.temText).equals("26.5°C"), 20000, "the temperature");
        assertEquals("55% ", text(main, R.id.humiText));
        assertEquals("80  良", text(main, R.id.pmText));
        assertEquals("1800  适中", text(main, R.id.lightText));
        assertEquals("0.3  良", text(main, R.id.fumesText));
        assertEquals("0.6  中", text(main, R.id.tovcText));

        // The list has no id of its own here: it is the first child of fl_base_content inside
        // fl_data_content.
        LoadMoreListView list = (LoadMoreListView) ((ViewGroup) main.findViewById(R.id.fl_data_content).findViewById(R.id.fl_base_content)).getChildAt(0);
        Host.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10, 20000, "the first page");
        assertTrue(Lists.row(list, 0), Lists.row(list, 0).matches("客厅：【门磁】\\|\\d\\d:\\d\\d:\\d\\d\\|客厅门被打开"));
        Lists.scrollToEnd(list);
        // The first page holds 10 rows, and scrolling to the end loads the rest, so 14 means the
        // second page brought 4 more.
        Host.until(() -> list.getAdapter().getCount() == 14, 20000, "the second page");

        SwipeRefreshLayout refresh = (SwipeRefreshLayout) main.findViewById(R.id.fl_data_content).findViewById(R.id.mPtrFrame);
        // With the cloud stopped the pull fails, and the wait also checks that the spinner stopped
        // so that the next pull can start.
        StandIns.cloud().stop();
        Lists.pull(refresh);
        Host.until(() -> "加载数据失败".equals(Host.lastToast()) && !refresh.isRefreshing(), 20000, "the failed refresh");
        StandIns.cloud().start();
        // After the restart one new alarm exists, so the refresh reports one row, the count goes
        // from 14 to 15 and the new message comes first.
        StandIns.cloud().alarm("ZYT00001", "书房：【窗磁】", "书房窗户被打开");
        Lists.pull(refresh);
        Host.until(() -> "刷新1条数据".equals(Host.lastToast()), 20000, "the new message");
        assertEquals(15, list.getAdapter().getCount());
        assertTrue(Lists.row(list, 0), Lists.row(list, 0).startsWith("书房：【窗磁】"));

        // Position 1 is now the 客厅 door message, which the new alarm pushed down from the top.
        list.performItemClick(null, 1, 1);
        DataDetailActivity page = Host.waitFor(DataDetailActivity.class, 20000);
        assertEquals("客厅：【门磁】", ((TextView) page.findViewById(R.id.titleTextV)).getText().toString());
        Host.until(() -> Web.page((WebView) page.findViewById(R.id.home_data_webView)) != null, 20000, "the message's page");
        assertTrue(Web.page((WebView) page.findViewById(R.id.home_data_webView)).contains("客厅门被打开"));
    }
}
