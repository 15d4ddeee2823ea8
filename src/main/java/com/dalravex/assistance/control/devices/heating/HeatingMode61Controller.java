/*
 * Controls a heating device screen: it inflates the layout, lets the user set a target temperature
 * on an arc seek view and switch power with a toggle, and sends both actions through a Commander
 * for apart ID "1". updateUI later fills the widgets from a ProtocolMessage and stores the
 * reported target in temp and the online state in isOffline, which both listeners read. Callers
 * must run setFragment, addView and onViewCreated before any update, and setCommander before
 * readStatus or any user action.
 */
package com.dalravex.assistance.control.devices.heating;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.ProtocolMessage;
import com.solrono.assistance.zyt;
import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.util.ToastUtil;
import com.dalravex.assistance.commom.widget.SimpleProgressDialog;
import com.dalravex.assistance.commom.widget.arcseekview.ArcSeekView;

import java.util.Locale;

public class HeatingMode61Controller {

    private TextView powerText;
    private ToggleButton powerBtn;
    private ArcSeekView arcSeekView;
    private TextView textTemp;
    private TextView textCurTemp;
    private Commander commander;
    /**
     * Last target temperature from the device; the -1 start means the first release of the seek
     * view always sends a command.
     */
    private int temp = -1; //当前的设置温度
    private boolean isOffline = false; //是否离线
    private static final String APART_ID = "1";
    private HeatingFragment heatingFragment;

    public void setFragment(HeatingFragment fragment) {
        this.heatingFragment = fragment;
    }

    /**
     * Must run before onViewCreated, which uses the views found here; powerBtn is looked up later
     * from the view passed to onViewCreated.
     */
    public void addView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_heating_plant2, container);
        arcSeekView = view.findViewById(R.id.arcSeekView);
        textTemp = view.findViewById(R.id.textTemp);
        textCurTemp = view.findViewById(R.id.textCurTemp);
        powerText = view.findViewById(R.id.powerText);
    }

    public void setOnTempChangedListener(ArcSeekView.onDutyChangedListener listener) {
        arcSeekView.setOnDutyChangedListener(listener);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        setOnTempChangedListener(new ArcSeekView.onDutyChangedListener() {
            @Override
            public void onDutyChanging(int oldDuty, int newDuty) {
                textTemp.setText(String.format("%s\u2103", String.valueOf(newDuty)));
            }

            @Override
            public void onDutyChanged(int newDuty) {
                // Only sends when the value differs from the device's last target: if the device
                // reported 22 and the user releases at 22, nothing is sent and no progress dialog
                // appears.
                if (newDuty != temp) {
                    SimpleProgressDialog.Companion.showProgress(heatingFragment.getActivity());
                    commander.sendCmd(HA_CMDID_E.HA_CMDID_DEV_TEMP, HA_ATTRID_E.HA_ATTRID_SET_TEMP, String.valueOf(newDuty), APART_ID);
                }
            }
        });


        powerBtn = view.findViewById(R.id.powerBtn);
        powerBtn.setOnCheckedChangeListener((compoundButton, b) -> {

            // Offline: the widgets go back to their disabled, blank state and no command is sent.
            if (isOffline) {
                String color = "#323232";
                powerText.setTextColor(Color.parseColor(color));
                powerBtn.setEnabled(false);
                arcSeekView.setEnabled(false);
                textCurTemp.setText("-\u2103");
                arcSeekView.setDuty(0);
                ToastUtil.showMessage("设备不在线");
                return;
            }

            String color = b ? "#387EF5" : "#323232";
            powerText.setTextColor(Color.parseColor(color));
            // updateUI calls setChecked, which also fires this listener; the isPressed check lets
            // those calls update only the text colour, so device state is not sent back as a
            // command.
            if (!compoundButton.isPressed()) {
                return;
            }
            SimpleProgressDialog.Companion.showProgress(heatingFragment.getActivity());

            if (commander != null) {
                if (b) {
                    commander.sendCmd(HA_CMDID_E.HA_CMDID_DEV_ON_OFF, HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON), APART_ID);
                } else {
                    commander.sendCmd(HA_CMDID_E.HA_CMDID_DEV_ON_OFF, HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF), APART_ID);
                }
            }
        });
        // The widgets stay disabled and blank until the first updateUI call.
        powerBtn.setEnabled(false);
        arcSeekView.setEnabled(false);
        textCurTemp.setText("-\u2103");
        arcSeekView.setDuty(0);
    }

    public void updateUI(ProtocolMessage msg) {
        String online = msg.getAttr().getValue(HA_ATTRID_E.HA_ATTRID_ONLINE);
        // A missing or unknown online value keeps the previous isOffline and goes on. OFF returns
        // early, so the widgets keep their last state.
        switch (zyt.str2ha_attr(online)) {
            case HA_ATTR_ON:
                isOffline = false;
                break;
            case HA_ATTR_OFF:
                isOffline = true;
                return;
            default:
                break;
        }
        String power = msg.getAttr().getValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS);
        boolean status = false;
        // Any value other than ON, including a missing one, counts as powered off.
        switch (zyt.str2ha_attr(power)) {
            case HA_ATTR_ON:
                status = true;
                break;
        }
        // The temperature dial is enabled only while the device reports power on.
        powerBtn.setEnabled(true);
        powerBtn.setChecked(status);
        if (status) {
            arcSeekView.setEnabled(true);
        } else {
            arcSeekView.setEnabled(false);
        }
        String targetTemp = msg.getAttr().getValue(HA_ATTRID_E.HA_ATTRID_SET_TEMP);
        String curTemp = msg.getAttr().getValue(HA_ATTRID_E.HA_ATTRID_CUR_TEMP);
        // If targetTemp is null or not a number, Integer.valueOf throws before temp is assigned.
        // temp keeps its old value while the widgets show dashes. curTemp is shown as-is, without
        // parsing.
        try {
            temp = Integer.valueOf(targetTemp);
            arcSeekView.setDuty(temp);
            textTemp.setText(String.format(Locale.getDefault(),"%d\u2103",temp));
            textCurTemp.setText(String.format(Locale.getDefault(),"%s\u2103",curTemp));
        } catch (Exception e) {
            textCurTemp.setText("-\u2103");
            arcSeekView.setDuty(0);
            textTemp.setText("-\u2103");
        }
    }

    public void updateError(ProtocolMessage msg) {
        // Only sets the flag; the widgets change the next time the power toggle fires.
        isOffline = true;
    }

    public void setCommander(Commander commander) {
        this.commander = commander;
    }

    public void readStatus() {
        // A read request with no attribute and an empty value; commander must already be set.
        commander.sendCmd(HA_CMDID_E.HA_CMDID_DEV_READ, null, "",
                APART_ID);
    }

    /**
     * Hides how a command reaches the device; each call passes command ID, attribute ID, value
     * string and apart ID.
     */
    interface Commander {

        void sendCmd(HA_CMDID_E cmdId, HA_ATTRID_E attrId, String value, String apartId);
    }
}
