/*
 * Shows four tiles for cancelling an alarm, disarming, perimeter arming and indoor arming, and
 * keeps them in step with the gateway's security state. Each tile click, and every onStart, sends
 * a command through a SecurityControlManager created in onCreate; results come back as the local
 * broadcast registered in onCreate, whose ext label decides which tiles are enabled and coloured
 * and whose msg is toasted. Cancelling an alarm and disarming first open a password popup and send
 * only when the MD5 of the entered password matches the gateway's stored one. onDestroy
 * unregisters the receiver and the manager's listener.
 */
package com.dalravex.assistance.security;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.zyt;
import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.basefragment.BaseTitleFragment;
import com.dalravex.assistance.commom.util.TypefaceUtil;
import com.dalravex.assistance.commom.widget.PasswordView;
import com.dalravex.assistance_core.dbhelper.DBManager;
import com.dalravex.assistance_core.manager.AssistanceManager;
import com.dalravex.assistance_core.manager.ZytCore;
import com.dalravex.assistance_core.utils.FontUtil;
import com.dalravex.assistance_core.utils.UUIDUtil;

/**
 * 安防管理界面
 *
 */

public class SecurityFragment extends BaseTitleFragment implements View.OnClickListener {
    private LinearLayout line_clear_security;
    private LinearLayout line_close_security;
    private LinearLayout line_around_security;
    private LinearLayout line_family_security;
    private TextView font_clear_security;
    private TextView font_close_security;
    private TextView font_around_security;
    private TextView font_family_security;
    private TextView label_clear_security;
    private TextView label_close_security;
    private TextView label_around_security;
    private TextView label_family_security;
    private FontUtil mFontUtil;
    private DBManager mDBManager;
    private ZytCore mZytCore;
    /**
     * Screen size in pixels, read once in onCreate; screenWidth sizes the tiles and the password
     * popup.
     */
    private int screenWidth;
    private int screenHeight;
    private TextView security_status;
    /**
     * Created and registered in onCreate and released in onDestroy, so commands can be sent from
     * onStart onward.
     */
    private SecurityControlManager securityControlManager;
    private ViewGroup viewGroup;
    /**
     * Whether the disarm tile should be enabled under the last reported state, so the popup's
     * dismiss listener restores it instead of always enabling it; starts true until a state has
     * been read.
     */
    private boolean closeSecurityEnabled = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFontUtil = FontUtil.getInstance(getActivity());
        securityControlManager = new SecurityControlManager(getActivity());
        // The listener here and the receiver registered next are both set up before onStart sends
        // its first READ, so the first reply has somewhere to go.
        securityControlManager.registerLister();
        mZytCore = AssistanceManager.getmAssistanceManager().getmZytCore();
        mDBManager = mZytCore.getmDBManager();
        //注册广播
        register();
        // Must run before onViewCreated, which sizes the tiles from screenWidth.
        getScreenSize();
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup parent) {
        // Inflated without attaching so the fields can be looked up first; the finished view is
        // added to parent at the end.
        viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_security, parent, false);
        line_clear_security = (LinearLayout) viewGroup.findViewById(R.id.line_clear_security);
        line_close_security = (LinearLayout) viewGroup.findViewById(R.id.line_close_security);
        line_around_security = (LinearLayout) viewGroup.findViewById(R.id.line_around_security);
        line_family_security = (LinearLayout) viewGroup.findViewById(R.id.line_family_security);
        font_clear_security = (TextView) viewGroup.findViewById(R.id.font_clear_security);
        font_close_security = (TextView) viewGroup.findViewById(R.id.font_close_security);
        font_around_security = (TextView) viewGroup.findViewById(R.id.font_around_security);
        font_family_security = (TextView) viewGroup.findViewById(R.id.font_family_security);
        label_clear_security = (TextView) viewGroup.findViewById(R.id.label_clear_security);
        label_close_security = (TextView) viewGroup.findViewById(R.id.label_close_security);
        label_around_security = (TextView) viewGroup.findViewById(R.id.label_around_security);
        label_family_security = (TextView) viewGroup.findViewById(R.id.label_family_security);
        security_status = (TextView) viewGroup.findViewById(R.id.security_status);

        showBackBtn(true);
        parent.addView(viewGroup);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        titleTextV.setText("安防");

        //设置字体
        font_clear_security.setTypeface(TypefaceUtil.getFontTypeface());
        font_close_security.setTypeface(TypefaceUtil.getFontTypeface());
        font_around_security.setTypeface(TypefaceUtil.getFontTypeface());
        font_family_security.setTypeface(TypefaceUtil.getFontTypeface());

        // Integer arithmetic runs left to right: for a 1080 px screen (1080 - 10) / 5 = 214, times
        // 2 = 428 px, and both sides use width, so each tile is square.
        int width = (screenWidth - 10) / 5*2;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
        // Only right and bottom margins of 10 px, giving the gap between neighbouring tiles.
        params.setMargins(0, 0, 10, 10);

        line_clear_security.setLayoutParams(params);
        line_close_security.setLayoutParams(params);
        line_around_security.setLayoutParams(params);
        line_family_security.setLayoutParams(params);

        line_clear_security.setOnClickListener(this);
        line_close_security.setOnClickListener(this);
        line_around_security.setOnClickListener(this);
        line_family_security.setOnClickListener(this);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so coming back to the screen re-reads the state and refreshes the
        // tiles through the broadcast.
        securityControlManager.sendMsg(HA_CMDID_E.HA_CMDID_IAS_READ, HA_ATTRID_E.HA_ATTRID_INVALID, "");
    }

    //获取屏幕大小
    private void getScreenSize() {
        // Reads the default display's metrics through the host activity, so it needs the fragment
        // to be attached.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }


    //弹出密码输入窗口
    private void drawPopupWindow(ViewGroup inflate, final PopupWindow popupWindow) {
        TextView cancel = (TextView) inflate.findViewById(R.id.cancel_popup);
        // The cancel button is made visible and simply dismisses, which also runs the dismiss
        // listener set below.
        cancel.setVisibility(View.VISIBLE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Both password tiles are disabled while a popup is open so a second password popup cannot
        // be opened over it; the dismiss listener re-enables them.
        line_clear_security.setEnabled(false);
        line_close_security.setEnabled(false);

        popupWindow.setContentView(inflate);
        popupWindow.setWidth(screenWidth);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.popupWindow);
        popupWindow.showAtLocation(inflate, Gravity.BOTTOM, 0, 0);
        //产生半透明的背景
        final WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 0.5f;
        getActivity().getWindow().setAttributes(params);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1.0f;
                getActivity().getWindow().setAttributes(params);
                line_clear_security.setEnabled(true);
                // Clear is always re-enabled, but close follows closeSecurityEnabled, so a disarm
                // tile that the last state disabled stays disabled after the popup closes.
                line_close_security.setEnabled(closeSecurityEnabled);
            }
        });
    }

    @Override
    public void onClick(View v) {
        //填充popupwindow视图
        final ViewGroup inflate = (ViewGroup) View.inflate(getActivity(), R.layout.popwindow, null);
        final PasswordView passwordView = (PasswordView) inflate.findViewById(R.id.popup_password);

        // A fresh popup view and window are built on every click, though only the two password
        // cases use them.
        final PopupWindow popupWindow = new PopupWindow(getActivity());

        switch (v.getId()) {
            case R.id.line_clear_security:
                //消警
                drawPopupWindow(inflate, popupWindow);
                // Fires once the password view reports input finished; the popup is dismissed
                // whether or not the password matched, so a wrong password means opening it again.
                passwordView.setOnInputFinishListener(new PasswordView.OnInputFinishListener() {
                    @Override
                    public void inputFinish() {
                        String success_password = passwordView.getPassword();
                        if(passwordIsRight(success_password)){
                            securityControlManager.sendMsg(HA_CMDID_E.HA_CMDID_IAS_ALERM_CANCEL, HA_ATTRID_E.HA_ATTRID_INVALID,"");
                        }else{
                            Toast.makeText(getActivity(),"密码错误",Toast.LENGTH_SHORT).show();
                        }
                        popupWindow.dismiss();
                    }
                });
                break;
            case R.id.line_close_security:
                //撤防
                drawPopupWindow(inflate, popupWindow);
                passwordView.setOnInputFinishListener(new PasswordView.OnInputFinishListener() {
                    @Override
                    public void inputFinish() {
                        String success_password = passwordView.getPassword();
                        if(passwordIsRight(success_password)){
                            // Disarm sends SET with the cancel state string, which notifyView
                            // later maps to the disarmed label through the saved mValue.
                            securityControlManager.sendMsg(HA_CMDID_E.HA_CMDID_IAS_SET, HA_ATTRID_E.HA_ATTRID_IAS_STATUS,zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_IAS_CANCEL));
                        }else{
                            Toast.makeText(getActivity(),"密码错误",Toast.LENGTH_SHORT).show();
                        }
                        popupWindow.dismiss();
                    }
                });
                break;
            // Perimeter and indoor arming send at once with no password check.
            case R.id.line_around_security:
                //周界设防
                securityControlManager.sendMsg(HA_CMDID_E.HA_CMDID_IAS_SET, HA_ATTRID_E.HA_ATTRID_IAS_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_IAS_AROUND));
                break;
            case R.id.line_family_security:
                //布防
                securityControlManager.sendMsg(HA_CMDID_E.HA_CMDID_IAS_SET, HA_ATTRID_E.HA_ATTRID_IAS_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_IAS_NORMAL));
                break;
        }
    }

    //比较输入密码的MD5与网关保存的安防密码
    private boolean passwordIsRight(String success_password) {
        // Looks up the gateway row for the current gateway ID and compares its stored password
        // with the MD5 of the input by exact string equality, so the stored hash must have the
        // same letter case as UUIDUtil.MD5's output.
        String GwID = mZytCore.getmZytInfo().getGwID();
        return mDBManager.queryGateway(GwID).getSecurity_password().equals(UUIDUtil.MD5(success_password));
    }
    private void register(){

        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("dalravex.security.read.control.notify");
        // LocalBroadcastManager keeps one instance per app, so this receiver hears what
        // SecurityControlManager sends through its own context.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver,intentFilter);
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if(action.equals("dalravex.security.read.control.notify")){
                intent.getIntExtra("result",0);
                String ext = intent.getStringExtra("ext");
                String msg = intent.getStringExtra("msg");
                //设置状态
                if (!ext.isEmpty()) {
                    // Only a non-empty ext replaces the status line; errors and alarm cancel keep
                    // the previous state text.
                    security_status.setText("当前状态：" + ext);
                }
                // Either armed label disables both arming tiles and enables disarm, the disarmed
                // label does the reverse, and any other ext, empty included, leaves the tiles as
                // they are; closeSecurityEnabled mirrors the disarm tile for the popup's dismiss
                // listener.
                switch (ext){
                    case "室内布防":
                    case "周界布防":
                        line_around_security.setEnabled(false);
                        line_family_security.setEnabled(false);
                        line_close_security.setEnabled(true);
                        closeSecurityEnabled = true;
                        font_close_security.setTextColor(getResources().getColor(R.color.content_security_close_clickable));
                        label_close_security.setTextColor(getResources().getColor(R.color.content_security_label));
                        font_around_security.setTextColor(getResources().getColor(R.color.content_security_around_unclickable));
                        font_family_security.setTextColor(getResources().getColor(R.color.content_security_family_unclickable));
                        label_around_security.setTextColor(getResources().getColor(R.color.content_security_family_unclickable));
                        label_family_security.setTextColor(getResources().getColor(R.color.content_security_family_unclickable));
                        break;
                    case "未布防":
                        line_around_security.setEnabled(true);
                        line_family_security.setEnabled(true);
                        line_close_security.setEnabled(false);
                        closeSecurityEnabled = false;
                        font_close_security.setTextColor(getResources().getColor(R.color.content_security_close_unclickable));
                        label_close_security.setTextColor(getResources().getColor(R.color.content_security_close_unclickable));
                        font_around_security.setTextColor(getResources().getColor(R.color.content_security_around_clickable));
                        font_family_security.setTextColor(getResources().getColor(R.color.content_security_family_clickable));
                        label_around_security.setTextColor(getResources().getColor(R.color.content_security_label));
                        label_family_security.setTextColor(getResources().getColor(R.color.content_security_label));
                        break;
                }
                // msg is toasted for every broadcast: successes, errors, timeouts and the busy
                // notice alike.
                Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        // removeLister also wakes a worker still waiting, so it stops early without broadcasting
        // to the receiver just unregistered.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        securityControlManager.removeLister();
    }
}
