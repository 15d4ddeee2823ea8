/*
 * Hosts one fragment in the fl_content_mine container, picked from the "fragment" string extra on
 * the launching intent. If the extra is missing or unknown, the activity closes at once. The back
 * key is handled here: when the inherited baseFragment is set and its onPressBack returns true,
 * the back stack is popped; otherwise the activity finishes.
 */
package com.dalravex.assistance.my;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.baseactivity.BaseActivity;
import com.dalravex.assistance.commom.util.UIHelper;
import com.dalravex.assistance.my.user.UserListFragment;

public class MyInfoActivity extends BaseActivity {
    /**
     * Stays empty when no extra matches, and loadFragment reads that as "nothing to show".
     */
    private String fragmentClassName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        loadFragment();
    }

    private void loadFragment() {
        String extra = getIntent().getStringExtra("fragment");
        // Matching is exact and case-sensitive. A null extra matches nothing, because equals is
        // called on the literal.
        if ("gateway".equals(extra)) {
            fragmentClassName = AboutGatewayFragment.class.getName();
        } else if ("zyt".equals(extra)) {
            fragmentClassName = AboutZYTFragment.class.getName();
        }else if ("setting".equals(extra)){
            fragmentClassName= SettingFragment.class.getName();
        }else if ("user".equals(extra)){
            fragmentClassName= UserListFragment.class.getName();
        }
        if (fragmentClassName.equals("")) {
            finish();
        } else {
            UIHelper.replaceFragment1(this, R.id.fl_content_mine, fragmentClassName, null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.e("test", "onKeyDown0");
        // Back is consumed (returns true) on both branches, so super never sees it. Every other
        // key falls through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (baseFragment != null && baseFragment.onPressBack()) {
                Log.e("test", "onKeyDown3");
                getSupportFragmentManager().popBackStack();
            } else {
                Log.e("test", "onKeyDown2");
                finish();
            }
            return true;
        } else {
            Log.e("test", "onKeyDown1");
        }
        return super.onKeyDown(keyCode, event);
    }


}
