/*
 * Hosts the ventilator settings screens and owns the single VentilatorSettingBean they share. When
 * the intent extra "fragment" is "ventilator", loadFragment creates the bean and adds
 * VentilatorSettingFragment under the tag "set" with the intent's extras. ValueListFragment later
 * reads the bean through getSettingBean and reports back through onOKButtonPressed, which
 * refreshes the "set" fragment. The back key either pops a fragment and refreshes, or finishes the
 * activity.
 */
package com.dalravex.assistance.control.devices.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.baseactivity.BaseActivity;
import com.dalravex.assistance.commom.util.UIHelper;

public class VentilatorSettingActivity extends BaseActivity implements ValueListFragment.OnButtonPressListener {
    private boolean isActivity = true;
    private VentilatorSettingBean settingBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);

        loadFragment();
    }


    @Override
    protected void onResume() {
        super.onResume();
        isActivity = false;
    }


    private void loadFragment() {
        Intent intent = getIntent();
        String flag = intent.getStringExtra("fragment");
        // Any other flag adds no fragment and leaves settingBean null, so getSettingBean then
        // returns null.
        if ("ventilator".equals(flag)) {
            Bundle bundle = intent.getExtras();
            settingBean = new VentilatorSettingBean();
            UIHelper.addFragment(VentilatorSettingActivity.this, R.id.fl_content_mine, VentilatorSettingFragment.class.getName(), bundle, "set");
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // When baseFragment's onPressBack returns true, the top fragment is popped and the
                // settings fragment refreshed; otherwise the whole activity closes.
                if (baseFragment != null && baseFragment.onPressBack()) {
                    getSupportFragmentManager().popBackStack();
                    onOKButtonPressed(0);
                } else {
                    finish();
                }
                // Returning true consumes the back key so the default handling does not also run.
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    public VentilatorSettingBean getSettingBean() {
        return settingBean;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onOKButtonPressed(int parkID) {
        // Finds the fragment by the "set" tag given in loadFragment, so the two tags must stay the
        // same.
        VentilatorSettingFragment fragment = (VentilatorSettingFragment) getSupportFragmentManager().findFragmentByTag("set");
        setSelectedBack(fragment);
        fragment.change();
    }
}
