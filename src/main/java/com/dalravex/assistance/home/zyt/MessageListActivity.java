/*
 * Shows one fragment chosen by the "fragment" string extra and passes all the intent's extras to
 * it as its arguments. The Back key finishes the activity with a custom exit animation.
 */
package com.dalravex.assistance.home.zyt;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.baseactivity.BaseActivity;
import com.dalravex.assistance.home.community.DataListFragment;
import com.dalravex.assistance.home.sgai.DataListSgaiFragment;
import com.dalravex.assistance.home.sgai.SensorSgaiFragment;

public class MessageListActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        String className;
        Intent intent=getIntent();
        String tag=intent.getStringExtra("fragment");
        Bundle bundle=intent.getExtras();
        // "sgailist" selects DataListSgaiFragment and "sensor" selects SensorSgaiFragment; any
        // other value, or a missing extra, falls back to DataListFragment. Calling equals on the
        // literal keeps a null extra from throwing.
        if("sgailist".equals(tag)){
            className= DataListSgaiFragment.class.getName();
        }else if("sensor".equals(tag)){
            className= SensorSgaiFragment.class.getName();
        }
        else{
            className= DataListFragment.class.getName();
        }
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        // The class name doubles as the fragment's tag in replace, so the shown fragment can later
        // be found by its class name.
        Fragment fragment = Fragment.instantiate(this, className);
        fragment.setArguments(bundle);
        mFragmentTransaction.replace(R.id.contentFrame, fragment, className);
        mFragmentTransaction.commit();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {// 返回键
        // Back is consumed here: the activity finishes with no enter animation and
        // anim_content_out as its exit. Every other key gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.anim_content_out);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
