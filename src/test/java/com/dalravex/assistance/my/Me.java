package com.dalravex.assistance.my;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.baseactivity.MainActivity;
import com.dalravex.assistance.commom.baseactivity.SplashActivity;
import com.dalravex.assistance.login.Accounts;
import com.dalravex.assistance.login.LoginActivity;
import com.dalravex.assistance.my.user.UserListFragment;
import com.dalravex.assistance.my.user.UserSettingFragment;
import com.dalravex.assistance_core.httphelper.LoginHttp;

import standin.Host;
import standin.StandIns;

/** Test helper: the 我 tab of the main screen and the screens it opens, as a user reaches them. */
public final class Me {
    /** From the launcher: registers the account, logs in as a user would and opens the 我 tab. */
    public static MainActivity logInAndOpenTab() throws Exception {
        Host.launch(SplashActivity.class);
        Host.waitFor(LoginActivity.class, 5000);
        MainActivity main = Accounts.registerAndLogIn();
        openTab(main);
        return main;
    }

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

    /** 设置: the app finds the gateway on the LAN, then shows the settings menu. */
    public static void openSettings(Activity main) throws InterruptedException {
        open(main, R.id.line_setting);
        waitForPage(SettingFragment.class);
    }

    /** 用户管理 → 编辑: the user settings menu. */
    public static void openUserSettings(Activity main) throws InterruptedException {
        open(main, R.id.ll_user_setting);
        waitForPage(UserListFragment.class);
        Host.click(R.id.label_settingBtn, 500);
        waitForPage(UserSettingFragment.class);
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

    /** Registers another account and, as the main user, adds it to the home gateway as a sub-user. */
    public static void addSubUser(String phone, String password) {
        register(phone, password);
        LoginHttp.getInstance().bindGatewayById("ZYT00001", phone, "", 0, "1,1,1", AppContext.getZytInfo().getUserToken());
    }

    /** Registers another account with the cloud stand-in. */
    public static void register(String phone, String password) {
        String clientID = AppContext.getZytInfo().getClientID();
        LoginHttp.getInstance().codeAuthorize(phone, clientID, 0);
        LoginHttp.getInstance().userRegister(phone, password, clientID, StandIns.cloud().lastCode(phone, 0));
    }
}
