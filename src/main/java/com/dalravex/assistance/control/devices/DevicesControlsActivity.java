/*
 * Host screen for one device control fragment. It builds the fragment from the launch extras or
 * takes the one held by ControlUtil, shows it in the content area, and closes when back is
 * pressed.
 */
package com.dalravex.assistance.control.devices;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.baseactivity.BaseActivity;
import com.dalravex.assistance.control.DeviceBindFragment;

public class DevicesControlsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devices_controls);
        Bundle bundle = getIntent().getExtras();
        Fragment abstractEqtFragment = null;
        if (bundle != null) {
            // With extras, a new DeviceBindFragment is created with the whole bundle as its
            // arguments. Without extras, the fragment stored in the ControlUtil singleton is used,
            // and if none was stored the activity closes without showing anything.
            abstractEqtFragment = Fragment.instantiate(this, DeviceBindFragment.class.getName(), bundle);
        } else {
            abstractEqtFragment = ControlUtil.getInstance().getAbstractEqtFragment();
        }

        if (abstractEqtFragment == null) {
            finish();
            return;
        }
        loadFragment(abstractEqtFragment, null);
    }

    public void loadFragment(Fragment fragment, Bundle extras) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in the container and tags the new one with its
        // class name, so it can later be found by that name.
        ft.replace(R.id.content, fragment, fragment.getClass().getName());
        ft.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the whole activity at once instead of popping fragments, and returning true
        // stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
