package com.dalravex.assistance.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.baseactivity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Host;
import standin.Web;

/**
 * 关于应用 shows the network state and the version; 功能介绍 shows the help page, and the 404 page
 * for a page that can't be had.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutAppTest {
    @Test
    public void aboutAppShowsStateVersionAndHelp() throws Exception {
        MainActivity main = Me.logInAndOpenTab();
        MyInfoActivity about = Me.open(main, R.id.line_zyt);
        Me.waitForPage(AboutZYTFragment.class);

        String texts = Host.texts(about);
        assertTrue(texts, texts.contains("网络状态：\n互联网在线"));
        assertTrue(texts, texts.contains("版本号：\n"));
        ListView rows = (ListView) about.findViewById(R.id.listView_about_zyt_mine);
        rows.performItemClick(rows.getChildAt(5), 5, 5);
        HelpInfoActivity help = Host.waitFor(HelpInfoActivity.class, 10000);
        WebView page = (WebView) help.findViewById(R.id.wv_help_info);
        Host.until(() -> Web.page(page) != null, 20000, "the help page");
        assertTrue(Web.page(page).contains("<title>功能介绍</title>"));
        assertEquals(View.GONE, help.findViewById(R.id.toolbar).getVisibility());

        // its link to a site that can't be had shows the 404 page
        Web.tap(page, "服务中心");
        Host.until(() -> Web.page(page).contains("页面无法加载"), 20000, "the 404 page shown");
    }
}
