/*
 * Hosts the main screen: a bottom menu built from string-array resources chosen by
 * GlobalVariable.authorities, and a content area whose fragment changes when a menu item is
 * tapped. onCreate builds the menu entries, inflates one item per non-pad entry and opens the
 * saved or first tab. menuClick recolours the items, and replaceFragment loads the fragment named
 * by the entry's handler. The activity also closes on a logout broadcast, logs in to the doorbell
 * service on each start when not yet logged in, and only logs the doorbell callbacks.
 */
package com.dalravex.assistance.commom.baseactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pgyersdk.update.PgyUpdateManager;
import com.dalravex.assistance.GlobalVariable;
import com.dalravex.assistance.R;
import com.dalravex.assistance.my.equesdoorbeel.DoorbellHttp;
import com.dalravex.assistance_core.dbbean.IconStyleEntity;
import com.dalravex.assistance_core.dbbean.MenuEntity;
import com.dalravex.assistance_core.manager.AssistanceManager;
import com.dalravex.assistance_core.utils.FontUtil;
import com.dalravex.assistance_core.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * mainactivity  创建主界面和处理监听
 */
public class MainActivity extends BaseActivity implements DoorbellHttp.ListenerDoorbell {

    private List<MenuEntity> mMenuList;
    /**
     * Entries actually shown, in the same order as the children added to mMenuConten; menuClick
     * pairs child i with entry i.
     */
    private List<MenuEntity> mMenuShowList = new ArrayList<>();//显示出来的菜单
    private LinearLayout mMenuConten;

    private FontUtil mFontUtil;//自定义菜单字体
    /**
     * The fragment that addFragment showed last, so the next call can hide it; it starts as a new
     * Fragment instance.
     */
    private Fragment previousFragment = new Fragment();
    /**
     * Index of the selected tab among shown items; it is -1 until createMenu or saved state sets
     * it, and it is saved in onSaveInstanceState.
     */
    private int selectedMenu = -1;
    private DoorbellHttp doorbellHttp;//network http
    private View viewLine;//菜单头部线条
    private View selectView;//当前选中的菜单项

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the app as entered; the double-Back exit in BaseActivity resets it to false.
        GlobalVariable.isEnter = true;
        setContentView(R.layout.activity_main);
        mFontUtil = FontUtil.getInstance(this);
        // Menu data must exist before createMenu, and createMenu must run before the saved index
        // is applied, because menuClick looks up children of mMenuConten.
        mMenuList = initDate();
        mMenuConten = findViewById(R.id.menuContents);
        viewLine = findViewById(R.id.line);
        createMenu();
        // A restored index overrides the default of 0 that createMenu sets when at least one menu
        // is shown.
        if (null != savedInstanceState)
            selectedMenu = savedInstanceState.getInt("selectedMenu");
        // The index stays -1, and no fragment is loaded, only when every entry has is_pad set.
        if (selectedMenu != -1)
            menuClick(mMenuConten.getChildAt(selectedMenu));
        PgyUpdateManager.register(this, GlobalVariable.authorities);
        startServiceReceiver();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public void setVisibility(int i) {
        viewLine.setVisibility(i);
        mMenuConten.setVisibility(i);
    }


    /**
     * Closes this activity on the dalravex.logout broadcast; it is registered in onCreate and
     * unregistered in onDestroy, so the two calls must stay paired.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("dalravex.logout")) {
                Log.e("TEST", "MainActivity reciver");
                finish();
            }
        }
    };

    private void startServiceReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("dalravex.logout");
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        //开启社区门铃登录，此处不做判断账号是否存在
        doorbellHttp = DoorbellHttp.getInstance(this);
        doorbellHttp.setListenerDoorbell(this);
        if (!doorbellHttp.equesIsLogin()) {
            String mGatewayId = AssistanceManager.getmAssistanceManager().getmZytCore().getmZytInfo().getGwID();
            doorbellHttp.login(mGatewayId);
        }
    }

    /**
     * 跳转activity时保存选中这一栏的id（主页）
     *
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selectedMenu", selectedMenu);
        LogUtil.e("MainActivity", "onSaveInstanceState");
    }

    /**
     * 创建底部菜单，并且设置图标和文本
     * <p>
     * is_pad 为 true 的菜单不显示
     */
    private void createMenu() {
        mMenuShowList.clear();
        for (int i = 0; i < mMenuList.size(); i++) {
            final MenuEntity menu = mMenuList.get(i);
            if (menu.is_pad()) continue;
            mMenuShowList.add(menu);
            // Selects the first shown entry by default, because size() - 1 is 0 right after the
            // first add.
            if (selectedMenu == -1) selectedMenu = mMenuShowList.size() - 1;
            RelativeLayout view = (RelativeLayout) getLayoutInflater().inflate(R.layout.menu_item, mMenuConten, false);
            // Weight 1 spreads the shown items evenly across the bar.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            view.setLayoutParams(param);
            TextView iconTool = view.findViewById(R.id.menuImage);
            IconStyleEntity iconStyle = mFontUtil.getMenuIcon(menu.getIcon());
            iconTool.setText(mFontUtil.getIcon(iconStyle.getNews_image()));
            iconTool.setTextColor(mFontUtil.getColor(iconStyle.getDef_color()));
            iconTool.setTypeface(mFontUtil.getmTypeface());

            TextView tv = view.findViewById(R.id.menuTextV);
            tv.setTextColor(mFontUtil.getColor(iconStyle.getDef_color()));
            tv.setText(menu.getLabel());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is stored before menuClick so onSaveInstanceState keeps the tab
                    // the user picked.
                    selectedMenu = mMenuConten.indexOfChild(v);
                    menuClick(v);
                }
            });
            mMenuConten.addView(view);
        }
    }

    /**
     * @param view 点击底下菜单栏
     */
    private void menuClick(View view) {
        // Tapping the selected item again does nothing, so its fragment is not replaced a second
        // time.
        if (view == selectView) return;
        selectView = view;
        String fragmentName = null;
        for (int i = 0, len = mMenuShowList.size(); i < len; i++) {
            MenuEntity menu = mMenuShowList.get(i);
            IconStyleEntity iconStyle = mFontUtil.getMenuIcon(menu.getIcon());
            TextView imageView = mMenuConten.getChildAt(i).findViewById(R.id.menuImage);
            TextView textView = mMenuConten.getChildAt(i).findViewById(R.id.menuTextV);
            // The tapped item is coloured common_blue_font_color and supplies the fragment class
            // name; every other item goes back to its icon's default colour.
            if (view == mMenuConten.getChildAt(i)) {
                fragmentName = menu.getHandler();
                imageView.setTextColor(getResources().getColor(R.color.common_blue_font_color));
                textView.setTextColor(getResources().getColor(R.color.common_blue_font_color));
            } else {
                imageView.setTextColor(mFontUtil.getColor(iconStyle.getDef_color()));
                textView.setTextColor(mFontUtil.getColor(iconStyle.getDef_color()));
            }
        }
        // fragmentName stays null when the view is not one of the menu children, and then no
        // fragment changes.
        if (fragmentName != null) {
            replaceFragment(fragmentName);
        }
    }

    /**
     * 根据字段初始化 底下菜单栏
     *
     * @return
     */
    private List<MenuEntity> initDate() {
        List<MenuEntity> mList = new ArrayList<>();
        // sgai_* arrays are used when authorities equals authoritiesSgai, and zyt_* arrays
        // otherwise. Both loops run to the fragments array's length, so the icon and label arrays
        // must be at least that long.
        if (GlobalVariable.authorities.equals(GlobalVariable.authoritiesSgai)) {
            String[] fra = getResources().getStringArray(R.array.sgai_fragments);
            String[] ico = getResources().getStringArray(R.array.sgai_icons);
            String[] lab = getResources().getStringArray(R.array.sgai_labels);
            for (int i = 0; i < fra.length; i++) {
                MenuEntity menu = new MenuEntity();
                menu.setIcon(ico[i]);
                menu.setHandler(fra[i]);
                menu.setLabel(lab[i]);
                mList.add(menu);
            }
        } else {
            String[] fra = getResources().getStringArray(R.array.zyt_fragments);
            String[] ico = getResources().getStringArray(R.array.zyt_icons);
            String[] lab = getResources().getStringArray(R.array.zyt_labels);
            for (int i = 0; i < fra.length; i++) {
                MenuEntity menu = new MenuEntity();
                menu.setIcon(ico[i]);
                menu.setHandler(fra[i]);
                menu.setLabel(lab[i]);
                mList.add(menu);
            }
        }
        return mList;
    }

    private void replaceFragment(String fragmentName) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction tran = fm.beginTransaction();
        // An existing fragment tagged with the class name is reused; otherwise one is created by
        // reflection from the name, so handler entries must be full fragment class names.
        Fragment f = fm.findFragmentByTag(fragmentName);
        if (f == null) {
            f = Fragment.instantiate(this, fragmentName);
        }
        // replace removes any fragment currently in contents before adding this one.
        tran.replace(R.id.contents, f, fragmentName);
        tran.commit();
    }

    private void addFragment(String fragmentName) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction tran = fm.beginTransaction();
        Fragment f = fm.findFragmentByTag(fragmentName);
        if (f == null) {
            f = Fragment.instantiate(this, fragmentName);
        }
        // Keeps every visited fragment added and only toggles visibility, unlike replaceFragment.
        if (!f.isAdded())
            tran.hide(previousFragment).add(R.id.contents, f, fragmentName);
        else
            tran.hide(previousFragment).show(f);
        previousFragment = f;
        tran.commit();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The doorbell callbacks are only logged here.
     */
    @Override
    public void onDisconnect(int result) {
        Log.e("Stone", "onDisconnect(MainActivity.java:199)-->>" + result);
    }

    @Override
    public void onPingPong(int result) {
        Log.e("Stone", "onPingPong(MainActivity.java:204)-->>" + result);
    }

    @Override
    public void onMeaasgeResponse(JSONObject object) {
        Log.e("Stone", "onMeaasgeResponse(MainActivity.java:207)-->>" + object.toString());
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
