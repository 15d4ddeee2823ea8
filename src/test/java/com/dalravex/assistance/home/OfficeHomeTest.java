/*
 * Hosts the office home fragment in the main screen's contents and checks its parts in order: the
 * air sensor, a quick scene, the 安防信息 and 预约信息 cards, an item page and the full list. The card
 * helpers search the home page for a card by its title bar and return null or 0 while it is not
 * built yet, so the waits can poll before loading ends. After the list checks, the cloud is
 * stopped so that refresh and load-more fail, and started again. The end removes the sensor's view
 * and then the sensor itself while its fetch is held, and checks through reflection that no poll
 * is left in its handler.
 */
package com.dalravex.assistance.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.baseactivity.MainActivity;
import com.dalravex.assistance.commom.baseactivity.SplashActivity;
import com.dalravex.assistance.commom.widget.LoadMoreListView;
import com.dalravex.assistance.login.Accounts;
import com.dalravex.assistance.login.LoginActivity;
import com.dalravex.assistance_core.dbbean.ShortcutScenesEntity;
import com.dalravex.assistance_core.httphelper.LoginHttp;
import com.solrono.assistance.HA_ATTRID_E;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Host;
import standin.StandIns;

/**
 * The office flavour's home, hosted by the main screen as its menu would: the air sensor's
 * values, a quick scene at the gateway, today's 安防信息 and 预约信息 cards, an item's page and
 * the full list.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficeHomeTest {
    /**
     * Reads a text view under the given root; the view must exist.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The card whose title reads so. */
    private static View card(MainActivity main, String title) {
        // page is null until the fragment has built its layout, in which case no card is found.
        ViewGroup page = (ViewGroup) main.findViewById(R.id.linearLayout_home_page);
        for (int i = 0; page != null && i < page.getChildCount(); i++) {
            TextView bar = (TextView) page.getChildAt(i).findViewById(R.id.tv_model_bar);
            // contentEquals compares the bar's CharSequence without making a String from it.
            if (bar != null && title.contentEquals(bar.getText())) return page.getChildAt(i);
        }
        return null;
    }

    /**
     * Gives 0 while the card, its list or the list's adapter is not there yet.
     */
    private static int rows(MainActivity main, String title) {
        View card = card(main, title);
        ListView list = card == null ? null : (ListView) card.findViewById(R.id.lv_info_model);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /**
     * The steps share one login and one main screen, so their order matters.
     */
    @Test
    public void sensorSceneCardsAndList() throws Exception {
        Host.launch(SplashActivity.class);
        Host.waitFor(LoginActivity.class, 5000);
        MainActivity main = Accounts.registerAndLogIn();
        // Searching from the window's decor view also finds views inside the hosted fragments.
        View screen = main.getWindow().getDecorView();
        // the quick scenes as the user keeps them: 离家 first
        AppContext.getDBManager().deleteData(ShortcutScenesEntity.class, "ZYT00001");
        // Scene 2 is inserted before scene 1, which makes it the first quick scene, shown as 离家.
        for (String scene : new String[]{"2", "1"}) {
            ShortcutScenesEntity shortcut = new ShortcutScenesEntity();
            shortcut.setUuid("shortcut" + scene);
            shortcut.setGateway_uuid("ZYT00001");
            shortcut.setScenes_uuid(scene);
            AppContext.getDBManager().addEntity(ShortcutScenesEntity.class, shortcut);
        }
        // Put in place by hand, as the menu would, under the class name as its tag.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.contents, new HomeFragmentOfficeManager(), HomeFragmentOfficeManager.class.getName()).commit();
        // The label exists once the sensor's layout is built and reads 35ug/m3 once its values
        // have arrived.
        Host.until(() -> main.findViewById(R.id.label_home_pm) != null && text(screen, R.id.label_home_pm).equals("35ug/m3"), 20000, "the air sensor");
        assertEquals("空气质量(客厅)", text(screen, R.id.tv_home_sensor));
        assertEquals("24.5℃|48%RH", text(screen, R.id.label_home_tem) + "|" + text(screen, R.id.label_home_humidity));

        assertEquals("离家", text(screen, R.id.label_work_model));
        // Tapping the work-mode line runs the shown scene on the gateway.
        Host.click(R.id.line_work_model, 300);
        Host.until(() -> "执行场景成功!".equals(Host.lastToast()), 20000, "the scene's answer");
        // The scene's effect on the gateway: light1's on/off attribute becomes X7100.
        assertEquals("X7100", StandIns.gateway("ZYT00001").state("light1", HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS));

        Host.until(() -> rows(main, "安防信息") == 2 && rows(main, "预约信息") == 1, 20000, "today's cards");
        ListView security = (ListView) card(main, "安防信息").findViewById(R.id.lv_info_model);
        // Lists.row joins a row's text lines with '|', giving title(place)|hh:mm:ss|message; the
        // time is matched only by its digits.
        assertTrue(Lists.row(security, 0), Lists.row(security, 0).matches("门禁报警\\(A座\\)\\|\\d\\d:\\d\\d:\\d\\d\\|A座大门被强行打开"));
        security.performItemClick(null, 0, 0);
        HomeDataActivity item = Host.waitFor(HomeDataActivity.class, 20000);
        // The item page shows the same title and message as the tapped row.
        assertEquals("门禁报警(A座)|A座大门被强行打开", text(item.getWindow().getDecorView(), R.id.home_push_title) + "|" + text(item.getWindow().getDecorView(), R.id.home_push_data));
        item.finish();
        Host.waitFor(MainActivity.class, 20000);

        card(main, "预约信息").findViewById(R.id.ll_more_info).performClick();
        MoreInfoActivity more = Host.waitFor(MoreInfoActivity.class, 20000);
        // The list is the first child of fl_base_content, which may not exist yet.
        Host.until(() -> more.findViewById(R.id.fl_base_content) != null
                && ((LoadMoreListView) ((ViewGroup) more.findViewById(R.id.fl_base_content)).getChildAt(0)).getCount() == 1, 20000, "the full list");
        assertTrue(Lists.row((ListView) ((ViewGroup) more.findViewById(R.id.fl_base_content)).getChildAt(0), 0).startsWith("会议室预约|"));

        LoadMoreListView full = (LoadMoreListView) ((ViewGroup) more.findViewById(R.id.fl_base_content)).getChildAt(0);
        // opening a row and coming back does not put the first page in front again
        full.performItemClick(null, 0, 0);
        Host.waitFor(HomeDataActivity.class, 20000).finish();
        Host.waitFor(MoreInfoActivity.class, 20000);
        Host.idle(1500);
        // Still one row after the return, so the first page was not added again.
        assertEquals(1, full.getCount());
        // a failed pull-to-refresh ends its spinner
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) more.findViewById(R.id.mPtrFrame);
        // With the cloud stopped, every request below fails.
        StandIns.cloud().stop();
        // Lists.pull also ends the spinner's animation by hand, which is what calls the refresh
        // listener.
        Lists.pull(refresh);
        Host.until(() -> "加载数据失败".equals(Host.lastToast()) && !refresh.isRefreshing(), 20000, "the failed refresh");
        // a failed load-more ends its loading state
        Lists.scrollToEnd(full);
        Host.until(() -> full.getFooterViewsCount() == 0, 20000, "the failed load-more");
        // a tap on the loading footer does not load a second time
        int toasts = ShadowToast.shownToastCount();
        Lists.scrollToEnd(full);
        // Builds the adapter's view at the last position, the loading footer, and taps it during
        // the load.
        full.getAdapter().getView(full.getCount() - 1, null, full).performClick();
        Host.until(() -> full.getFooterViewsCount() == 0, 20000, "the second failed load-more");
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // the phone turned while a load-more waits for its answer: the old screen drops it
        Lists.scrollToEnd(full);
        // Rotation recreates the screen while the load-more is still waiting.
        Host.rotate();
        Host.until(() -> !Host.running("MoreInfoFragment"), 20000, "the load-more answer");
        Host.idle(1000);
        // Starts the cloud again for the steps that follow.
        StandIns.cloud().start();

        // a poll due after the sensor's view is gone does nothing
        Host.current().finish();
        Host.waitFor(MainActivity.class, 20000);
        // Swaps the home page for an empty fragment on the back stack, so the sensor's view is
        // gone while the sensor fragment stays.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.linearLayout_home_page, new Fragment()).addToBackStack(null).commit();
        main.getSupportFragmentManager().executePendingTransactions();
        // Moves the main looper 46 seconds ahead, so any poll that falls due in that time runs
        // with no view to fill.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(46));

        // the sensor's view back and the sensor gone while its fetch runs: no result or poll is left for it
        OfficeSensorFragment sensor = (OfficeSensorFragment) main.getSupportFragmentManager().findFragmentByTag(OfficeSensorFragment.class.getName() + ":0");
        // Holding LoginHttp's class monitor keeps any code synchronized on it waiting, so the view
        // comes back and the sensor is removed before its fetch can finish.
        synchronized (LoginHttp.class) {
            main.getSupportFragmentManager().popBackStackImmediate();
            main.getSupportFragmentManager().beginTransaction().remove(sensor).commitNow();
        }
        Host.until(() -> !Host.running("OfficeSensorFragment"), 20000, "the sensor fetch");
        Field field = OfficeSensorFragment.class.getDeclaredField("handler");
        field.setAccessible(true);
        Handler handler = (Handler) field.get(sensor);
        // Neither message 0 nor message 1 may still be queued on the removed sensor's handler.
        assertFalse(handler.hasMessages(0) || handler.hasMessages(1));
    }
}
