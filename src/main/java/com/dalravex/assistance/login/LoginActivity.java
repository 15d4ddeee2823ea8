/*
 * Hosts LoginFragment in fLayout_login and lets the back key pop fragments pushed above it before
 * normal back handling applies.
 */
package com.dalravex.assistance.login;

import android.os.Bundle;
import android.view.KeyEvent;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.baseactivity.BaseActivity;
import com.dalravex.assistance.commom.util.UIHelper;

/**
 * 登录页：LoginFragment，注册、找回密码、网关列表等页面压在它上面
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Runs only on first creation; after a restore the fragment manager already holds the
        // fragment, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            UIHelper.addFragment(this, R.id.fLayout_login, LoginFragment.class.getName(), null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 先退出压入的页面，回到登录页后才按两次退出
        if (keyCode == KeyEvent.KEYCODE_BACK && getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
