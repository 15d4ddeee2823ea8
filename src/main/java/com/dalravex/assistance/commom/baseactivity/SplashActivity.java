package com.dalravex.assistance.commom.baseactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.util.AppStatusManager;
import com.dalravex.assistance.login.LoginActivity;
import com.dalravex.assistance.login.LoginUtil;

/**
 * 启动页：标记应用已启动，绑定推送服务，用记住的账号自动登录，成功进主页，否则进登录页
 */
public class SplashActivity extends AppCompatActivity {
    /** 留给推送服务绑定的时间 */
    private static final int DELAY = 1000;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        AppStatusManager.getInstance().setAppAlive();
        AppContext.getZytCore().getmMessageManager().bindPushMessage(AppContext.getZytInfo().getClientID());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final boolean ok = LoginUtil.getInstance().autoLogin(SplashActivity.this);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The user has left the splash screen: no next screen opens.
                                if (isFinishing()) return;
                                startActivity(new Intent(SplashActivity.this, ok ? MainActivity.class : LoginActivity.class));
                                finish();
                            }
                        });
                    }
                }).start();
            }
        }, DELAY);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
