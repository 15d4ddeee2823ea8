/*
 * Reads a ventilation device's settings over the protocol channel, shows them as labels and
 * switches, lets the user change them, and writes them back or resets the accumulated run time. On
 * creation it builds code-to-label maps, registers a response listener and sends a settings-read
 * request. The read reply goes through a Handler to initUI, which fills the views and the shared
 * bean and sets isGet. Pickers, switches and a start-time list screen write protocol codes into
 * the bean held by the host activity, and save packs that bean into one settings request. The
 * isSaved and isClean flags block repeat requests until a reply arrives and pick the success
 * toast.
 */
package com.dalravex.assistance.control.devices.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.ArrayRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.pickerview.OptionsPickerView;
import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;
import com.solrono.assistance.zyt;
import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.basefragment.BaseTitleFragment;
import com.dalravex.assistance.commom.util.ToastUtil;
import com.dalravex.assistance.commom.util.TypefaceUtil;
import com.dalravex.assistance.commom.util.UIHelper;
import com.dalravex.assistance.control.setting.EqtSettingManager;
import com.dalravex.assistance_core.dbbean.DevicesEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 新风系统设置
 */

public class VentilatorSettingFragment extends BaseTitleFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {


    @BindView(R.id.space_value)
    TextView tvSpace;
    @BindView(R.id.model_value)
    TextView tvModel;
    @BindView(R.id.fun_level_value)
    TextView tvFunLevel;
    @BindView(R.id.runtime_value)
    TextView tvRuntime;
    @BindView(R.id.starttime_value)
    TextView tvStartTime;
    @BindView(R.id.switch_button_tvoc)
    SwitchCompat sbtTvoc;
    @BindView(R.id.switch_button_pm25)
    SwitchCompat sbtPm25;
    @BindView(R.id.switch_button_fumes)
    SwitchCompat sbtFumes;
    /**
     * Label views that get the app's custom typeface in onViewCreated through typefaceSetter.
     */
    @BindViews({R.id.tv_font_space_setting_more, R.id.tv_font_model_setting_more, R.id.tv_font_runtime_setting_more, R.id.tv_font_starttime_setting_more, R.id.tv_font_fun_level_setting_more})
    List<TextView> list_tv_font;
    private OptionsPickerView pickerView;
    private String label;
    private Unbinder unbinder;
    private VentilatorSettingBean settingDatas;
    private VentilatorSettingActivity mActivity;
    /**
     * Each of these maps turns a protocol code received from the device into the label shown on
     * screen; getCommandValue fills them from the string resources.
     */
    private HashMap<String, String> commandArea;
    private HashMap<String, String> commandDevieModel;
    private HashMap<String, String> commandFun;
    private HashMap<String, String> commandRuntime;
    private HashMap<String, String> commandStartTime;
    /**
     * Set when a save request is sent and cleared by the next reply, so a second tap on save sends
     * nothing until then; any later non-error reply shows the save-success toast.
     */
    private boolean isSaved;
    /**
     * Same guard for the run-time reset: set on the clean button, cleared by a reply, by a failed
     * reply, or by declining or cancelling the dialog.
     */
    private boolean isClean;
    private static final int SETTINGS_READ = 0x00;
    private EqtSettingManager eqtSettingManager = null;
    private DevicesEntity devicesEntity = null;
    /**
     * Becomes true only after initUI has run on a read reply; save is refused before that so
     * defaults are not written over the device's settings.
     */
    private boolean isGet;
    private String name = "";
    /**
     * Applies one typeface to every view in a bound list; the index argument is ignored.
     */
    private static final ButterKnife.Setter<TextView, Typeface> typefaceSetter = new ButterKnife.Setter<TextView, Typeface>() {
        public void set(@NonNull TextView view, Typeface typeface, int index) {
            view.setTypeface(typeface);
        }
    };

    /**
     * Protocol codes for fan speed, in the same order as the fun_speed resource array, so a picker
     * index selects both the label and the code.
     */
    private String[] funAttr = new String[]{
            zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_LOW),
            zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_MIDDLE),
            zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_HIGHT)
    };
    /**
     * Area codes in the order of the room_area resource array; picker index i stores areaAttr[i].
     */
    private String[] areaAttr = new String[]{
            zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_LOWER_80),
            zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_80_99),
            zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_100_129),
            zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_130_159),
            zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_160_239),
            zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_UPPER240)
    };
    /**
     * Model codes in the order of the device_model resource array.
     */
    private String[] deviceModelAttr = new String[]{
            zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_MODEL_NET150),
            zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_MODEL_NET250),
            zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_MODEL_NET350),
            zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_MODEL_NET500)
    };
    /**
     * Run-time codes are sent as the plain strings 1 to 3, matched by index to the runtime
     * resource array.
     */
    private String[] runtimeAttr = new String[]{"1","2","3"};
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The settings bean belongs to the host activity, so edits made here and on the start-time
        // list screen act on one shared object.
        mActivity = (VentilatorSettingActivity) getActivity();
        settingDatas=mActivity.getSettingBean();
        // The maps must exist before the read request goes out, since initUI uses them to label
        // the reply.
        getCommandValue();
        Bundle bundle = getArguments();
        if (bundle != null) {
            label = bundle.getString("label", "新风系统设置");
            name = bundle.getString("name", "");
            devicesEntity = bundle.getParcelable("deviceEntity");
        }
        // The arguments must carry deviceEntity: readSettingData, saveSetting and cleanRuntime all
        // read its name.
        eqtSettingManager = new EqtSettingManager(devicesEntity);
        eqtSettingManager.registerListener();
        eqtSettingManager.setOnPublishListener(new EqtSettingManager.IOnResponseListener() {
            @Override
            public void onResponse(ProtocolMessage msg) {
                Log.e("Stone","onResponse(VentilatorSettingFragment.java:97)-->>        dd        ");
                // A null or error reply resets both flags, so save and clean can be tried again.
                if (msg == null) {
                    ToastUtil.showMessage(getActivity(), "接收数据失败");
                    isClean = false;
                    isSaved = false;
                    return;
                }
                String error = msg.getError();
                if (!TextUtils.isEmpty(error)) {
                    ToastUtil.showMessage(getActivity(), error);
                    isClean = false;
                    isSaved = false;
                    return;
                }
                ControlXML attr = msg.getAttr();
                Log.e("Stone","onResponse(VentilatorSettingFragment.java:133)-->>读取的设置信息："+attr.toXml());
                // A read reply is posted to mHandler so initUI runs on the looper the handler was
                // created on, not on the thread that delivered the reply.
                if (attr.getCmdId() == HA_CMDID_E.HA_CMDID_DEV_SETTINGS_READ) {
                    {
                        Message message = new Message();
                        message.what = SETTINGS_READ;
                        message.obj = attr;
                        mHandler.sendMessage(message);
                    }
                }
                // Success toasts rest only on the flags, so after a save the next non-error reply
                // of any command is reported as the save succeeding.
                if (isSaved) {
                    ToastUtil.showMessage(getActivity(), "保存成功");
                    isSaved = false;
                }
                if (isClean) {
                    isClean = false;
                    ToastUtil.showMessage(getActivity(), "清除成功");
                }
            }

        });
        // Sent last, after the listener is registered, so the reply cannot arrive before anything
        // is listening.
        readSettingData();

    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup rootView) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_ventilator_setting, rootView, false);
        unbinder = ButterKnife.bind(this, view);
        showBackBtn(true);
        rootView.addView(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound in addView, so the list is filled by the time this runs.
        ButterKnife.apply(list_tv_font, typefaceSetter, TypefaceUtil.getFontTypeface());
        initView(view);
    }

    @Override
    public void onDestroy() {
        // Unregisters the response listener so replies stop reaching a destroyed fragment.
        eqtSettingManager.removeListener();
        unbinder.unbind();
        super.onDestroy();
    }


    @OnClick({R.id.ll_ventilator_space_setting, R.id.ll_ventilator_model_setting, R.id.ll_ventilator_fun_level_setting, R.id.ll_ventilator_runtime_setting, R.id.ll_ventilator_starttime_setting, R.id.btn_clean_time})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_ventilator_space_setting:
                showPickerView(getDatas(R.array.room_area), "房屋面积", "space");
                break;
            case R.id.ll_ventilator_model_setting:
                showPickerView(getDatas(R.array.device_model), "新房主机型号", "model");
                break;
            case R.id.ll_ventilator_fun_level_setting:
                showPickerView(getDatas(R.array.fun_speed), "风量大小", "fun_level");
                break;
            case R.id.ll_ventilator_runtime_setting:
                showPickerView(getDatas(R.array.runtime), "运行时长", "runtime");
                break;
            case R.id.ll_ventilator_starttime_setting:
                choseValue("starttime", "开启时间");
                break;
            // The save button is wired in initView with setOnClickListener, not by the annotation
            // above.
            case R.id.label_settingBtn:
                //保存
                if (!isGet) {
                    ToastUtil.showMessage(getActivity(), "获取设置失败不能保存，返回后再次获取！");
                    return;
                }
                if (!isSaved) {
                    isSaved = true;
                    saveSetting();
                    Log.e("Stone","onClick(VentilatorSettingFragment.java:220)-->>"+settingDatas.toString());
                }
                break;
            case R.id.btn_clean_time:
                // A second tap while a reset is pending opens no second dialog.
                if (!isClean) {
                    isClean = true;
                    cleanNotice();
                }
                break;
        }
    }


    /**
     * Builds one settings request holding every value in the bean; the three sensor triggers are
     * joined into one field.
     */
    private void saveSetting(){
        Log.e("Stone","saveSetting(VentilatorSettingFragment.java:279)-->>保存的数据："+settingDatas.toString());
        ProtocolMessage msg=new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
        ControlXML attr=msg.getAttrEditable();
        attr.setCmdId(HA_CMDID_E.HA_CMDID_DEV_SETTINGS);
        attr.setEqName(devicesEntity.getName());
        attr.setValue(HA_ATTRID_E.HA_ATTRID_ROOM_AREA,settingDatas.getRoomArea());//房屋面积
        attr.setValue(HA_ATTRID_E.HA_ATTRID_DEVICE_EQUIPMENT_MODEL,settingDatas.getDeviceModel());//设备型号
        StringBuilder smartBuilder=new StringBuilder();
        // The triggers are joined in the order PM2.5, TVOC, fumes, skipping empty ones, with a
        // comma only between kept values: PM2.5 empty, TVOC code A and fumes code B give A,B; all
        // three empty give an empty string.
        if(!"".equals(settingDatas.getPm25())){
            smartBuilder.append(settingDatas.getPm25());
            if(!"".equals(settingDatas.getTvoc())){
                smartBuilder.append(",");
                smartBuilder.append(settingDatas.getTvoc());
            }
            if(!"".equals(settingDatas.getFumes())){
                smartBuilder.append(",");
                smartBuilder.append(settingDatas.getFumes());
            }
        }else if(!"".equals(settingDatas.getTvoc())){
            smartBuilder.append(settingDatas.getTvoc());
            if(!"".equals(settingDatas.getFumes())){
                smartBuilder.append(",");
                smartBuilder.append(settingDatas.getFumes());
            }
        }else if(!"".equals(settingDatas.getFumes())){
            smartBuilder.append(settingDatas.getFumes());
        }
        attr.setValue(HA_ATTRID_E.HA_ATTRID_INTELLIGENT_SETTINGS,smartBuilder.toString());//智能设置
        attr.setValue(HA_ATTRID_E.HA_ATTRID_AUTO_RUNTIME_LENGTH,settingDatas.getRuntime());//自动运行时长
        attr.setValue(HA_ATTRID_E.HA_ATTRID_STARTUP_TIME,settingDatas.getStartTime());//开机时间
        attr.setValue(HA_ATTRID_E.HA_ATTRID_FAN_SPEED,settingDatas.getFunSpeed());//风量大小
        eqtSettingManager.sendMsg(msg);

    }
    /**
     * Sends a settings request that sets only the cumulative-time attribute to 0.
     */
    private void cleanRuntime(){
        ProtocolMessage msg=new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
        ControlXML attr=msg.getAttrEditable();
        attr.setCmdId(HA_CMDID_E.HA_CMDID_DEV_SETTINGS);
        attr.setEqName(devicesEntity.getName());
        attr.setValue(HA_ATTRID_E.HA_ATTRID_CUMULATIVE_TIME,"0");
        eqtSettingManager.sendMsg(msg);
    }

    /**
     * 选择数据
     *
     * @param setting
     */
    private void choseValue(String setting, String title) {
        // The list screen opened here edits the start time through the shared bean; change() then
        // refreshes this label.
        Bundle bundle = new Bundle();
        bundle.putString("setting", setting);
        bundle.putString("title", title);
        UIHelper.addFragmentToBack(getActivity(), R.id.fl_content_mine, ValueListFragment.class.getName(), bundle);
    }

    private void initView(View view) {
        titleTextV.setText(label);
        label_settingBtn.setText("保存");
        label_settingBtn.setVisibility(View.VISIBLE);
        label_settingBtn.setOnClickListener(this);
        sbtFumes.setOnCheckedChangeListener(this);
        sbtPm25.setOnCheckedChangeListener(this);
        sbtTvoc.setOnCheckedChangeListener(this);
        // Shows the bean's current values at once; these are raw codes until initUI replaces them
        // with labels from the read reply.
        tvSpace.setText(settingDatas.getRoomArea());
        tvModel.setText(settingDatas.getDeviceModel());
        tvFunLevel.setText(settingDatas.getFunSpeed());
        tvRuntime.setText(settingDatas.getRuntime());
        tvStartTime.setText(settingDatas.getStartTime());


    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each switch stores its attribute code in the bean when on and an empty string when off;
        // saveSetting skips empty ones.
        switch (buttonView.getId()) {
            case R.id.switch_button_fumes:
                if (isChecked) {
                    settingDatas.setFumes(zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_FORMALDEHYDE_EXCEEDED));
                } else {
                    settingDatas.setFumes("");
                }
                break;
            case R.id.switch_button_pm25:
                if (isChecked) {
                    settingDatas.setPm25(zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_PM25_EXCEEDED));
                } else {
                    settingDatas.setPm25("");
                }
                break;
            case R.id.switch_button_tvoc:
                if (isChecked) {
                    settingDatas.setTvoc(zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_TVOC_EXCEEDED));
                } else {
                    settingDatas.setTvoc("");
                }
                break;
        }
    }


    /**
     * 弹出单项选择的下拉列表
     */
    private void showPickerView(final List<String> options1Items, String title, final String type) {

        // The picker gives the chosen row index; the same index reads the label from options1Items
        // and the code from the matching attr array, so the resource and code arrays must stay in
        // the same order.
        pickerView = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                switch (type) {
                    case "fun_level":
                        tvFunLevel.setText(options1Items.get(options1));
                        // Choosing the second fan-speed row, index 1, shows its label and stores
                        // funAttr[1], the middle-speed code.
                        settingDatas.setFunSpeed(funAttr[options1]);
                        break;
                    case "space":
                        tvSpace.setText(options1Items.get(options1));
                        settingDatas.setRoomArea(areaAttr[options1]);
                        break;
                    case "model":
                        tvModel.setText(options1Items.get(options1));
                        settingDatas.setDeviceModel(deviceModelAttr[options1]);
                        break;
                    case "runtime":
                        tvRuntime.setText(options1Items.get(options1));
                        settingDatas.setRuntime(runtimeAttr[options1]);
                        break;
                }
            }
        }).setTitleText(title)
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .setOutSideCancelable(false)
                .build();
        pickerView.setPicker(options1Items);
        pickerView.show();
    }

    /**
     * Loads a string-array resource as a mutable list.
     */
    private List<String> getDatas(@ArrayRes int arrayRes) {
        return changeDatas(getResources().getStringArray(arrayRes));
    }

    private List<String> changeDatas(String[] temp) {
        List<String> list = new ArrayList<>();
        Collections.addAll(list, temp);
        return list;
    }


    /**
     * Builds the code-to-label maps by pairing index i of each resource array with index i of its
     * code array, so no resource array may be longer than its code array.
     */
    private void getCommandValue() {
        commandArea = new HashMap<>();
        commandDevieModel = new HashMap<>();
        commandFun = new HashMap<>();
        commandRuntime = new HashMap<>();
        commandStartTime = new HashMap<>();
        List<String> tempList = getDatas(R.array.room_area);
        for (int i = 0; i < tempList.size(); i++) {
            commandArea.put(areaAttr[i], tempList.get(i));
        }
        tempList = getDatas(R.array.device_model);
        for (int i = 0; i < tempList.size(); i++) {
            commandDevieModel.put(deviceModelAttr[i], tempList.get(i));
        }
        tempList = getDatas(R.array.fun_speed);
        for (int i = 0; i < tempList.size(); i++) {
            commandFun.put(funAttr[i], tempList.get(i));
        }
        tempList = getDatas(R.array.runtime);
        for (int i = 0; i < tempList.size(); i++) {
            commandRuntime.put(runtimeAttr[i], tempList.get(i));
        }
        tempList = getDatas(R.array.start_time);
        for (int i = 0; i < tempList.size(); i++) {
            // Start-time labels are keyed by their index as a string, 0, 1, 2 and so on, the form
            // the device uses in the start-time value.
            commandStartTime.put(i + "", tempList.get(i));
        }

    }

    /**
     * Asks the device for its current settings; the reply reaches the listener set in onCreate.
     */
    private void readSettingData() {
        ProtocolMessage protocoMsged = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
        ControlXML xmlAttr = protocoMsged.getAttrEditable();
        xmlAttr.setCmdId(HA_CMDID_E.HA_CMDID_DEV_SETTINGS_READ);
        xmlAttr.setEqName(devicesEntity.getName());
        eqtSettingManager.sendMsg(protocoMsged);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SETTINGS_READ:
                    ControlXML xml = (ControlXML) msg.obj;
                    initUI(xml);
                    break;
            }
        }
    };

    /**
     * For each attribute present in the reply, shows its label and stores the raw code in the
     * bean; attributes missing from the reply leave the bean and view as they were.
     */
    private void initUI(ControlXML xml) {
        if(xml!=null){
            String roomAreaValue=xml.getValue(HA_ATTRID_E.HA_ATTRID_ROOM_AREA);
            if(roomAreaValue!=null){
                // A code with no entry in the map shows as an empty label through setUi.
                setUi(tvSpace,commandArea.get(roomAreaValue));
                settingDatas.setRoomArea(roomAreaValue);
            }
            String modelValue=xml.getValue(HA_ATTRID_E.HA_ATTRID_DEVICE_EQUIPMENT_MODEL);
            if(modelValue!=null){
                setUi(tvModel,commandDevieModel.get(modelValue));
                settingDatas.setDeviceModel(modelValue);
            }
            String autoValue=xml.getValue(HA_ATTRID_E.HA_ATTRID_AUTO_RUNTIME_LENGTH);
            if(autoValue!=null){
                setUi(tvRuntime,commandRuntime.get(autoValue));
                settingDatas.setRuntime(autoValue);
            }
            String funValue=xml.getValue(HA_ATTRID_E.HA_ATTRID_FAN_SPEED);
            if(funValue!=null){
                setUi(tvFunLevel,commandFun.get(funValue));
                settingDatas.setFunSpeed(funValue);
            }
            String startTime=xml.getValue(HA_ATTRID_E.HA_ATTRID_STARTUP_TIME);
            setStartTime(startTime);
            String smart=xml.getValue(HA_ATTRID_E.HA_ATTRID_INTELLIGENT_SETTINGS);
            // Switches are only turned on here, never off; setChecked also fires onCheckedChanged,
            // which writes the same code into the bean.
            if(smart!=null){
                if(!"".equals(smart)){
                    String []tempSmart=smart.split(",");
                    List<String> datas=changeDatas(tempSmart);
                    Log.e("Stone","initUI(VentilatorSettingFragment.java:558)-->>获取到的智能设置："+datas.toString());
                    if(datas.contains(zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_FORMALDEHYDE_EXCEEDED))){
                        sbtFumes.setChecked(true);
                        settingDatas.setFumes(zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_FORMALDEHYDE_EXCEEDED));
                    }
                    if(datas.contains(zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_PM25_EXCEEDED))){
                        sbtPm25.setChecked(true);
                        settingDatas.setPm25(zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_PM25_EXCEEDED));
                    }
                    if(datas.contains(zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_TVOC_EXCEEDED))){
                        sbtTvoc.setChecked(true);
                        settingDatas.setTvoc(zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_TVOC_EXCEEDED));
                    }
                }else {
                    // An empty trigger list clears all three bean fields, so a save then sends an
                    // empty trigger field.
                    settingDatas.setFumes("");
                    settingDatas.setPm25("");
                    settingDatas.setTvoc("");
                }
            }


        }
        // Set even when the reply carries no attributes, so save becomes allowed after any read
        // reply.
        isGet=true;
    }

    private void setUi(TextView textView, String value) {
        textView.setText(value == null ? "" : value);
    }

    /**
     * Refreshes the start-time label from the bean after its start time has been changed
     * elsewhere.
     */
    public void change() {
        setStartTime(settingDatas.getStartTime());
    }

    /**
     * Stores the comma-separated index list and shows the matching labels joined by commas: 0,2
     * becomes the label at index 0, a comma, and the label at index 2. Null or empty input leaves
     * bean and view unchanged.
     */
    private void setStartTime(String startTime) {
        if (startTime != null && !"".equals(startTime)) {
            settingDatas.setStartTime(startTime);
            String[] tempTime = startTime.split(",");
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < tempTime.length; i++) {
                if (i != 0) {
                    builder.append(",");
                }
                builder.append(commandStartTime.get(tempTime[i]));
            }
            setUi(tvStartTime, builder.toString());
        }
    }

    /**
     * 清除提醒
     */
    private void cleanNotice() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setCancelable(true);
        dialog.setTitle("运行时长清零");
        dialog.setMessage("确定要清除运行时间吗");
        // On confirm, isClean stays true until the reply arrives and picks the clean-success
        // toast.
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                cleanRuntime();
                dialogInterface.dismiss();
            }
        });
        // Declining resets the flag so the clean button works again.
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                isClean = false;
                dialogInterface.dismiss();
            }
        });
        // 对话框被取消时允许再次清除
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                isClean = false;
            }
        });
        dialog.create().show();
    }

    @Override
    public boolean onPressBack() {
        return false;
    }
}
