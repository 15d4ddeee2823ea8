/*
 * Hosts the camera settings screen: it sets a content layout and, on first creation only, places
 * the fragment named by the "fragment" extra into it, passing the "params" bundle. The back key
 * asks the current baseFragment whether to pop the back stack; otherwise the activity finishes.
 */
package com.dalravex.assistance.control.devices.camera_device.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.baseactivity.BaseActivity;
import com.dalravex.assistance.commom.util.UIHelper;

public class DevicesSettingActivity extends BaseActivity {
    private boolean isActivity =false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        // When state is being restored, the fragment manager brings back the earlier fragment, so
        // loading again would add a duplicate.
        if (isActivity || savedInstanceState != null) {
            return;
        }
        Intent intent = getIntent();
        Bundle params = intent.getBundleExtra("params");
        loadFragment(params);
    }

    /**
     * 创建Fragment
     */
    private void loadFragment(Bundle params) {
        Intent intent = getIntent();
        String fragment = intent.getStringExtra("fragment");
        isActivity = true;
        // Only "cameraSetting" is recognised; any other value leaves the content empty.
        if("cameraSetting".equals(fragment)){
            UIHelper.replaceFragment1(DevicesSettingActivity.this, R.id.fl_content_mine, CameraSettingFragment.class.getName(), params);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // CameraSettingFragment answers false, so back finishes this activity.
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
