/*
 * Hosts DealDoorbellFragment when launched with the "doorbellcall" fragment extra, and hands it
 * all intent extras as arguments. The back key pops the back stack only when the current
 * fragment's onPressBack returns true, and otherwise finishes the activity.
 */
package com.dalravex.assistance.control.devices.doorbell;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.baseactivity.BaseActivity;
import com.dalravex.assistance.commom.util.UIHelper;

public class DealDoorbellActivity extends BaseActivity {
    /**
     * Set when loadFragment runs and cleared in onDestroy.
     */
    private boolean isActivity = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);

        // A restored instance keeps the fragment the system brings back; a fresh one loads it.
        if (isActivity || savedInstanceState != null) return;
        loadFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadFragment() {
        Intent intent = getIntent();
        // Any other value, or no extra at all, leaves the content container empty.
        String fromType = intent.getStringExtra("fragment");
        isActivity = true;
        if ("doorbellcall".equals(fromType)) {
            Bundle bundle = intent.getExtras();
            String fragmentName = DealDoorbellFragment.class.getName();
            UIHelper.replaceFragment(this, R.id.fl_content_mine, fragmentName, bundle);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // baseFragment comes from BaseActivity; when it is null, the activity simply finishes.
            if (baseFragment != null && baseFragment.onPressBack()) {
                getSupportFragmentManager().popBackStack();
                return true;
            }else {
                finish();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActivity = false;
    }
}
