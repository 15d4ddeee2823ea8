/*
 * Hosts the online playback fragment and gives it the "params" bundle from the launching intent.
 * The back key is routed so that the fragment can record its result before the activity closes.
 */
package com.dalravex.assistance.control.devices.camera_device;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.baseactivity.BaseActivity;
import com.dalravex.assistance_core.utils.LogUtil;

public class CameraActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        // LeChangeCameraFragment's live-video click puts this bundle under "params"; it is passed
        // on unchanged as the fragment's arguments.
        Bundle bundle = getIntent().getBundleExtra("params");
        loadFragment(bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadFragment(Bundle bundle) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = Fragment.instantiate(this, MediaPlayOnlineFragment.class.getName());
        fragment.setArguments(bundle);
        // The replace is not added to the back stack; onKeyDown decides what back does.
        transaction.replace(R.id.fLayout_camera, fragment);
        transaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // If the inherited baseFragment accepts the back press, a MediaPlayOnlineFragment
                // (with onPressBack evaluated again) stores its record result via setRecordResult
                // and the activity finishes. Any other fragment pops the back stack, and a missing
                // or declining fragment finishes the activity. The key is always consumed.
                if (baseFragment != null && baseFragment.onPressBack()) {
                    if (baseFragment instanceof MediaPlayOnlineFragment
                            && baseFragment.onPressBack()) {
                        MediaPlayOnlineFragment fragment = (MediaPlayOnlineFragment) baseFragment;
                        fragment.setRecordResult();
                        finish();
                    } else {
                        getSupportFragmentManager().popBackStack();
                    }
                } else {
                    finish();
                }
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.e("onConfigurationChanged:", "onConfigurationChanged");
        // Only logs the new orientation; the layout is not changed here.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            LogUtil.e("orientation:", "现在是竖屏");
        }

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LogUtil.e("orientation:", "现在是横屏");
        }

    }

}
