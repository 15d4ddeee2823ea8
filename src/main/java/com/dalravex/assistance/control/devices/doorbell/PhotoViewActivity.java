/*
 * Full-screen host for viewing one capture. It picks PhotoViewFragment for "photoView" or
 * AlarmFileDownLoadFragment for "videoView" from the "fragment" extra and hands it every intent
 * extra as arguments. ShowImageFragment opens it with "list", "currentPosition" and "time" extras,
 * which PhotoViewFragment reads back from those arguments.
 */
package com.dalravex.assistance.control.devices.doorbell;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.baseactivity.BaseActivity;
import com.dalravex.assistance.commom.util.UIHelper;

public class PhotoViewActivity extends BaseActivity {

    private boolean isActivity = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        // Unlike in MessageInfoActivity, the fragment is loaded on every create, including a
        // recreation with saved state.
        loadFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivity = false;
    }

    private void loadFragment() {
        Intent intent = getIntent();
        String fragmentName = intent.getStringExtra("fragment");
        if ("photoView".equals(fragmentName)){
            Bundle bundle = intent.getExtras();
            UIHelper.replaceFragment(this,R.id.fl_content_mine, PhotoViewFragment.class.getName(),bundle);
        }else if ("videoView".equals(fragmentName)){
            Bundle bundle = intent.getExtras();
            UIHelper.replaceFragment(this, R.id.fl_content_mine, AlarmFileDownLoadFragment.class.getName(),bundle);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                // PhotoViewFragment.onPressBack always returns false, so for photos the back key
                // reaches finish().
                if (baseFragment != null && baseFragment.onPressBack()){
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
