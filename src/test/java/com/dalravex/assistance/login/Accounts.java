package com.dalravex.assistance.login;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.baseactivity.MainActivity;
import com.dalravex.assistance_core.httphelper.LoginHttp;

import standin.Host;
import standin.StandIns;

/** Test helper: an account registered with the cloud stand-in, and a login through the screen. */
public final class Accounts {
    public static final String PHONE = "13800138000";

    public static void register(String password) {
        String clientID = AppContext.getZytInfo().getClientID();
        LoginHttp.getInstance().codeAuthorize(PHONE, clientID, 0);
        LoginHttp.getInstance().userRegister(PHONE, password, clientID, StandIns.cloud().lastCode(PHONE, 0));
    }

    /** On the login screen: types the account and taps 登录. */
    public static void submit(String phone, String password) throws InterruptedException {
        Host.type(R.id.userNameEditT, phone);
        Host.type(R.id.passwordEditT, password);
        Host.click(R.id.btn_login, 500);
    }

    /** Registers the account and logs it in through the login screen. */
    public static MainActivity registerAndLogIn() throws InterruptedException {
        register("pw1234");
        return logIn("pw1234");
    }

    public static MainActivity logIn(String password) throws InterruptedException {
        submit(PHONE, password);
        return Host.waitFor(MainActivity.class, 10000);
    }
}
