/*
 * Logs in to the 我 tab and checks that its account label is the registered phone and that five
 * rows are visible. It then taps the health row and checks the address passed to the web screen it
 * opens.
 */
package com.dalravex.assistance.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.baseactivity.MainActivity;
import com.dalravex.assistance.login.Accounts;
import com.dalravex.assistance.web.WebView2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Host;

/** The 我 tab shows the account and its rows; the health row opens the health page. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {
    @Test
    public void meTabShowsTheAccountItsRowsAndTheHealthPage() throws Exception {
        MainActivity main = Me.logInAndOpenTab();

        assertEquals(Accounts.PHONE, ((TextView) main.findViewById(R.id.my_label)).getText().toString());
        // isShown also requires every ancestor to be visible, so a row hidden by its container
        // fails here too.
        for (int row : new int[]{R.id.line_gateway, R.id.line_zyt, R.id.line_setting, R.id.ll_user_setting, R.id.line_health}) {
            assertTrue(main.findViewById(row).isShown());
        }
        main.findViewById(R.id.line_health).performClick();
        WebView2Activity health = Host.waitFor(WebView2Activity.class, 10000);
        // The address is read from the launching intent's url extra, so the page itself never has
        // to load.
        assertEquals("http://wellness.example/", health.getIntent().getStringExtra("url"));
    }
}
