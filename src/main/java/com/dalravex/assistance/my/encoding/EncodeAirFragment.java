/*
 * Screen for checking an air conditioner's infrared codes. It builds two rows of five temperature
 * buttons, one for cooling and one for heating. It parses the code table passed in the arguments
 * under "cmdStr", and maps each button to the command stored under a key such as "ar18" or "ah22".
 * A click sends that command as a ProtocolMessage through the shared message manager. The power
 * label sends the "off" command. The "添加" title button replaces this screen with
 * EncodeSaveFragment and passes the same arguments bundle.
 */
package com.dalravex.assistance.my.encoding;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;
import com.solrono.assistance.zyt;
import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.basefragment.BaseTitleFragment;
import com.dalravex.assistance.commom.util.TypefaceUtil;
import com.dalravex.assistance.commom.util.UIHelper;
import com.dalravex.assistance.commom.widget.MessageDialog;
import com.dalravex.assistance_core.httpbaen.CodeBean;
import com.dalravex.assistance_core.manager.AssistanceManager;
import com.dalravex.assistance_core.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备编码 – 空调
 */

public class EncodeAirFragment extends BaseTitleFragment implements View.OnClickListener{
    private TextView condition_status;//当前状态
    private TextView condition_on_off;//开关机状态
    private TextView font_on_off;
    private LinearLayout line_cool;//制冷温度
    private LinearLayout line_heat;//制热温度
    /**
     * initBtn reads indices 0 to 4, so this list must hold five labels before addView runs.
     */
    private List<String> numList;//温度
    private List<String> heatList,heatStatusList;//制热命令、状态
    private List<String> coolList,coolStatusList;//制冷命令、状态
    /**
     * Rebuilt on every onResume. Until then it is null, and queryCMD returns "" for every key.
     */
    private Map<String, CodeBean> map_cmd;

    private MessageDialog msgDialog;
    private Bundle bundle;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        msgDialog = new MessageDialog(getActivity());
        bundle = getArguments();
        // Called here so that numList exists before addView calls initBtn.
        initNum();
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup container) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_infrared_condition, container, false);
        condition_status = (TextView) rootView.findViewById(R.id.condition_status);
        condition_on_off = (TextView) rootView.findViewById(R.id.condition_on_off);

        line_cool = (LinearLayout) rootView.findViewById(R.id.line_cool);
        line_heat = (LinearLayout) rootView.findViewById(R.id.line_heat);

        font_on_off = (TextView) rootView.findViewById(R.id.font_on_off);
        font_on_off.setTypeface(TypefaceUtil.getFontTypeface());

        initBtn(line_cool);
        initBtn(line_heat);
        showBackBtn(true);
        container.addView(rootView);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Joins three argument strings with underscores. A missing key shows up as the text
        // "null".
        titleTextV.setText(bundle.getString("type_name")+"_"+bundle.getString("brand_name")+"_"+bundle.getString("model_rmodel"));
        font_on_off.setOnClickListener(this);

        label_settingBtn.setVisibility(View.VISIBLE);
        label_settingBtn.setText("添加");
        label_settingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                UIHelper.replaceFragmentToBack(getActivity(), R.id.fl_content_mine,
                        EncodeSaveFragment.class.getName(), bundle);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume. The command map and button listeners are rebuilt, and the hint
        // dialog shows again, each time the screen returns to the front.
        initCode();
        msgDialog.show("请依次校验每个按钮功能,确认成功后点击右上角添加。否则请选择其他型号进行校验。",false);
    }

    /**
     * 监听事件
     * @param line 按钮组
     * @param textList  按钮下的文字集合
     * @param ctlList   命令集合
     */
    private void setListener(ViewGroup line, final List<String> textList, final List<String> ctlList) {
        // Children are matched by position. Child i of the row uses textList.get(i) and
        // ctlList.get(i), and the listener goes on its first child, the round button.
        for (int i1 = 0; i1 < line.getChildCount(); i1++) {
            final int finalI = i1;
            ((LinearLayout)line.getChildAt(i1)).getChildAt(0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    condition_on_off.setText("开机");
                    condition_status.setText(textList.get(finalI));
                    actionMessage(HA_CMDID_E.HA_CMDID_DEV_INFRARED_CMD, ctlList.get(finalI));

                    LogUtil.e("onClick",textList.get(finalI)+"--"+ctlList.get(finalI));
                }
            });
        }
    }

    /**
     * 添加5个温度按钮
     */
    private void initBtn(ViewGroup line) {
        for (int i = 0; i < 5; i++) {
            // The layout is inflated without a parent. line_btn is then removed from its temporary
            // root, because a view that still has a parent cannot be added to another group.
            ViewGroup homeView2 = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.round_btn, null, false);
            ViewGroup view2 = (ViewGroup)homeView2.findViewById(R.id.line_btn);
            homeView2.removeView(view2);
            line.addView(view2);

            ((Button)view2.findViewById(R.id.equipment_temp)).setText(numList.get(i));
        }
    }

    /**
     * 按钮下的显示的文字
     */
    private void initNum() {
        numList = new ArrayList<>();
        numList.add("18");
        numList.add("22");
        numList.add("24");
        numList.add("26");
        numList.add("30");
    }

    /**
     * 制热按钮对应的命令
     */
    private void initHeat() {
        heatList = new ArrayList<>();
        heatStatusList = new ArrayList<>();
        // A key missing from the code table gives "". That button then sends only the ext_code
        // prefix.
        heatList.add(queryCMD("ah18"));
        heatList.add(queryCMD("ah22"));
        heatList.add(queryCMD("ah24"));
        heatList.add(queryCMD("ah26"));
        heatList.add(queryCMD("ah30"));

        heatStatusList.add("当前：制热18℃");
        heatStatusList.add("当前：制热22℃");
        heatStatusList.add("当前：制热24℃");
        heatStatusList.add("当前：制热26℃");
        heatStatusList.add("当前：制热30℃");
    }

    /**
     * 制冷按钮对应的命令
     */
    private void initCool() {
        coolList = new ArrayList<>();
        coolStatusList = new ArrayList<>();

        coolList.add(queryCMD("ar18"));
        coolList.add(queryCMD("ar22"));
        coolList.add(queryCMD("ar24"));
        coolList.add(queryCMD("ar26"));
        coolList.add(queryCMD("ar30"));

        coolStatusList.add("当前：制冷18℃");
        coolStatusList.add("当前：制冷22℃");
        coolStatusList.add("当前：制冷24℃");
        coolStatusList.add("当前：制冷26℃");
        coolStatusList.add("当前：制冷30℃");
    }

    /**
     * 初始化界面按钮点击命令
     */
    private void initCode() {
        map_cmd = new HashMap<>();
        // Each value of the cmdStr JSON object is turned back into text and parsed as a CodeBean.
        // It is stored under its key, such as "ar18", "off", "code_type" or "ext_code".
        for (Map.Entry<String, Object> entry : JSON.parseObject(bundle.getString("cmdStr")).entrySet()) {
            CodeBean codeBean = JSON.parseObject(entry.getValue() + "", CodeBean.class);
            map_cmd.put(entry.getKey(), codeBean);
        }
        // Must run after the map is filled, because the command lists are built through queryCMD.
        initCool();
        initHeat();

        setListener(line_cool, coolStatusList, coolList);
        setListener(line_heat, heatStatusList, heatList);
    }

    /**
     * 查询命令
     * @param cmdId 命令名
     * @return 命令内容，未找到时为空串
     */
    private String queryCMD(String cmdId) {
        // Returns the matching CodeBean's src. It returns "" when the map is not built yet or the
        // key is absent.
        if (map_cmd != null && map_cmd.get(cmdId) != null) {
            return map_cmd.get(cmdId).getSrc();
        } else
            return "";
    }

    /**
     * 按钮功能对应的命令
     * @param cmdType 命令类型
     * @param value 命令
     */
    private void actionMessage(HA_CMDID_E cmdType, String value) {
        ProtocolMessage request2 = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
        ControlXML attrEditable = request2.getAttrEditable();
        attrEditable.setCmdId(cmdType);
        attrEditable.setEqName("0");
        // The final command is ext_code followed by the button's command. If ext_code is "A" and
        // the button's command is "B", the message carries "AB".
        String ext_cmd = queryCMD("ext_code");
        // When code_type parses to the custom code attribute, the prefix is dropped and the device
        // id is set to an empty value.
        if (zyt.str2ha_attr(queryCMD("code_type")) == HA_ATTR_E.HA_ATTRID_INFRARED_CODE_CUSTOM) {
            ext_cmd = "";
            attrEditable.setValue(HA_ATTRID_E.HA_ATTRID_DEV_ID, "");
        }
        attrEditable.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD, ext_cmd + value);
        attrEditable.setCmdId(HA_CMDID_E.HA_CMDID_AIRBOX_CTRL);
        // code_type and sub_type come from the same code table and are sent with every button
        // press.
        attrEditable.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CODE_TYPE, queryCMD("code_type"));
        attrEditable.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_SUB_TYPE, queryCMD("sub_type"));
         LogUtil.e("actionMessage", "发送消息：" + request2.toXml());
        // Sending goes through the AssistanceManager singleton. No reply is handled on this
        // screen.
        AssistanceManager.getmAssistanceManager().getmZytCore().getmMessageManager().sendMessage(request2);

    }

    @Override
    public void onClick(View v) {
        // Only font_on_off is registered with this listener. It resets the labels to the off state
        // and sends the "off" command.
        switch (v.getId()){
            case R.id.font_on_off:
                condition_on_off.setText("关机");
                condition_status.setText("当前：无操作");
                actionMessage(HA_CMDID_E.HA_CMDID_DEV_INFRARED_CMD, queryCMD("off"));
                break;
        }
    }

    @Override
    public void back() {
        // Pops the back stack only while the fragment is attached to a fragment manager.
        if (getFragmentManager() != null)
            getFragmentManager().popBackStack();
    }
}
