/*
 * Builds a cooling and heating remote screen from stored data. onCreate loads the device's extra
 * parameters from DBManager and fills index-aligned lists of temperature labels, command keys and
 * status texts. addView turns these into two rows of buttons, one for cooling and one for heating.
 * A button press or the power icon calls actionMessage with a command key, which queryValue
 * resolves to the real code before an infrared request is sent through action.
 */
package com.dalravex.assistance.control.devices;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;
import com.solrono.assistance.zyt;
import com.dalravex.assistance.R;
import com.dalravex.assistance_core.dbbean.DevicesExtParamEntity;
import com.dalravex.assistance_core.dbhelper.DBManager;
import com.dalravex.assistance_core.manager.AssistanceManager;
import com.dalravex.assistance_core.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class InfraredConditionViewFragment extends AbstractEqtFragment implements View.OnClickListener {
    private LinearLayout line_cool, line_heat;
    private TextView condition_status, condition_on_off;
    /**
     * The lists are parallel: index 0 is 18 degrees and 1 is 22, up to 4 for 30. initBtn and its
     * click handlers rely on this alignment.
     */
    private List<String> numList, coolList, heatList, coolStatusList, heatStatusList;
    /**
     * Key/value rows for this device, loaded once in onCreate. Every command code and the
     * code_type, sub_type and ext_code settings are read from here.
     */
    private List<DevicesExtParamEntity> extList;
    private DBManager mDBManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDBManager = AssistanceManager.getmAssistanceManager().getmZytCore().getmDBManager();
        String uuid = getDevicesEntity().getUuid();
        String gateway_uuid = getDevicesEntity().getGateway_uuid();
        // Loaded before the lists are built, since the button clicks and actionMessage both look
        // values up in extList.
        extList = mDBManager.getDeviceExtParamsList(gateway_uuid, uuid);
        // Built here so the lists are ready before any button is created.
        initNum();
        initCool();
        initHeat();
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup container) {
        ViewGroup group = (ViewGroup) inflater.inflate(R.layout.fragment_infrared_condition, container, false);
        condition_status = (TextView) group.findViewById(R.id.condition_status);
        condition_on_off = (TextView) group.findViewById(R.id.condition_on_off);
        line_cool = (LinearLayout) group.findViewById(R.id.line_cool);
        line_heat = (LinearLayout) group.findViewById(R.id.line_heat);
        TextView font_on_off = (TextView) group.findViewById(R.id.font_on_off);
        font_on_off.setTypeface(typeface);
        font_on_off.setOnClickListener(this);
        // The same builder serves both rows: the cooling row sends command_cool_* keys and shows
        // cooling texts, and the heating row uses the heat ones.
        initBtn(line_cool, coolStatusList, coolList);
        initBtn(line_heat, heatStatusList, heatList);
        showBackBtn(true);
        container.addView(group);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTextV.setText(getDevicesEntity().getLabel());
    }

    @Override
    public boolean isRead() {
        return false;
    }

    @Override
    public boolean isSingle() {
        return true;
    }

    @Override
    public int showType() {
        return 2;
    }

    private void initBtn(ViewGroup container, List<String> data, List<String> ctl) {
        // The count comes from coolList, which holds five entries, so each row gets five buttons
        // whichever lists are passed in.
        for (int i = 0; i < coolList.size(); i++) {
            // Inflated without a parent. line_btn is detached from its inflated root before being
            // added, because a view may have only one parent and addView would otherwise throw.
            ViewGroup group = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.round_btn, null, false);
            LinearLayout line_btn = (LinearLayout) group.findViewById(R.id.line_btn);
            group.removeView(line_btn);
            container.addView(line_btn);
            Button equipment_temp = (Button) line_btn.findViewById(R.id.equipment_temp);
            equipment_temp.setText(numList.get(i));
            // Final copy of the index for the listener, which reads data and ctl at that position.
            // For example, the third button uses index 2: label 24, the 24-degree status text and
            // the *_24 command key.
            final int finalI = i;
            equipment_temp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any temperature press marks the unit as on before the command is sent,
                    // whether or not actionMessage finds a code.
                    condition_on_off.setText("开机");
                    condition_status.setText(data.get(finalI));
                    actionMessage(ctl.get(finalI));
                }
            });
        }
    }

    private void initNum() {
        numList = new ArrayList<>();
        numList.add("18");
        numList.add("22");
        numList.add("24");
        numList.add("26");
        numList.add("30");
    }

    private void initHeat() {
        heatList = new ArrayList<>();
        heatStatusList = new ArrayList<>();
        heatList.add("command_heat_18");
        heatList.add("command_heat_22");
        heatList.add("command_heat_24");
        heatList.add("command_heat_26");
        heatList.add("command_heat_30");
        heatStatusList.add("当前：制热18℃");
        heatStatusList.add("当前：制热22℃");
        heatStatusList.add("当前：制热24℃");
        heatStatusList.add("当前：制热26℃");
        heatStatusList.add("当前：制热30℃");
    }

    private void initCool() {
        coolList = new ArrayList<>();
        coolStatusList = new ArrayList<>();
        coolList.add("command_cool_18");
        coolList.add("command_cool_22");
        coolList.add("command_cool_24");
        coolList.add("command_cool_26");
        coolList.add("command_cool_30");
        coolStatusList.add("当前：制冷18℃");
        coolStatusList.add("当前：制冷22℃");
        coolStatusList.add("当前：制冷24℃");
        coolStatusList.add("当前：制冷26℃");
        coolStatusList.add("当前：制冷30℃");
    }

    private void actionMessage(String value) {
        // Nothing is sent when this command key has no row in extList, for example a device whose
        // parameters lack command_heat_30.
        if (queryValue(value) == null) {
            return;
        }
        // Normal codes are the command value prefixed with the ext_code value. With ext_code "A1"
        // and a command value of "B2", the infrared command becomes "A1B2".
        String key = queryValue("ext_code");
        ProtocolMessage msg = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
        ControlXML attr = msg.getAttrEditable();
        attr.setCmdId(HA_CMDID_E.HA_CMDID_DEV_INFRARED_CMD);
        attr.setEqName(getDevicesEntity().getName());
        HA_ATTR_E ha_attr_e = zyt.str2ha_attr(queryValue("code_type"));
        // For custom codes the prefix is dropped and the device's extfield is sent as the device
        // id instead, so the command is the bare stored value.
        if (ha_attr_e == HA_ATTR_E.HA_ATTRID_INFRARED_CODE_CUSTOM) {
            String devId = getDevicesEntity().getExtfield();
            LogUtil.e("extfield", devId + "extfield");
            attr.setValue(HA_ATTRID_E.HA_ATTRID_DEV_ID, devId);
            key = "";
        }
        attr.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD, key + queryValue(value));
        attr.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CODE_TYPE, queryValue("code_type"));
        attr.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_SUB_TYPE, queryValue("sub_type"));
        LogUtil.e("queryValue", "code_type=" + queryValue("code_type") + "------sub_type=" + queryValue("sub_type"));
        action(msg);
    }

    /**
     * Linear scan that returns the first row whose key matches, so duplicate keys resolve to the
     * earliest entry; returns null when no row matches.
     */
    private String queryValue(String key) {
        for (int i = 0; i < extList.size(); i++) {
            DevicesExtParamEntity extEntity = extList.get(i);
            if (extEntity.getExt_key().equals(key)) {
                return extEntity.getExt_value();
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // Only the power icon is registered here. It always shows the off state and sends the
        // command_off code, under the same lookup rule as the temperature buttons.
        if (v.getId() == R.id.font_on_off) {
            condition_on_off.setText("关机");
            condition_status.setText("当前：无操作");
            actionMessage("command_off");
        }
    }
}
