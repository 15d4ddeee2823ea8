/*
 * Screen that hosts MoreInfoFragment: it copies subType and default_img from the launching intent,
 * 0 when either is absent, into the fragment's arguments and places the fragment in its frame. The
 * back key finishes with a custom exit animation.
 */
package com.dalravex.assistance.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.baseactivity.BaseActivity;

public class MoreInfoActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_info);
        getIntent().getParcelableArrayListExtra("datas");
        int subType = getIntent().getIntExtra("subType",0);
        int defualt_img = getIntent().getIntExtra("default_img",0);
        Bundle bundle = new Bundle();
        bundle.putInt("subType",subType);
        bundle.putInt("default_img",defualt_img);
        loadFragment(MoreInfoFragment.class.getName(),bundle);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
           finish();
            // Called after finish, so the exit plays anim_content_out with no enter animation.
            MoreInfoActivity.this.overridePendingTransition(0, R.anim.anim_content_out);
            return true;
        }
        // Any other key gets the default handling.
        return super.onKeyDown(keyCode, event);
    }

    private void loadFragment(String fragmentClassName,Bundle bundle ) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        Fragment fragment = Fragment.instantiate(MoreInfoActivity.this, fragmentClassName);
        fragment.setArguments(bundle);
        // replace removes any fragment already in frameLayout_more_info before adding this one.
        ft.replace(R.id.frameLayout_more_info,fragment);
        ft.commit();
    }
}
