package com.dalravex.assistance.my;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance_core.httphelper.LoginHttp;

import standin.Host;
import standin.StandIns;

/** Test helper: the 我 tab of the main screen and the screens it opens, as a user reaches them. */
public final class Me {
    /** Taps the 我 tab (the fourth of the bottom menu). */
    public static void openTab(Activity main) throws InterruptedException {
        ((ViewGroup) main.findViewById(R.id.menuContents)).getChildAt(3).performClick();
        Host.until(() -> main.findViewById(R.id.line_gateway) != null && main.findViewById(R.id.line_gateway).isShown(), 10000, "the 我 tab");
    }

    /** Taps a row of the 我 tab and waits for the screen it opens. */
    public static MyInfoActivity open(Activity main, int row) throws InterruptedException {
        main.findViewById(row).performClick();
        return Host.waitFor(MyInfoActivity.class, 20000);
    }

    /** The page MyInfoActivity shows now. */
    public static Fragment page(Activity info) {
        return ((MyInfoActivity) info).getSupportFragmentManager().findFragmentById(R.id.fl_content_mine);
    }

    /** Runs the app until MyInfoActivity shows a page of the given class. */
    public static <T extends Fragment> T waitForPage(Class<T> page) throws InterruptedException {
        Host.until(() -> Host.current() instanceof MyInfoActivity && page.isInstance(page(Host.current())) && page(Host.current()).isResumed(), 20000, page.getSimpleName());
        return page.cast(page(Host.current()));
    }

    /** Registers another account with the cloud stand-in. */
    public static void register(String phone, String password) {
        String clientID = AppContext.getZytInfo().getClientID();
        LoginHttp.getInstance().codeAuthorize(phone, clientID, 0);
        LoginHttp.getInstance().userRegister(phone, password, clientID, StandIns.cloud().lastCode(phone, 0));
    }
}
