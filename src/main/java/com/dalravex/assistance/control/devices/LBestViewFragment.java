package com.dalravex.assistance.control.devices;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;
import com.solrono.assistance.zyt;
import com.dalravex.assistance.R;

public class LBestViewFragment extends AbstractEqtFragment implements View.OnClickListener {
    /**
     * Until onStart sets this, updateUI ignores incoming state.
     */
    private boolean isInit = false;//界面启动后才处理状态更新
    /**
     * Last lighting state seen in updateUI; the lighting button sends the opposite. Starts false,
     * so before any state arrives the first press sends ON.
     */
    private boolean isLighting = false;//是否打开了照明灯
    /**
     * Last disinfect state seen in updateUI, used the same way as isLighting by the disinfect
     * button.
     */
    private boolean isDisinfected = false;//是否打开消毒功能
    /**
     * Icon-font labels that also act as buttons; they get the inherited typeface in onViewCreated.
     */
    private TextView font_lbest_lighting, font_lbest_air_dry, font_lbest_drying, font_lbest_disinfected;
    private TextView lbest_status_lighting, lbest_disinfected_status;
    /**
     * Send ON, STOP and OFF on the on/off attribute respectively.
     */
    private ImageButton lbest_up,lbest_stop,lbest_down;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup container) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.equipment_lbest, container, false);
        titleTextV.setText(getDevicesEntity().getLabel());//设置标题
        // These fields are read in onViewCreated, so addView must have run before it.
        font_lbest_lighting = (TextView) root.findViewById(R.id.font_lbest_lighting);
        font_lbest_air_dry = (TextView) root.findViewById(R.id.font_lbest_air_dry);
        font_lbest_drying = (TextView) root.findViewById(R.id.font_lbest_drying);
        font_lbest_disinfected = (TextView) root.findViewById(R.id.font_lbest_disinfected);
        lbest_status_lighting = (TextView) root.findViewById(R.id.lbest_status_lighting);
        lbest_disinfected_status = (TextView) root.findViewById(R.id.lbest_disinfected_status);
        lbest_up = (ImageButton) root.findViewById(R.id.lbest_up);
        lbest_stop = (ImageButton) root.findViewById(R.id.lbest_stop);
        lbest_down = (ImageButton) root.findViewById(R.id.lbest_down);
        showBackBtn(true);
        container.addView(root);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        font_lbest_lighting.setTypeface(typeface);
        font_lbest_air_dry.setTypeface(typeface);
        font_lbest_drying.setTypeface(typeface);
        font_lbest_disinfected.setTypeface(typeface);
        font_lbest_lighting.setOnClickListener(this);
        font_lbest_air_dry.setOnClickListener(this);
        font_lbest_drying.setOnClickListener(this);
        font_lbest_disinfected.setOnClickListener(this);
        lbest_up.setOnClickListener(this);
        lbest_stop.setOnClickListener(this);
        lbest_down.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set before read() so that a reply to this read passes the isInit check in updateUI.
        isInit = true;
        read();//读取当前设备状态，如照明和消毒功能是否开启。

    }


    /**
     * Sends one request carrying a single attribute. Every button goes through here with its own
     * command id, attribute id and value string.
     */
    private void actionTask(HA_CMDID_E ha_cmdid_e, HA_ATTRID_E ha_attrid_e, String ha_attr_e) {
        ProtocolMessage message = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
        ControlXML controlXML = message.getAttrEditable();
        controlXML.setCmdId(ha_cmdid_e);
        controlXML.setEqName(getDevicesEntity().getName());
        controlXML.setValue(ha_attrid_e, ha_attr_e);
        action(message);
    }

    @Override
    public void updateUI(ProtocolMessage message) {
        super.updateUI(message);
        if (message == null) return;
        ControlXML control = message.getAttr();
        if (control != null) {
            if (isInit) {
                //照明
                HA_ATTR_E LIGHTING_STATUS = zyt.str2ha_attr(control.getValue(HA_ATTRID_E.HA_ATTRID_LIGHT));
                // Only ON and OFF change the label and flag. A missing or other value leaves the
                // previous text and cached state in place.
                if (LIGHTING_STATUS == HA_ATTR_E.HA_ATTR_ON) {
                    lbest_status_lighting.setText("照明状态:开");
                    isLighting = true;
                } else if (LIGHTING_STATUS == HA_ATTR_E.HA_ATTR_OFF) {
                    lbest_status_lighting.setText("照明状态:关");
                    isLighting = false;
                }
                //消毒
                HA_ATTR_E DISINFECTED_STATUS = zyt.str2ha_attr(control.getValue(HA_ATTRID_E.HA_ATTRID_DISINFECT));

                if (DISINFECTED_STATUS == HA_ATTR_E.HA_ATTR_ON) {
                    lbest_disinfected_status.setText("消毒功能:开");
                    isDisinfected = true;
                } else if (DISINFECTED_STATUS == HA_ATTR_E.HA_ATTR_OFF) {
                    lbest_disinfected_status.setText("消毒功能:关");
                    isDisinfected = false;
                }
            }
        }

    }

    @Override
    public boolean isRead() {
        return false;
    }

    @Override
    public boolean isSingle() {
        return false;
    }

    @Override
    public int showType() {
        return 2;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /**
             * 照明灯操作
             */
            case R.id.font_lbest_lighting:
                // Toggles by sending the opposite of the cached state. The flag itself changes
                // only when updateUI receives the device's new state, not when the request is
                // sent.
                if (isLighting) {
                    actionTask(HA_CMDID_E.HA_CMDID_DEV_LIGHT, HA_ATTRID_E.HA_ATTRID_LIGHT, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF));
                } else {
                    actionTask(HA_CMDID_E.HA_CMDID_DEV_LIGHT, HA_ATTRID_E.HA_ATTRID_LIGHT, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
                }
                break;
            /**
             * 风干操作
             */
            case R.id.font_lbest_air_dry:
                // Air-dry and drying have no cached state and always send ON.
                actionTask(HA_CMDID_E.HA_CMDID_DEV_VENTING, HA_ATTRID_E.HA_ATTRID_VENTING, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
                break;
            /**
             * 干燥操作
             */
            case R.id.font_lbest_drying:
                actionTask(HA_CMDID_E.HA_CMDID_DEV_STOVING, HA_ATTRID_E.HA_ATTRID_STOVING, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
                break;
            /**
             * 消毒操作
             */
            case R.id.font_lbest_disinfected:
                if (isDisinfected) {
                    actionTask(HA_CMDID_E.HA_CMDID_DEV_DISINFECT, HA_ATTRID_E.HA_ATTRID_DISINFECT, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF));
                } else {
                    actionTask(HA_CMDID_E.HA_CMDID_DEV_DISINFECT, HA_ATTRID_E.HA_ATTRID_DISINFECT, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
                }
                break;
            case R.id.lbest_up:
                // The three motion buttons share one command and attribute and differ only in the
                // value: ON, STOP or OFF.
                actionTask(HA_CMDID_E.HA_CMDID_DEV_ON_OFF, HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
                break;
            case R.id.lbest_stop:
                actionTask(HA_CMDID_E.HA_CMDID_DEV_ON_OFF, HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_STOP));
                break;
            case R.id.lbest_down:
                actionTask(HA_CMDID_E.HA_CMDID_DEV_ON_OFF, HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF));
                break;
        }
    }
}
