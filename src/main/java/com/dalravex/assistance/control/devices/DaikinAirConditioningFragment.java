/*
 * Control screen for an air-conditioning unit that shows mode, fan speed and target temperature as
 * list rows, plus a power switch. It reads the unit's state on start or on a button press and
 * sends one control request for each user change. Rows are addressed by position: 0 is mode, 1 is
 * fan and 2 is temperature. Each display list loaded from resources lines up by index with a
 * protocol-value array, so a picker index becomes a protocol string, and a reported protocol
 * string becomes a display string, through the same index. Every request carries the device name
 * and the line number held in apart.
 */
package com.dalravex.assistance.control.devices;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;
import com.solrono.assistance.zyt;
import com.dalravex.assistance.R;
import com.dalravex.assistance_core.dbbean.DevicesExtParamEntity;
import com.dalravex.assistance_core.manager.AssistanceManager;
import com.dalravex.assistance_core.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DaikinAirConditioningFragment extends AbstractEqtFragment implements CompoundButton.OnCheckedChangeListener, LvAdapterDaikinAir.OnSettingClickListener {

    private static final String TAG = "DaikinAirConditioning";
    private LvAdapterDaikinAir adapter;
    private ListView listView;
    private List<SettingData> settingList;
    private List<String> settingModes;
    private List<String> settingWinds;
    private List<String> settingTemps;
    private TextView tvTemp;
    private TextView tvMode;
    private TextView tvFan;
    private SwitchCompat switchBt;

    /**
     * Line number of the unit. onCreate replaces it with the device's ext field, and it is sent as
     * HA_ATTRID_LINE in every read and control request; ctrlCmd sends nothing while it is null.
     */
    private String apart = "1";

    /**
     * Protocol values in display order. Entry i must mean the same as entry i of the matching
     * resource array, because updateUI and valueOfAttr convert between the two by index alone.
     */
    private String[] modeAttr = {zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_AUTO), zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_VENTILATE), zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_REFRIGERATE), zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_HEATING)};
    private String[] fanAttr = {zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_AUTO), zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_LOW), zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_MIDDLE), zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_HIGHT)};
    /**
     * Seventeen target temperatures from 16 to 32, chosen by index from the temperature picker, so
     * index 4 is sent as "20".
     */
    private String[] tempAttr = {"16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28","29","30","31","32"};
    /**
     * Index 0 is sent to switch the unit on and index 1 to switch it off.
     */
    private String[] onOff = {zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON), zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF)};

    private List<DevicesExtParamEntity> extList;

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
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSettingValue();
        String devs_uuid = getDevicesEntity().getUuid();
        String gw_uuid = getDevicesEntity().getGateway_uuid();
        apart = getDevicesEntity().getExtfield();

        // Extra parameters stored for this gateway and device pair, looked up only through
        // queryValue.
        extList = AssistanceManager.getmAssistanceManager().getmZytCore().getmDBManager().getDeviceExtParamsList(gw_uuid,devs_uuid);
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup container) {
        ViewGroup childView = (ViewGroup) inflater.inflate(R.layout.equipment_daikin_air, container, false);
        titleTextV.setText(getDevicesEntity().getLabel());
        showBackBtn(true);
        container.addView(childView);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // Builds settingList with default values. updateUI writes into this list, so it must exist
        // before the first state report is handled.
        List<SettingData> list = initItemData();

        adapter = new LvAdapterDaikinAir(getActivity(), list);
        adapter.setOnSettingClickListener(this);
        listView.setAdapter(adapter);
        // The header fields start from the row defaults, so the temperature field shows the
        // default set value "20" until a report supplies the current temperature.
        tvMode.setText(list.get(0).getSettingValue());
        tvFan.setText(list.get(1).getSettingValue());
        tvTemp.setText(list.get(2).getSettingValue());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reads the unit again each time the screen becomes visible, so the display picks up
        // changes made elsewhere.
        read();
    }

    @Override
    public void updateUI(ProtocolMessage msg) {
        super.updateUI(msg);
        if (msg == null) {
            return;
        }

        ControlXML controlXML = msg.getAttr();
        if (controlXML != null) {
            Log.i("actionXML", controlXML.toXml());
            // For example, if the unit reports the refrigerate attribute, indexOf finds it at 2 in
            // modeAttr, and both the row and the header show settingModes.get(2); a value not in
            // the array gives -1 and changes nothing.
            String mode = controlXML.getValue(HA_ATTRID_E.HA_ATTRID_AIR_MODE);
            if (mode != null) {
                ArrayList list = new ArrayList(Arrays.asList(modeAttr));
                int index = list.indexOf(mode);
                if (index >= 0) {
                    settingList.get(0).setSettingValue(settingModes.get(index));
                    tvMode.setText(settingModes.get(index));
                }
            }

            String fengsu = controlXML.getValue(HA_ATTRID_E.HA_ATTRID_FAN_SPEED);
            if (fengsu != null) {
                ArrayList list = new ArrayList(Arrays.asList(fanAttr));
                int index = list.indexOf(fengsu);
                if (index >= 0) {
                    settingList.get(1).setSettingValue(settingWinds.get(index));
                    tvFan.setText(settingWinds.get(index));
                }
            }
            // The set temperature only updates the list row, with a degree sign added, while the
            // header shows the current temperature reported separately.
            String SetTemp = controlXML.getValue(HA_ATTRID_E.HA_ATTRID_SET_TEMP);
            if (SetTemp!=null){
                settingList.get(2).setSettingValue(SetTemp + "℃");
            }
            String CurTemp = controlXML.getValue(HA_ATTRID_E.HA_ATTRID_CUR_TEMP);
            if (CurTemp!=null){
                tvTemp.setText(CurTemp);
            }
            String OnOffStatus = controlXML.getValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS);
            // Any status other than on, including an unknown string, leaves the switch unchecked.
            // setChecked here triggers onCheckedChanged, which sends nothing because the switch
            // was not pressed.
            if (OnOffStatus!=null){
                HA_ATTR_E status = zyt.str2ha_attr(OnOffStatus);
                if (status == HA_ATTR_E.HA_ATTR_ON) {
                    switchBt.setChecked(true);
                } else {
                    switchBt.setChecked(false);
                }
            }

            // Hands the edited rows back to the adapter so the list redraws; this runs even when
            // only header fields changed.
            adapter.setList(settingList);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only a touch by the user sends a command. Without this check, every on/off report
        // handled in updateUI would be echoed back to the unit as a new command.
        if (compoundButton.isPressed()) {
            controlSwitch(isChecked);
        }
    }

    @Override
    public void onSetting(final int position, final List<SettingData> datas) {

        // Each row opens a picker over its own display list; positions other than 0 to 2 do
        // nothing.
        switch (position) {
            case 0:
                showPickerView(settingModes, datas, position);
                break;

            case 1:
                showPickerView(settingWinds, datas, position);
                break;

            case 2:
                showPickerView(settingTemps, datas, position);
                break;
        }
    }

    /**
     * The row order here fixes the positions that onSetting, valueOfHaCmdId, valueOfHaAttrId and
     * valueOfAttr switch on; the default values show only until the first report arrives.
     */
    private List<SettingData> initItemData() {
        settingList = new ArrayList<>();
        List<String> settingName = new ArrayList<>();
        settingName.add("模式");
        settingName.add("风速");
        settingName.add("温度设置");

        List<String> settingValue = new ArrayList<>();
        settingValue.add("制冷");
        settingValue.add("自动");
        settingValue.add("20");

        for (int i = 0; i < 3; i++) {
            SettingData settingData = new SettingData();
            settingData.setSettingName(settingName.get(i));
            settingData.setSettingValue(settingValue.get(i));
            settingList.add(settingData);
        }
        return settingList;
    }

    private void initView(View view) {
        switchBt = (SwitchCompat) view.findViewById(R.id.on_off);
        tvTemp = (TextView) view.findViewById(R.id.temp);
        tvMode = (TextView) view.findViewById(R.id.mode);
        tvFan = (TextView) view.findViewById(R.id.fan);

        listView = (ListView) view.findViewById(R.id.lv_daikin);
        switchBt.setOnCheckedChangeListener(this);
        // Lets the user ask for a fresh read at any time, the same request that onStart sends.
        Button btn = (Button) view.findViewById(R.id.button);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                read();
            }
        });
    }

    @Override
    public void read(){
        ProtocolMessage reqMsg = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
        ControlXML attr = reqMsg.getAttrEditable();
        attr.setValue(HA_ATTRID_E.HA_ATTRID_LINE, apart);
        attr.setCmdId(HA_CMDID_E.HA_CMDID_DEV_READ);
        attr.setEqName(getDevicesEntity().getName());
        LogUtil.e("setEqName", getDevicesEntity().getName());
        action(reqMsg);
    }

    private void initSettingValue() {
        String[] modes = getResources().getStringArray(R.array.setting_mode);
        String[] winds = getResources().getStringArray(R.array.setting_wind);
        String[] temps = getResources().getStringArray(R.array.setting_temperature);
        settingModes = new ArrayList<>();
        settingWinds = new ArrayList<>();
        settingTemps = new ArrayList<>();
        settingModes.addAll(Arrays.asList(modes));
        settingWinds.addAll(Arrays.asList(winds));
        settingTemps.addAll(Arrays.asList(temps));
    }

    private void showPickerView(final List<String> options1Items, final List<SettingData> datas, final int position) {
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Row and header change before any reply, so the screen shows the chosen value
                // even if the unit never confirms it. The temperature choice updates no header,
                // because that header shows the current temperature.
                datas.get(position).setSettingValue(options1Items.get(options1));
                adapter.setList(datas);
                switch (position) {
                    case 0:
                        tvMode.setText(options1Items.get(options1));
                        break;
                    case 1:
                        tvFan.setText(options1Items.get(options1));
                }
                Log.e(TAG, "onOptionsSelect(DaikinAirConditioningFragment.java:202)-->>控制指令："+valueOfAttr(position,options1) );
                // For example, choosing index 3 in the fan row sends the FAN_SPEED command with
                // the FAN_SPEED attribute set to fanAttr[3], the high setting, on the current
                // line.
                ctrlCmd(valueOfHaCmdId(position), valueOfHaAttrId(position), valueOfAttr(position, options1), apart);
            }
        })
                .setTitleText(datas.get(position).getSettingName())//标题
                .setDividerColor(Color.BLACK)                       //设置分割线的颜色
                .setTextColorCenter(Color.BLACK)                    //设置选中项的颜色
                .setContentTextSize(20)                             //滚轮文字大小
                .setOutSideCancelable(false)                        //点击屏幕，点在控件外部范围时，是否取消显示
                .build();

        pvOptions.setPicker(options1Items);//一级选择器
        pvOptions.show();
    }

    //按钮的开关逻辑
    private void controlSwitch(boolean isChecked) {
        if (isChecked) {
            ctrlCmd(HA_CMDID_E.HA_CMDID_DEV_ON_OFF, HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, onOff[0], apart);//开
        } else {
            ctrlCmd(HA_CMDID_E.HA_CMDID_DEV_ON_OFF, HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, onOff[1], apart);//关
        }
    }

    private void ctrlCmd(HA_CMDID_E cmdid, HA_ATTRID_E setAttrId, String setAttrValue, String apart) {
        // Drops the request when a lookup failed: for unknown positions valueOfHaCmdId and
        // valueOfHaAttrId return null, and for an unknown position or an index past its array
        // valueOfAttr returns an empty string.
        if (cmdid == null || setAttrId == null || setAttrValue.isEmpty() || apart == null) {
            return;
        }
        ProtocolMessage reqMsg = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
        ControlXML attr = reqMsg.getAttrEditable();
        attr.setCmdId(cmdid);
        attr.setEqName(getDevicesEntity().getName());
        attr.setValue(HA_ATTRID_E.HA_ATTRID_LINE, apart);
        attr.setValue(setAttrId, setAttrValue);
        action(reqMsg);
    }

    //菜单index对应的控制命令ID
    private HA_CMDID_E valueOfHaCmdId(int valueOfIndex) {
        switch (valueOfIndex) {
            case 0:
                return HA_CMDID_E.HA_CMDID_DEV_AIR_MODE;
            case 1:
                return HA_CMDID_E.HA_CMDID_DEV_FAN_SPEED;
            case 2:
                return HA_CMDID_E.HA_CMDID_DEV_TEMP;
            // Positions outside 0 to 2 give null, so ctrlCmd sends nothing.
            default:
                return null;
        }
    }

    //菜单index对应的属性ID
    private HA_ATTRID_E valueOfHaAttrId(int valueOfIndex) {
        switch (valueOfIndex) {
            case 0:
                return HA_ATTRID_E.HA_ATTRID_AIR_MODE;
            case 1:
                return HA_ATTRID_E.HA_ATTRID_FAN_SPEED;
            case 2:
                return HA_ATTRID_E.HA_ATTRID_SET_TEMP;
            default:
                return null;
        }
    }

    private String valueOfAttr(int position, int valueOfIndex) {
        switch (position) {
            case 0:
                if (modeAttr.length - 1 < valueOfIndex) {
                    return "";
                }
                return modeAttr[valueOfIndex];
            case 1:
                if (fanAttr.length - 1 < valueOfIndex) {
                    return "";
                }
                return fanAttr[valueOfIndex];
            case 2:
                // An index past the end gives an empty string instead of an exception; for
                // example, index 17 returns "" because the last index is 16.
                if (tempAttr.length - 1 < valueOfIndex) {
                    return "";
                }
                return tempAttr[valueOfIndex];
            default:
                return "";
        }
    }

    /**
     * Linear search that returns the value of the first parameter whose key equals attrKey, or
     * null when the list was not loaded or no key matches.
     */
    private String queryValue(String attrKey) {
        if (extList == null) {
            return null;
        }

        for (int i = 0; i < extList.size(); i++) {
            DevicesExtParamEntity param = extList.get(i);
            if (param.getExt_key().equals(attrKey)) {
                return param.getExt_value();
            }
        }
        return null;
    }
}
