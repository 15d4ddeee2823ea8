package com.dalravex.assistance.my.tvencoding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.baseactivity.MainActivity;
import com.dalravex.assistance.commom.baseactivity.SplashActivity;
import com.dalravex.assistance.commom.util.ThreadPoolUtil;
import com.dalravex.assistance.login.Accounts;
import com.dalravex.assistance.login.LoginActivity;
import com.dalravex.assistance.my.MyInfoActivity;
import com.dalravex.assistance.my.Settings;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Host;
import standin.StandIns;
import standin.Web;

/**
 * From the gateway's own settings page: learning a gateway-coded IR TV's keys sends each one as
 * DEV_STUDY, and the LED colour picker hands the picked colour back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class LearnAndLedColourTest {
    /** Touches the view at the point (dx, dy) from its centre and lets go, as a finger would. */
    private static void touch(View view, float dx, float dy) {
        float x = view.getWidth() / 2f + dx, y = view.getHeight() / 2f + dy;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void learnButtonSendsStudyAndLedColourReturnsToPage() throws Exception {
        Host.launch(SplashActivity.class);
        Host.waitFor(LoginActivity.class, 5000);
        MainActivity main = Accounts.registerAndLogIn();
        List<String> ir = StandIns.gateway("ZYT00001").irCodes;

        Settings.open(main);
        Host.click(R.id.ll_other_setting, 1000);
        WebView page = (WebView) Settings.top().findViewById(R.id.wb_other_setting);
        Host.until(() -> Web.page(page) != null, 20000, "the gateway's page");

        // the phone turned while the configuration downloads: only the new screen loads
        CountDownLatch busy = new CountDownLatch(1);
        for (int i = 0; i < 3; i++) ThreadPoolUtil.getDownloadPool().execute(() -> { try { busy.await(); } catch (InterruptedException e) { } });
        Web.tap(page, "红外电视对码");
        Host.waitFor(TvEncodingActivity.class, 10000);
        Host.rotate();
        busy.countDown();
        Host.until(() -> Host.current().findViewById(R.id.tv_on_off) != null, 20000, "the learning screen");
        Host.click(R.id.tv_on_off, 1500);
        assertEquals("DEV_STUDY irtv1 A101", ir.get(ir.size() - 1));
        Host.click(R.id.label_settingBtn, 1000); // 完成
        Host.waitFor(MyInfoActivity.class, 5000);

        Web.tap(page, "调光灯颜色");
        Host.waitFor(TvEncodingActivity.class, 10000);
        View picker = Host.current().findViewById(R.id.led_select_color);
        touch(picker, 0, -0.24f * picker.getWidth()); // the hue ring, straight above the centre: hue 90
        Host.click(R.id.label_settingBtn, 1000); // 完成
        Host.waitFor(MyInfoActivity.class, 5000);
        assertEquals("javascript:finishAddLed('{\"X1034\":\"90.0\",\"X1035\":\"0.0\",\"X1036\":\"0.0\"}', '1')", shadowOf(page).getLastLoadedUrl());
    }
}
