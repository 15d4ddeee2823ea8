/*
 * Handles infrared code learning for an air conditioner. onCreate loads the device and its
 * extension parameters from the database using the "deviceID" argument, then fills parallel lists
 * of temperature captions, command keys and status texts. addView builds one button per
 * temperature in a cool row and in a heat row. Pressing a button updates the status labels and
 * calls actionMessage, which looks up the key's stored code through queryValue and sends a learn
 * request through the message manager. The power icon sends the off command, and the done button
 * only goes back.
 */
package com.dalravex.assistance.my.tvencoding;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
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
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.basefragment.BaseTitleFragment;
import com.dalravex.assistance.commom.util.TypefaceUtil;
import com.dalravex.assistance.commom.widget.MessageDialog;
import com.dalravex.assistance_core.dbbean.DevicesEntity;
import com.dalravex.assistance_core.dbbean.DevicesExtParamEntity;
import com.dalravex.assistance_core.dbhelper.DBManager;
import com.dalravex.assistance_core.manager.AssistanceManager;
import com.dalravex.assistance_core.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AirEncodingFragment extends BaseTitleFragment implements View.OnClickListener {
    /**
     * 设备当前状态
     */
    private TextView condition_status;
    /**
     * 开关按钮
     */
    private TextView condition_on_off;
    private LinearLayout line_cool;
    private LinearLayout line_heat;
    /**
     * 当前设备实体类
     */
    private DevicesEntity devicesEntity;
    /**
     * 配置表字段
     */
    private List<DevicesExtParamEntity> extList;
    /**
     * 空调制冷码
     */
    private List<String> coolList;
    /**
     * 制冷控制码代表的状态
     */
    private List<String> coolStatusList;
    /**
     * 空调制热码
     */
    private List<String> heatList;
    /**
     * 制热控制码代表的状态
     */
    private List<String> heatStatusList;
    /**
     * 数据库管理器
     */
    private DBManager mDBManager;

    /**
     * Button captions, shared by the cool row and the heat row.
     */
    private List<String> numList;

    private MessageDialog messageDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDBManager = AssistanceManager.getmAssistanceManager().getmZytCore().getmDBManager();
        Bundle arguments = getArguments();
        String deviceID = arguments.getString("deviceID");
        // Both lookups are scoped to the gateway ID held by AppContext.
        devicesEntity = mDBManager.getDevice(deviceID, AppContext.getZytInfo().getGwID());
        extList = mDBManager.getDeviceExtParamsList(AppContext.getZytInfo().getGwID(), deviceID);
        if (devicesEntity == null || extList == null) {
            getActivity().finish();
        }
        // The lists must be filled here, because addView reads them when it builds the buttons.
        initNum();
        initCool();
        initHeat();
        messageDialog = new MessageDialog(getActivity());
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup contentView) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_infrared_condition, contentView, false);
        condition_status = (TextView) viewGroup.findViewById(R.id.condition_status);
        condition_on_off = (TextView) viewGroup.findViewById(R.id.condition_on_off);
        line_cool = (LinearLayout) viewGroup.findViewById(R.id.line_cool);
        line_heat = (LinearLayout) viewGroup.findViewById(R.id.line_heat);
        TextView font_on_off = (TextView) viewGroup.findViewById(R.id.font_on_off);
        font_on_off.setTypeface(TypefaceUtil.getFontTypeface());
        font_on_off.setOnClickListener(this);
        // The two rows get the same captions from numList but different status texts and command
        // keys.
        initBtn(line_cool, coolStatusList, coolList);
        initBtn(line_heat, heatStatusList, heatList);
        label_settingBtn.setText("完成");
        label_settingBtn.setVisibility(View.VISIBLE);
        label_settingBtn.setOnClickListener(this);
        showBackBtn(true);
        contentView.addView(viewGroup);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (devicesEntity == null || extList == null) {
            return;
        }
        titleTextV.setText(devicesEntity.getLabel());
        // Shown each time the view is created, prompting the user to learn every button in turn
        // before pressing done.
        messageDialog.show("请依次对码每个按钮，确认成功后点击右上角完成。", false);
    }


    /**
     * For each index, inflates round_btn, takes out its line_btn row and appends that row to
     * linearLayout. stringList supplies the status text and stringList2 the command key for that
     * index. The loop count comes from coolList, so each call makes five buttons.
     */
    private void initBtn(ViewGroup linearLayout, final List<String> stringList, final List<String> stringList2) {
        for (int i = 0; i < coolList.size(); i++) {
            ViewGroup itemView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.round_btn, null, false);
            LinearLayout childAt = (LinearLayout) itemView.findViewById(R.id.line_btn);
            // A view can have only one parent, so line_btn is detached from its inflated wrapper
            // first; adding it while still attached would make addView throw
            // IllegalStateException.
            itemView.removeView(childAt);
            linearLayout.addView(childAt);
            Button temp = (Button) childAt.findViewById(R.id.equipment_temp);
            temp.setText(numList.get(i));
            // Copied into a final local so the anonymous listener captures this iteration's index.
            final int finalI = i;
            temp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The labels change immediately when the message is sent; no reply is awaited.
                    condition_on_off.setText("开机");
                    condition_status.setText(stringList.get(finalI));
                    actionMessage(stringList2.get(finalI));
                }
            });
        }
    }

    private void initNum(){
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


    /**
     * Builds a request with the learn command ID and the device name. The infrared command is the
     * ext_code value followed by the code stored under key: an ext_code of P and a stored code Q
     * give PQ. The code type and sub type come from the same parameters, and any key missing from
     * extList contributes an empty string.
     */
    private void actionMessage(String key) {
        String ext_code = queryValue("ext_code");

        ProtocolMessage protocolMessage = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
        ControlXML controlXML = protocolMessage.getAttrEditable();
        controlXML.setCmdId(HA_CMDID_E.HA_CMDID_DEV_STUDY);
        controlXML.setEqName(devicesEntity.getName());
        String infrared_code_type = queryValue("code_type");
        // When code_type maps to the custom code attribute, the ext_code prefix is dropped and the
        // device's extfield is sent as the device ID instead.
        if (zyt.str2ha_attr(infrared_code_type)==HA_ATTR_E.HA_ATTRID_INFRARED_CODE_CUSTOM) {
            ext_code = "";
            String extfield = devicesEntity.getExtfield();
            LogUtil.e("extfield", extfield + "extfield");
            controlXML.setValue(HA_ATTRID_E.HA_ATTRID_DEV_ID, extfield);
        }
        controlXML.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD, ext_code + queryValue(key));
        controlXML.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CODE_TYPE, queryValue("code_type"));
        controlXML.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_SUB_TYPE, queryValue("sub_type"));


        AssistanceManager.getmAssistanceManager().getmZytCore().getmMessageManager().sendMessage(protocolMessage);

        Log.e("AbstractEqtFragment", "发送消息：" + protocolMessage.toXml());
    }

    /**
     * Linear scan that returns the value of the first entry whose key equals key, or "" when
     * nothing matches; with duplicate keys the earliest wins.
     */
    private String queryValue(String key) {
        for (int i = 0; i < extList.size(); i++) {
            DevicesExtParamEntity devicesExtParamEntity = extList.get(i);
            if (devicesExtParamEntity.getExt_key().equals(key)) {
                return devicesExtParamEntity.getExt_value();
            }
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.font_on_off:
                // Power-off path: the labels show off with no operation, and command_off is sent.
                condition_on_off.setText("关机");
                condition_status.setText("当前：无操作");
                actionMessage("command_off");
                break;
            case R.id.label_settingBtn:
                // The done button only leaves the screen; nothing is saved here.
                back();
                break;
            default:break;
        }
    }
}
