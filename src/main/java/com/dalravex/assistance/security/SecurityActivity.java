/*
 * Hosts the security screen: onCreate sets the layout and swaps a SecurityFragment into the
 * fLayout_security container, and onKeyDown closes the activity for key code 0 while passing every
 * other key to the default handling.
 */
package com.dalravex.assistance.security;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.dalravex.assistance.R;

/**
 * 安防管理界面
 *
 */

public class SecurityActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security);

        //加载fragment
        Fragment fragment = Fragment.instantiate(this, SecurityFragment.class.getName());
        // With replace rather than add, a recreated activity ends up with one fragment in the
        // container instead of a restored copy plus a new one.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fLayout_security, fragment);
        transaction.commit();
    }

    //按键码为0时结束当前activity界面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == 0){
            finish();
            // Returning false reports the key as not consumed even though the activity is
            // finishing.
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }
}
