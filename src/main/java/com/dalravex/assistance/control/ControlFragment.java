/*
 * Container screen for device control. It sets up a toolbar with a security arm-state button and a
 * gateway-switch button, and loads ControlFragmentContent into fl_content. The arm state arrives
 * as a local broadcast whose "ext" extra becomes the button label. Every onStart sends an IAS read
 * through SecurityControlManager so the label is refreshed. When the static isSwitch flag is true,
 * onStart replaces the content fragment and clears the flag. onDestroy resets the static flags of
 * AbstractControlFragment and removes the content fragment. It also unregisters the broadcast
 * receiver and the security listener.
 */
package com.dalravex.assistance.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.zyt;
import com.dalravex.assistance.GlobalVariable;
import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.ProductFlavorData;
import com.dalravex.assistance.commom.basefragment.BaseFragment;
import com.dalravex.assistance.security.SecurityControlManager;

/**
 * 电器控制
 */
public class ControlFragment extends BaseFragment {
    private static String TAG=ControlFragment.class.getSimpleName();
    /**
     * Set once the view is inflated; it guards the content-fragment removal in onDestroy so that
     * removal runs only once.
     */
    private boolean isLoaded;

    private Unbinder unbinder;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(com.dalravex.assistance.community.R.id.titleTextV)
    TextView titleTextV;
    @BindView(R.id.viewTop)
    View viewTop;
    @BindView(R.id.label_settingBtn) TextView label_settingBtn;
    public static boolean isSwitch=false; // 是不是切换了网关，是的话要重新加载fragment
    @BindView(R.id.label_back_btn)
    TextView label_back_btn;// 切换网关按钮

    private SecurityControlManager mSecurityControlManager;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate, not onStart, and unregistered in onDestroy, so the label still
        // follows broadcasts while the fragment is stopped.
        register();
        // 进入电器界面检查一下当前布防状态
        mSecurityControlManager = new SecurityControlManager(getActivity());
        mSecurityControlManager.registerLister();
        // The content fragment is created once per instance here; onStart replaces it only after a
        // gateway switch.
        loadFragment(R.id.fl_content, ControlFragmentContent.class.getName());
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup viewGroup= (ViewGroup) inflater.inflate(R.layout.fragment_ctrl_office,container,false);
        unbinder = ButterKnife.bind(this,viewGroup);

        toolbar.setTitle("");
        activity.setSupportActionBar(toolbar);
        isLoaded = true;
        return viewGroup;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LinearLayout.LayoutParams viewParams= (LinearLayout.LayoutParams) viewTop.getLayoutParams();
        // The top spacer is given the status bar's height so the toolbar sits below it.
        viewParams.height=getStatusBarHeight();
        viewTop.setLayoutParams(viewParams);

        titleTextV.setText("电器");
        label_settingBtn.setVisibility(View.VISIBLE);
        label_settingBtn.setText("未布防");
        // Only the community flavor makes the label clickable; other flavors show the label with
        // no action.
        if (ProductFlavorData.authorities.equals(GlobalVariable.authoritiesCommunity)){
            label_settingBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 设置安防状态
                    if (label_settingBtn.getText().toString().trim().equals("未布防")){
                        mSecurityControlManager.sendMsg(HA_CMDID_E.HA_CMDID_IAS_SET, HA_ATTRID_E.HA_ATTRID_IAS_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_IAS_NORMAL));
                    }else {
                        mSecurityControlManager.sendMsg(HA_CMDID_E.HA_CMDID_IAS_SET, HA_ATTRID_E.HA_ATTRID_IAS_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_IAS_CANCEL));
                    }
                }
            });
        }

        label_back_btn.setVisibility(View.VISIBLE);
        label_back_btn.setText("切换网关");
        label_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(TAG,"网关切换");
                // 跳转网关切换界面
                switchGateway();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("test","ControlFragment onStart");
        // 是否切换网关
        if (isSwitch){
            loadFragment(R.id.fl_content, ControlFragmentContent.class.getName());
            isSwitch = false;
        }
        // 重新加载数据，读取布防状态
        mSecurityControlManager.sendMsg(HA_CMDID_E.HA_CMDID_IAS_READ, HA_ATTRID_E.HA_ATTRID_INVALID,"");
    }

    /**
     * 网关切换
     */
    private void switchGateway() {
        // 跳转到网关切换界面
        Intent intentControlJumpScenesEdit=new Intent(getActivity(), SwitchGatewayActivity.class);
        getActivity().startActivity(intentControlJumpScenesEdit);
    }
    private void loadFragment(int id, String tag) {
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();

        Fragment baseFragment = Fragment.instantiate(activity, tag);
        // replace swaps out whatever is in the container. The class name is used as the tag so
        // onDestroy can find the fragment again.
        beginTransaction.replace(id, baseFragment, tag);

        // commit is asynchronous, so the new fragment is attached later on the main thread, not
        // within this call.
        beginTransaction.commit();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only this one action is registered in register(), so it is the only case handled.
            switch (action){// 改变设置防盗状态按钮
                case "dalravex.security.read.control.notify":
                    String extra = intent.getStringExtra("ext");
                    // An empty extra leaves the current label unchanged.
                    if (!extra.isEmpty()){
                        label_settingBtn.setText(extra);
                    }
                    break;
            }
        }
    } ;
    // 注册广播
    private void register() {
        IntentFilter intentFilter= new IntentFilter();
        intentFilter.addAction("dalravex.security.read.control.notify");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        Log.e(TAG,"onDestroy");
        // 删除这个fragment
        if (isLoaded){
            // Resets the shared statics so the next control screen reads the shortcut statuses
            // again on its first build and starts at the first page.
            AbstractControlFragment.isFirst = true; // 第一次进入
            AbstractControlFragment.currentView = 0 ;// 当前位置
            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            Fragment baseFragment = supportFragmentManager.findFragmentByTag(ControlFragmentContent.class.getName());
            FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
            fragmentTransaction.remove(baseFragment);

            // onDestroy can run after the activity has saved its state, where commit() would throw
            // IllegalStateException.
            fragmentTransaction.commitAllowingStateLoss(); // 允许状态丢失的提交

            isLoaded = false;
        }

        // Pairs with register() in onCreate.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);

        // Pairs with registerLister in onCreate.
        mSecurityControlManager.removeLister();// 移除监听，清除消息列表
        super.onDestroy();
    }

}
