/*
 * Hosts the camera video screen: it reads the launching intent, copies the device ID into the
 * parameter bundle, and shows one of two playback fragments in the camera container.
 */
package com.dalravex.assistance.control.devices.camera_device.record;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.baseactivity.BaseActivity;

public class CameraRecordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        Intent intent = getIntent();
        String controlId = intent.getStringExtra("ID");
        String action = intent.getStringExtra("fragment");
        Bundle parcelableExtra = intent.getBundleExtra("params");
        // The intent must carry a "params" bundle, and the ID is added to it under "RESID", so the
        // fragment finds everything in its arguments.
        parcelableExtra.putString("RESID", controlId);
        loadFragment(parcelableExtra, action);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    private void loadFragment(Bundle parcelableExtra, String action) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment;
        // Only the exact string "ShowViedoFragment" chooses the record fragment; null or any other
        // value shows playback.
        if ("ShowViedoFragment".equals(action)) {
            fragment = Fragment.instantiate(this, MediaPlayRecordFragment.class.getName());
        } else {
            fragment = Fragment.instantiate(this, MediaPlayBackFragment.class.getName());
        }
        fragment.setArguments(parcelableExtra);
        transaction.replace(R.id.fLayout_camera, fragment);
        transaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default back handling does not run as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
