/*
 * Base for screens that restart the app from SplashActivity in a new, cleared task when
 * AppStatusManager reports the process was killed. Its screens exit only on a second Back press
 * within three seconds. The exit path clears the gateway ID and stops the remote connection before
 * finishing. It also records the fragment passed through setSelectedBack and reports the status
 * bar height.
 */
package com.dalravex.assistance.commom.baseactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.dalravex.assistance.GlobalVariable;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.basefragment.BaseFragment;
import com.dalravex.assistance.commom.interf.BackHandlerInterf;
import com.dalravex.assistance.commom.util.AppStatusManager;
import com.dalravex.assistance.commom.util.ToastUtil;

public abstract class BaseActivity extends AppCompatActivity implements BackHandlerInterf {
    protected BaseFragment baseFragment;
    private boolean isExit = false;

    /**
     * Bound to the main looper; message 0, posted 3000 ms after the first Back press, re-arms the
     * exit prompt.
     */
    private Handler exitHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                isExit = false;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppStatusManager.getInstance().checkAppIsKilled()) {
            Intent i = new Intent(this, SplashActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            // finish() only schedules the close; a subclass's onCreate keeps running after
            // super.onCreate returns.
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, so the default finish-on-back never runs for subclasses
        // that do not override this method.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitAPP();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitAPP() {
        // A second press while isExit is still true marks the app as not entered and tears down
        // the gateway link before closing.
        if (isExit) {
            GlobalVariable.isEnter = false;
            AppContext.getZytCore().getmMessageManager().setGatewayID("");
            AppContext.getZytCore().getmMessageManager().stopRemote();
            finish();
        } else {
            isExit = true;
            ToastUtil.showMessage(this, "再按一次退出");
            exitHandler.sendEmptyMessageDelayed(0, 3000);
        }
    }

    @Override
    public void setSelectedBack(BaseFragment baseFragment) {
        this.baseFragment = baseFragment;
    }

    protected int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension; 0 is returned when the resource id
        // is not found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

}
