/*
 * Hosts the answered-call screen: on a fresh creation it reads the "fragment" extra and, when it
 * is "doorbellcall", puts VideoCallFragment into the content container with the intent extras as
 * its arguments. The back key is routed through the current fragment, so a video call is hung up
 * only once instead of the activity closing directly.
 */
package com.dalravex.assistance.control.devices.doorbell;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.baseactivity.BaseActivity;
import com.dalravex.assistance.commom.util.UIHelper;

public class DoorbellActivity extends BaseActivity {

    /**
     * Guards against loading the fragment twice during one lifetime; onDestroy clears it.
     */
    private boolean isActivity = false;
    private boolean isPressed;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        // After a restore, the fragment manager brings back the existing fragment, so loading
        // again would add a duplicate.
        if (isActivity || savedInstanceState != null) return;
        loadFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 加载Fragment
     */
    private void loadFragment() {
        Intent intent = getIntent();
        String fragmentName = intent.getStringExtra("fragment");
        isActivity = true;
        if (fragmentName.equals("doorbellcall")) {
            Bundle bundle = intent.getExtras();
            UIHelper.replaceFragment1(DoorbellActivity.this,
                    R.id.fl_content_mine, VideoCallFragment.class.getName(), bundle);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // A fragment that consumes back is asked a second time; for VideoCallFragment the first
        // press hangs up and later presses are swallowed, while other consuming fragments pop the
        // back stack and non-consuming ones let the activity finish.
        if (baseFragment != null && baseFragment.onPressBack()) {
            if (baseFragment instanceof VideoCallFragment && baseFragment.onPressBack()) {
                if (!isPressed) {
                    ((VideoCallFragment) baseFragment).hangUpCall();
                    isPressed = true;
                }
                return true;
            }
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets both flags so nothing from a destroyed instance carries over.
        isActivity = false;
        isPressed = false;
    }

}
