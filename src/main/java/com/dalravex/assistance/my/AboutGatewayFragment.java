/*
 * Shows the gateway's ID and version, and hides a TVOC display on/off switch that five quick taps
 * on the version label reveal or hide again. Taps go through clickNum, which counts them and
 * cancels the count after 2 seconds of no tapping. Revealing the row sends a read request through
 * the ConfigControlManager created in onCreate. The reply comes back in onResponse, which sets the
 * switch. A user toggle sends a write request through the same manager. The switch listener is
 * detached while a reply is applied, so showing the gateway's state never writes it back.
 */
package com.dalravex.assistance.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;
import com.solrono.assistance.zyt;
import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.basefragment.BaseTitleFragment;
import com.dalravex.assistance.commom.util.TypefaceUtil;
import com.dalravex.assistance.conrtolmanager.ConfigControlManager;
import com.dalravex.assistance_core.utils.FontUtil;

/**
 * 关于网关Fragment
 */
public class AboutGatewayFragment extends BaseTitleFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ConfigControlManager.IOnResponseListener {

    /**
     * The label fields hold the gateway ID and version text; the font_ fields show icon glyphs
     * beside them.
     */
    private TextView label_gateway_mine;
    private TextView font_gateway_num;
    private TextView label_gateway_version;
    private TextView font_gateway_version;

    private TextView font_tvoc_switch;
    private SwitchCompat switch_btn_tvoc;

    /**
     * Row holding the TVOC switch; it stays GONE until the five-tap reveal.
     */
    private LinearLayout switch_tvoc_layou;


    /**
     * num counts taps in the current 2-second window, and isShow records whether the switch row is
     * currently revealed.
     */
    private int num = 0;
    private boolean isShow = false;
    private FontUtil fontUtil;

    private ConfigControlManager configControlManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fontUtil = AppContext.getFontUtil();
        // One manager per fragment: the listener registered here is removed in onDestroy.
        configControlManager = new ConfigControlManager(getActivity());
        configControlManager.registerListener();
        configControlManager.setOnPublishListener(this);
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup container) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_about_gateway, container, false);
        showBackBtn(true);

        font_gateway_num = (TextView) viewGroup.findViewById(R.id.font_gateway_num);
        label_gateway_mine = (TextView) viewGroup.findViewById(R.id.label_gateway_mine);
        font_gateway_version = (TextView) viewGroup.findViewById(R.id.font_gateway_version);
        label_gateway_version = (TextView) viewGroup.findViewById(R.id.label_gateway_version);
        // Only the version label is tappable, and its taps are what count towards the reveal.
        label_gateway_version.setOnClickListener(this);
        switch_tvoc_layou = (LinearLayout) viewGroup.findViewById(R.id.switch_tvoc_layou);
        switch_btn_tvoc = (SwitchCompat) viewGroup.findViewById(R.id.switch_btn_tvoc);
        // Fires for a change of the checked state; onResponse sets the switch from a gateway reply
        // without it, so a read sends no write.
        switch_btn_tvoc.setOnCheckedChangeListener(this);
        font_tvoc_switch = (TextView) viewGroup.findViewById(R.id.font_tvoc_switch);

        container.addView(viewGroup);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleTextV.setText("关于网关");

        font_gateway_num.setTypeface(TypefaceUtil.getFontTypeface());
        // Glyph and colour come from the "number" icon entry and pair with the icon typeface set
        // on the line above.
        font_gateway_num.setText(fontUtil.getIcon(fontUtil.getMyGWIcon("number").getNews_image()));
        font_gateway_num.setTextColor(fontUtil.getColor(fontUtil.getMyGWIcon("number").getDef_color()));

        font_gateway_version.setTypeface(TypefaceUtil.getFontTypeface());
        font_gateway_version.setText(fontUtil.getIcon(fontUtil.getMyGWIcon("versioncode").getNews_image()));
        font_gateway_version.setTextColor(fontUtil.getColor(fontUtil.getMyGWIcon("versioncode").getDef_color()));

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back to this screen hides the switch row again and
        // reloads the ID and version.
        initData();
    }

    private void initData() {
        isShow = false;
        showTVOCSwitch(false);
        label_gateway_mine.setText(AppContext.getZytInfo().getGwID());
        label_gateway_version.setText(AppContext.getZytInfo().getGwVersion());
    }

    private void showTVOCSwitch(boolean flag) {
        if (flag) {
            switch_tvoc_layou.setVisibility(View.VISIBLE);
        } else {
            switch_tvoc_layou.setVisibility(View.GONE);
        }
    }


    /**
     * Created lazily on the first tap and bound to the main looper, so the posted count reset runs
     * on the UI thread.
     */
    Handler handler = null;

    @Override
    public void onClick(View v) {
        clickNum(5);
    }

    @Override
    public boolean onPressBack() {
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each user toggle writes the new state to the gateway at once.
        action(false, isChecked);
    }

    @Override
    public void onResponse(ProtocolMessage message) {
        // An empty error means success; only ON or OFF change the switch, and any other value
        // leaves it as it was.
        if (TextUtils.isEmpty(message.getError())) {
            String vlue = message.getAttr().getValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS);
            HA_ATTR_E attr = zyt.str2ha_attr(vlue);
            switch_btn_tvoc.setOnCheckedChangeListener(null);
            if (attr == HA_ATTR_E.HA_ATTR_ON) {
                switch_btn_tvoc.setChecked(true);
            } else if (attr == HA_ATTR_E.HA_ATTR_OFF) {
                switch_btn_tvoc.setChecked(false);
            }
            // Reattached so that later user toggles send writes again.
            switch_btn_tvoc.setOnCheckedChangeListener(this);
        } else {
            String error = message.getError();
            Toast.makeText(AppContext.getInstance(), error, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onDestroy() {
        // Releases the manager and the listener registered in onCreate.
        configControlManager.destroy();
        configControlManager.removeListener();
        super.onDestroy();
    }

    /**
     * isRead picks a read or a write request; isSwitch matters only for a write and chooses ON or
     * OFF for the status attribute.
     */
    private void action(boolean isRead, boolean isSwitch) {
        ProtocolMessage protocolMessage = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
        ControlXML controlXML = protocolMessage.getAttrEditable();
        // A read sends the read-display command with the status set to the answer value; the
        // gateway's reply arrives in onResponse.
        if (isRead) {
            controlXML.setCmdId(HA_CMDID_E.HA_CMDID_AIRBOX_READ_DISPLAY);
            controlXML.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ANSWER));
        } else {
            controlXML.setCmdId(HA_CMDID_E.HA_CMDID_AIRBOX_OP_DISPLAY);
            if (isSwitch)
                controlXML.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
            else
                controlXML.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF));
        }
        configControlManager.sendMsg(protocolMessage);
    }

    /**
     * Example with maxNum 5: taps one to four each leave num below 5 and post a reset 2000 ms
     * later; a fifth tap within 2 s of the fourth reaches 5 and toggles the row. A pause longer
     * than 2 s lets the reset set num back to 0.
     */
    private void clickNum(final int maxNum) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                AboutGatewayFragment.this.num = 0;
            }
        };
        if (handler == null)
            handler = new Handler(Looper.getMainLooper());
        num++;
        // Cancels the pending reset, so each tap starts a fresh 2-second window.
        handler.removeCallbacksAndMessages(null);
        if (num < maxNum) {
            handler.postDelayed(r, 2000);
        } else {
            // Cleared so the next toggle needs another full run of taps.
            num = 0;
            if (isShow) {
                isShow = false;
                showTVOCSwitch(false);
            } else {
                isShow = true;
                showTVOCSwitch(true);
                // The read on reveal makes the switch show the gateway's current state before the
                // user touches it.
                action(true, false);
            }

        }
    }

}
