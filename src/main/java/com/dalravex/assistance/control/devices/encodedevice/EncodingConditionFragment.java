/*
 * Turns a device screen into an infrared air-conditioner remote with five cooling and five heating
 * temperature buttons plus a power-off control. onCreate builds the main-looper handler and the
 * temperature labels, and addView then inflates the button rows using those labels. Each onResume
 * fetches the device's code map on a worker thread and posts it to the handler. The handler stores
 * the map, builds index-aligned code and status lists, and only then attaches the button
 * listeners. A button press or power-off sends the matching code through actionMessage to the base
 * fragment's action().
 */
package com.dalravex.assistance.control.devices.encodedevice;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;
import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.util.ToastUtil;
import com.dalravex.assistance.control.devices.AbstractEqtFragment;
import com.dalravex.assistance_core.httpbaen.CodeBean;
import com.dalravex.assistance_core.httphelper.LoginHttp;
import com.dalravex.assistance_core.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 红外转码空调遥控
 */
public class EncodingConditionFragment extends AbstractEqtFragment implements View.OnClickListener {
    /**
     * condition_on_off shows the power state and condition_status shows the current mode and
     * temperature; a tap on font_on_off sends the off code.
     */
    private TextView condition_status, condition_on_off, font_on_off;

    /**
     * Each container receives five button rows from initBtn.
     */
    private LinearLayout line_cool,line_heat;

    private EncodingConditionHandler handler=null;

    /**
     * Index-aligned lists: entry i of numList, coolList/heatList (infrared codes) and the status
     * lists all refer to the same temperature, e.g. index 2 is 24.
     */
    private List<String> numList,coolList,heatList,coolStatusList,heatStatusList;
    /**
     * Keyed by names such as "ar18", "ah30" and "off"; it stays null until the handler receives
     * the first fetch result.
     */
    private Map<String,CodeBean>map_cmd;





    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here so it exists before onResume starts getCode, which posts to it.
        handler=new EncodingConditionHandler(Looper.getMainLooper());

        // Must run before addView, because initBtn reads numList.get(0) through numList.get(4).
        initNum();
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup Group) {
        // Inflated without attaching and added to Group explicitly once the buttons are built.
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_infrared_condition, Group, false);
        condition_status = (TextView) viewGroup.findViewById(R.id.condition_status);
        condition_on_off = (TextView) viewGroup.findViewById(R.id.condition_on_off);
        line_cool = (LinearLayout) viewGroup.findViewById(R.id.line_cool);
        line_heat = (LinearLayout) viewGroup.findViewById(R.id.line_heat);
        font_on_off= (TextView) viewGroup.findViewById(R.id.font_on_off);
        font_on_off.setTypeface(typeface);

        initBtn(line_cool);
        initBtn(line_heat);

        showBackBtn(true);
        Group.addView(viewGroup);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTextV.setText(getDevicesEntity().getLabel());
        font_on_off.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the code map, lists and listeners are rebuilt each time the
        // screen returns to the foreground.
        getCode();
    }

    /**
     * For row i, a tap shows stList.get(i) and sends lsList.get(i); j is a final copy of i so the
     * listener can capture it. Both lists need at least as many entries as group has rows, which
     * is five here.
     */
    private void setListener(ViewGroup group, final List<String> stList, final List<String> lsList ){
        for(int i=0;i<group.getChildCount();i++){
            final int j=i;
            LinearLayout line_item= (LinearLayout) group.getChildAt(i);
            // Only the first child of each row gets a listener.
            line_item.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    condition_on_off.setText("开机");
                    condition_status.setText(stList.get(j));
                    actionMessage(lsList.get(j));
                    LogUtil.e("onClick",stList.get(j)+"--"+lsList.get(j));
                }
            });
        }
    }

    /**
     * Inflates round_btn five times and moves each line_btn row into group, labelled in numList
     * order, so each group ends up with rows 18, 22, 24, 26 and 30.
     */
    private void initBtn(ViewGroup group){
            for (int i = 0; i < 5; i++) {
                ViewGroup temp = null;
                temp = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.round_btn, null, false);
                ViewGroup line = (ViewGroup) temp.findViewById(R.id.line_btn);
                // A view that still has a parent cannot be added to another ViewGroup, so the row
                // is detached from its inflated container first.
                temp.removeView(line);
                group.addView(line);
                Button huan_btn = (Button) line.findViewById(R.id.equipment_temp);
                huan_btn.setText(numList.get(i));
            }
    }

    private void initNum(){
        numList=new ArrayList<>();
        numList.add("18");
        numList.add("22");
        numList.add("24");
        numList.add("26");
        numList.add("30");
    }

    /**
     * Reads the codes "ah18" through "ah30" in numList order; a key missing from map_cmd gives ""
     * in that slot. It depends on map_cmd already being set.
     */
    private void initHeat(){
        heatList=new ArrayList<>();
        heatStatusList=new ArrayList<>();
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
     * Same as initHeat but with the "ar" keys and the cooling texts.
     */
    private void initCool(){
        coolList=new ArrayList<>();
        coolStatusList=new ArrayList<>();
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
     * 获取设备编码
     */
    private void getCode(){
        // The network call runs off the main thread, and its result reaches the UI only through
        // the handler with what 0.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,CodeBean>map=LoginHttp.getInstance().getEncoding(getDevicesEntity().getExtfield(),
                        AppContext.getZytInfo().getUserToken());

                Message msg= handler.obtainMessage();
                msg.obj=map;
                msg.what=0;
                handler.sendMessage(msg);

            }
        }).start();
    }

    class  EncodingConditionHandler extends Handler{

        EncodingConditionHandler(Looper looper){
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){

                case 0:
                    // map_cmd is assigned first because initCool and initHeat read it through
                    // queryCMD. For example, tapping the third cooling row then sends the src of
                    // "ar24" and shows "当前：制冷24℃".
                    map_cmd= (Map<String, CodeBean>) msg.obj;
                    initCool();
                    initHeat();
                    setListener(line_cool,coolStatusList,coolList);
                    setListener(line_heat,heatStatusList,heatList);
                    break;
            }
        }
    }

    /**
     * 查询码
     */
    private String queryCMD(String key){
        // Returns "" when map_cmd is null or has no CodeBean for the key, and otherwise returns
        // that bean's src.
        if (map_cmd!=null){
            CodeBean codeBean=map_cmd.get(key);
            if (codeBean!=null)
            return codeBean.getSrc();
        }
        return "";
    }

    /**
     * Wraps the code in a request that carries the airbox control command, the device name and the
     * infrared-command attribute, then hands it to the base fragment's action().
     */
    private void actionMessage(String code) {
        ProtocolMessage msg = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
        ControlXML controlXML = msg.getAttrEditable();
        controlXML.setCmdId(HA_CMDID_E.HA_CMDID_AIRBOX_CTRL);
        controlXML.setEqName(getDevicesEntity().getName());
        controlXML.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD, code);
        action(msg);
    }

    @Override
    public void updateError(ProtocolMessage msg) {
        super.updateError(msg);
        // Shows a toast only when the error text is non-empty.
        if (!TextUtils.isEmpty(msg.getError())) {
            ToastUtil.showMessage(getActivity(), msg.getError(), Toast.LENGTH_LONG);
        }
    }

    @Override
    public void updateUI(ProtocolMessage msg) {
        super.updateUI(msg);
    }

    @Override
    public void onClick(View view) {

        if (view.getId()==R.id.font_on_off) {
            // Resets the display to the no-operation state and sends the code stored under "off".
            condition_on_off.setText("关机");
            condition_status.setText("当前：无操作");
            actionMessage(queryCMD("off"));
            LogUtil.e("关机",queryCMD("off"));
        }


    }

    /**
     * These fixed answers are reported to AbstractEqtFragment, which decides what they mean.
     */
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
}
