/*
 * Hosts one doorbell screen as a fragment chosen by the "fragment" string extra, placed in the
 * fl_content_mine container of the shared activity_content layout. The fragment receives all of
 * the intent's extras as its arguments. The back key either lets the current fragment pop the back
 * stack or closes the activity.
 */
package com.dalravex.assistance.control.devices.doorbell;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.baseactivity.BaseActivity;
import com.dalravex.assistance.commom.util.UIHelper;

public class MessageInfoActivity extends BaseActivity{

    private boolean isActivity = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        // On recreation the fragment manager restores the fragments it already held, so loading
        // again here would add a second copy. The flag guards against repeat calls on the same
        // instance.
        if (isActivity || savedInstanceState != null) {
            return;
        }
        loadFragment();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadFragment() {
        Intent intent = getIntent();
        String fragmentName = intent.getStringExtra("fragment");
        isActivity = true;
        // "alarm" and "visitor" share one fragment; an unknown or absent extra leaves the
        // container empty.
        if ("alarm".equals(fragmentName) || "visitor".equals(fragmentName)) {
            Bundle bundle = intent.getExtras();
            UIHelper.replaceFragment1(this, R.id.fl_content_mine, DoorbellMessageFragment.class.getName(), bundle);
        } else if ("image".equals(fragmentName)) {
            Bundle bundle = intent.getExtras();
            UIHelper.replaceFragment1(this, R.id.fl_content_mine, ShowImageFragment.class.getName(),bundle);
        }else if ("setting".equals(fragmentName)){
            Bundle bundle = intent.getExtras();
            UIHelper.replaceFragment1(this, R.id.fl_content_mine, DoorbellSettingFragment.class.getName(),bundle);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // baseFragment comes from BaseActivity. Only a true return from its onPressBack
                // pops the back stack; anything else, including no fragment at all, finishes the
                // activity.
                if (baseFragment != null && baseFragment.onPressBack()) {
                    getSupportFragmentManager().popBackStack();
                    return true;
                }
                finish();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
