/*
 * Hosts the record list screen. onCreate sets the container layout, and loadFragment puts
 * RecordListFragment into it when the intent's "fragment" extra is "record", forwarding the
 * intent's "params" bundle as its arguments.
 */
package com.dalravex.assistance.control.devices.camera_device;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.baseactivity.BaseActivity;
import com.dalravex.assistance.commom.util.UIHelper;

public class RecordListActivity extends BaseActivity{
    private boolean isActivity = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);

        // On recreation, the fragment manager restores the fragment that was already added, so
        // loading again would stack a duplicate.
        if (isActivity || savedInstanceState != null){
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
        String fragment = intent.getStringExtra("fragment");

        // Set before the type check, so any intent marks the fragment as loaded.
        isActivity = true;

        if ("record".equals(fragment)) {
            Bundle params = intent.getBundleExtra("params");
            UIHelper.replaceFragment(this, R.id.fl_content_mine,
                    RecordListFragment.class.getName(), params);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // The current fragment gets the back press first. If its onPressBack returns true, the
        // back stack is popped; otherwise the activity finishes, so the key is always consumed.
        if (baseFragment != null && baseFragment.onPressBack()) {
            getSupportFragmentManager().popBackStack();
            return true;
        }
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
