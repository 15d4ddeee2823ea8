/*
 * Displays and controls a device that has a fan speed and a run mode. On each start it requests
 * the device state and fetches air-sensor readings. Device replies reach initUI, which sets the
 * status text, seek bar, mode radio and runtime, and passes an on/off status to notification. User
 * input goes through actionTask as one command. Sensor data is fetched on a worker thread and
 * posted to a main-looper Handler, which formats PM2.5, formaldehyde and TVOC readings with level
 * labels. isView decides whether a reply may touch widgets or only work out the status.
 */
package com.dalravex.assistance.control.devices;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;
import com.solrono.assistance.zyt;
import com.dalravex.assistance.GlobalVariable;
import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.widget.MySeekBar;
import com.dalravex.assistance.control.devices.setting.VentilatorSettingActivity;
import com.dalravex.assistance_core.httpbaen.HomeSensorDataEntity;
import com.dalravex.assistance_core.httphelper.LoginHttp;
import com.dalravex.assistance_core.manager.AssistanceManager;
import com.dalravex.assistance_core.utils.LogUtil;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 新风机
 */
public class VentilatorFragment extends AbstractEqtFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {


    /**
     * The what code used when the sensor thread posts its result to mHandler.
     */
    private static final int GET_SENSOR_DATA = 0;
    private Handler mHandler;
    /**
     * Indexed by getPM25Level and getFumesLevel, which return only 0, 1, 2 or 4, so every index
     * they produce falls inside this six-entry array.
     */
    private int[] levelNames = {R.string.level_one, R.string.level_two, R.string.level_three, R.string.level_four, R.string.level_five, R.string.level_six};
    /**
     * Indexed by getTvocLevel, whose results 0 to 2 match this array's three entries.
     */
    private int[] levelTovc = {R.string.level_low, R.string.level_mid, R.string.level_high};
    private static final int LEVEL_ONE = 0;
    private static final int LEVEL_TWO = 1;
    private static final int LEVEL_THREE = 2;
    private static final int LEVEL_FOUR = 3;
    private static final int LEVEL_FIVE = 4;
    private static final int LEVEL_SIX = 5;
    private MySeekBar mSeekBar;
    private RadioGroup runModel;
    private RadioButton rbtIntelligence, rbtAuto, rbtManual;
    private TextView airPm25, airFum, airTvoc, tvRuntime;//PM2.5 甲醛 TVOC 累计运行时长
    /**
     * Last fan-speed stop on the 0/40/80/120 scale, taken from device replies or from the last
     * drag that sent a command; onStopTrackingTouch compares against it so a drag ending where it
     * began sends nothing.
     */
    private int currentProgress;
    private TextView runStatus;//运行状态
    /**
     * True from onCreate until onDestroy; while false, initUI works out only the on/off status and
     * touches no views.
     */
    private boolean isView = false;//页面是否存在 区分 正在运行的设备和当前查看的设备
    /**
     * Recolored by setManualClickable to show whether the seek bar can be used.
     */
    private TextView tvClose, tvHigh;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isView = true;
    }

    @Override
    public void updateError(ProtocolMessage pm) {
        // The device's error text is shown through the inherited notification with the waiting
        // status.
        String error_tip = pm.getError();
        notification(GlobalVariable.Devices_wait, error_tip);
        LogUtil.e("LightViewFragment", "updateError");
        Log.e("Stone", "updateError(VentilatorFragment.java:65)-->>" + "error");
    }


    @Override
    public void addView(LayoutInflater mInflater, ViewGroup container) {
        // Inflated without attaching so initView can wire listeners first; the view is added to
        // the container by hand at the end.
        ViewGroup view = (ViewGroup) mInflater.inflate(R.layout.equipment_ventilator_new, container, false);
        titleTextV.setText(getDevicesEntity().getLabel());
        initView(view);
        showBackBtn(true);
        container.addView(view);
    }

    @Override
    public boolean isSingle() {
        return false;
    }

    @Override
    public boolean isRead() {
        return true;
    }

    @Override
    public int showType() {
        return 2;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start refreshes device state and launches a new sensor fetch; mHandler already
        // exists here because onViewCreated runs before onStart.
        read();
        readSensor();
    }

    @Override
    public void updateUI(ProtocolMessage pm) {
        super.updateUI(pm);
        ControlXML control_xml = null;
        // A null or empty message leaves control_xml null, so the widgets keep their current
        // values.
        if (pm != null && !pm.empty()) {
            control_xml = pm.getAttr();
        }
        if (control_xml != null) {
            initUI(control_xml);
        }
        Log.e("Stone", "updateUI(VentilatorFragment.java:90)-->>" + "ok");
    }

    @Override
    public void onClick(View v) {
        // Each view id maps to one command and attribute value sent through actionTask; mode
        // changes go out as DEV_MODE and fan settings as DEV_FAN_SPEED.
        switch (v.getId()) {
            case R.id.btn_auto:
                actionTask(HA_CMDID_E.HA_CMDID_DEV_MODE, HA_ATTRID_E.HA_ATTRID_MODE, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_AUTO));
                break;
            case R.id.btn_intelligence:
                actionTask(HA_CMDID_E.HA_CMDID_DEV_MODE, HA_ATTRID_E.HA_ATTRID_MODE, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_INTELLIGENT));
                break;
            case R.id.btn_manual:
                actionTask(HA_CMDID_E.HA_CMDID_DEV_MODE, HA_ATTRID_E.HA_ATTRID_MODE, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_MANUAL));
                break;
            case R.id.closeBtn:
                actionTask(HA_CMDID_E.HA_CMDID_DEV_FAN_SPEED, HA_ATTRID_E.HA_ATTRID_FAN_SPEED, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF));
                break;
            case R.id.highBtn:
                actionTask(HA_CMDID_E.HA_CMDID_DEV_FAN_SPEED, HA_ATTRID_E.HA_ATTRID_FAN_SPEED, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_HIGHT));
                break;
            case R.id.lowBtn:
                actionTask(HA_CMDID_E.HA_CMDID_DEV_FAN_SPEED, HA_ATTRID_E.HA_ATTRID_FAN_SPEED, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_LOW));
                break;
            case R.id.middleBtn:
                actionTask(HA_CMDID_E.HA_CMDID_DEV_FAN_SPEED, HA_ATTRID_E.HA_ATTRID_FAN_SPEED, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_MIDDLE));
                break;
            case R.id.icon_settiing:
                // Opens the settings screen with the "ventilator" type and a settings label.
                setting("ventilator", "设置");
                break;

        }
    }

    private void setting(String type, String label) {
        // The settings activity gets the type, the label and the current device entity as extras.
        Intent intent = new Intent(getActivity(), VentilatorSettingActivity.class);
        intent.putExtra("fragment", type);
        intent.putExtra("label", label);
        intent.putExtra("deviceEntity", getDevicesEntity());
        startActivity(intent);
    }

    private void initView(ViewGroup view) {
        runStatus = (TextView) view.findViewById(R.id.run_status);
        airPm25 = (TextView) view.findViewById(R.id.air_pm25);
        airFum = (TextView) view.findViewById(R.id.air_fum);
        airTvoc = (TextView) view.findViewById(R.id.air_tvoc);
        tvRuntime = (TextView) view.findViewById(R.id.runtime);

        tvClose = (TextView) view.findViewById(R.id.tv_close);
        tvHigh = (TextView) view.findViewById(R.id.tv_high);
        mSeekBar = (MySeekBar) view.findViewById(R.id.seekBar);
        // Only onStopTrackingTouch acts on drags; progress changes during a drag send nothing.
        mSeekBar.setOnSeekBarChangeListener(this);
        //runModel 运行模式：智能模式 自动模式 手动模式
        runModel = (RadioGroup) view.findViewById(R.id.chose_run_mode);
        // Also fires when initUI calls check(), so a mode reported by the device enables or
        // disables the seek bar too.
        runModel.setOnCheckedChangeListener(this);
        rbtIntelligence = (RadioButton) view.findViewById(R.id.btn_intelligence);
        rbtAuto = (RadioButton) view.findViewById(R.id.btn_auto);
        rbtManual = (RadioButton) view.findViewById(R.id.btn_manual);
        // A click sends the mode command, while the separate checked-change listener only toggles
        // manual control.
        rbtIntelligence.setOnClickListener(this);
        rbtAuto.setOnClickListener(this);
        rbtManual.setOnClickListener(this);
        // The inherited settings icon is shown and sent to onClick's icon_settiing case.
        iconSetting.setVisibility(View.VISIBLE);
        iconSetting.setOnClickListener(this);

    }

    /**
     * Works out the status for notification from the fan speed and, while the page exists, also
     * updates the status text, seek bar, mode radio and runtime.
     */
    private void initUI(ControlXML control_xml) {
        Log.e("Stone", "initUI(VentilatorFragment.java:182)-->>" + control_xml.toXml());
        // Used when the reply has no fan speed or the value is not recognized.
        String showStatus = GlobalVariable.Devices_default;
        String fanSpeed = control_xml.getValue(HA_ATTRID_E.HA_ATTRID_FAN_SPEED);
        // LOW maps to progress 40, MIDDLE to 80 and HIGHT to 120, all with the open status; OFF
        // maps to 0 with the close status. An unknown value clears the text and sets 0 but keeps
        // the default status.
        if (fanSpeed != null && isView) {
            HA_ATTR_E modeAttr = zyt.str2ha_attr(fanSpeed);
            if (modeAttr == HA_ATTR_E.HA_ATTR_LOW) {
                //第一档
                runStatus.setText("低风");
                showStatus = GlobalVariable.Devices_open;
                currentProgress = 40;
            } else if (modeAttr == HA_ATTR_E.HA_ATTR_MIDDLE) {
                //第二档
                showStatus = GlobalVariable.Devices_open;
                runStatus.setText("中风");
                currentProgress = 80;
            } else if (modeAttr == HA_ATTR_E.HA_ATTR_HIGHT) {
                //第三档
                showStatus = GlobalVariable.Devices_open;
                runStatus.setText("高风");
                currentProgress = 120;
            } else if (modeAttr == HA_ATTR_E.HA_ATTR_OFF) {
                //关闭
                runStatus.setText("关");
                showStatus = GlobalVariable.Devices_close;
                currentProgress = 0;
            } else {
                runStatus.setText("");
                currentProgress = 0;
            }
            // Puts the bar on the same stop that onStopTrackingTouch compares against through
            // currentProgress.
            mSeekBar.setProgress(currentProgress);
        } else if (fanSpeed != null && !isView) {
            HA_ATTR_E modeAttr = zyt.str2ha_attr(fanSpeed);
            if (modeAttr == HA_ATTR_E.HA_ATTR_LOW) {
                //第一档
                showStatus = GlobalVariable.Devices_open;
            } else if (modeAttr == HA_ATTR_E.HA_ATTR_MIDDLE) {
                //第二档
                showStatus = GlobalVariable.Devices_open;
            } else if (modeAttr == HA_ATTR_E.HA_ATTR_HIGHT) {
                //第三档
                showStatus = GlobalVariable.Devices_open;
            } else if (modeAttr == HA_ATTR_E.HA_ATTR_OFF) {
                //关闭
                showStatus = GlobalVariable.Devices_close;
            } else {
                showStatus = GlobalVariable.Devices_default;
            }
        }

        if (isView) {
            //智能模式 自动模式 手动模式
            String mode = control_xml.getValue(HA_ATTRID_E.HA_ATTRID_MODE);
            // Any mode other than intelligent or auto checks the manual button, which enables the
            // seek bar through onCheckedChanged.
            if (mode != null && runModel != null) {
                HA_ATTR_E modeAttr = zyt.str2ha_attr(mode);
                if (modeAttr == HA_ATTR_E.HA_ATTR_INTELLIGENT) {
                    //智能模式
                    runModel.check(rbtIntelligence.getId());
                } else if (modeAttr == HA_ATTR_E.HA_ATTR_AUTO) {
                    //自动模式
                    runModel.check(rbtAuto.getId());
                } else {
                    //手动模式
                    runModel.check(rbtManual.getId());
                }
            }

            // The value is read as minutes and shown as whole hours by integer division, e.g.
            // "150" gives 2 小时. A value that fails to parse leaves time empty, so only the label
            // is shown.
            String runTime = control_xml.getValue(HA_ATTRID_E.HA_ATTRID_CUMULATIVE_TIME);
            if (runTime != null && tvRuntime != null) {
                String time = "";
                try {
                    time = (Integer.parseInt(runTime) / 60) + "小时";
                } catch (Exception e) {

                }
                tvRuntime.setText("累计运行时长：" + time);
            }

        }
        // Runs on every reply, even one without a fan speed, in which case the default status is
        // sent.
        notification(showStatus, "");
    }

    /**
     * 发送控制命令基本方法
     */
    private void actionTask(HA_CMDID_E cmdid_e, HA_ATTRID_E attrid, String value) {
        Log.e("Stone", "actionTask(VentilatorFragment.java:382)-->>" + "发送控制命令");
        // Builds a request message whose editable attribute XML carries the command id, this
        // device's name and one attribute value, then hands it to the inherited action().
        ProtocolMessage pm = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
        ControlXML control_xml = pm.getAttrEditable();
        //设置命令ID、设备名和属性值
        control_xml.setCmdId(cmdid_e);
        control_xml.setEqName(getDevicesEntity().getName());
        control_xml.setValue(attrid, value);
        action(pm);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Only manual mode makes the fan seek bar usable; auto and intelligent modes lock it.
        switch (checkedId) {
            case R.id.btn_auto:
                //自动模式
                setManualClickable(false);
                break;
            case R.id.btn_intelligence:
                //智能模式
                setManualClickable(false);
                break;
            case R.id.btn_manual:
                //手动模式
                setManualClickable(true);
                Log.e("Stone", "onCheckedChanged(VentilatorFragment.java:417)-->>" + "当前档位 ：" + currentProgress);
                break;

        }
    }

    /**
     * White end labels mark the seek bar as usable and text_show marks it as locked. Both setClick
     * on MySeekBar and setEnabled are switched together.
     */
    private void setManualClickable(boolean enable) {
        if (enable) {
            tvClose.setTextColor(getResources().getColor(R.color.common_white));
            tvHigh.setTextColor(getResources().getColor(R.color.common_white));
        } else {
            tvClose.setTextColor(getResources().getColor(R.color.text_show));
            tvHigh.setTextColor(getResources().getColor(R.color.text_show));
        }
        mSeekBar.setClick(enable);
        mSeekBar.setEnabled(enable);
    }

    //获取传感器数据
    private void readSensor() {
        // The HTTP call runs off the main thread; its result is delivered to mHandler so views are
        // changed only on the looper the handler was built with.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HomeSensorDataEntity mHomeSensorDataE = LoginHttp.getInstance().getSensorData(AssistanceManager.getmAssistanceManager().getmZytCore().getmZytInfo().getGwID(), "", AppContext.getZytInfo().getUserToken());
                // A fragment that is being removed gets no message; a null result is still posted
                // and filtered in handleMessage.
                if (!isRemoving()) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = GET_SENSOR_DATA;
                    msg.obj = mHomeSensorDataE;
                    mHandler.sendMessage(msg);
                }
            }
        }).start();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lifecycle callbacks run on the main thread, so this looper is the main looper and
        // handleMessage may update views.
        mHandler = new VentilatorHandler(Looper.myLooper());
    }

    /**
     * Inner handler that reads the fragment's views and setData for sensor results.
     */
    class VentilatorHandler extends Handler {

        public VentilatorHandler(Looper myLooper) {
            super(myLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_SENSOR_DATA:
                    HomeSensorDataEntity dataE = (HomeSensorDataEntity) msg.obj;
                    // Data is used only when getResult() is 1 and the fragment is still attached.
                    // Keys other than the three below are ignored.
                    if (dataE != null && dataE.getResult() == 1 && isAdded()) {
                        HashMap<String, Object> sensorExtData = dataE.getExtdata();
                        Iterator<String> iter = sensorExtData.keySet().iterator();
                        while (iter.hasNext()) {
                            String rKey = iter.next();
                            // Each extdata value is cast to String, so a non-String value throws
                            // ClassCastException here.
                            String rVal = (String) sensorExtData.get(rKey);
                            Log.e("Stone", "rKey---" + rKey + "--rVal--" + rVal);
                            switch (rKey) {
                                // PM2.5
                                case "HA_ATTRID_PM25":
                                    setData(airPm25, rVal, "HA_ATTRID_PM25");
                                    break;
                                // 甲醛
                                case "HA_ATTRID_AIR_FORMALDEHYDE":
                                    setData(airFum, rVal, "HA_ATTRID_AIR_FORMALDEHYDE");
                                    break;
                                // TVOC
                                case "HA_ATTRID_AIR_QUALITY":
                                    setData(airTvoc, rVal, "HA_ATTRID_AIR_QUALITY");
                                    break;
                            }
                        }
                    }
                    break;
            }
        }
    }


    /**
     * Shows a reading as a prefixed label plus a level word. data must be non-null, and an empty
     * value leaves the view unchanged. Example: PM2.5 "80.6" becomes 80, which is level 1, shown
     * as "PM2.5:  80.6" plus levelNames[1].
     */
    private void setData(TextView view, String data, String tKey) {
        String text = "";
        if (!data.isEmpty()) {
            String label = data;
            switch (tKey) {
                case "HA_ATTRID_PM25":
                    label = "PM2.5:  " + data;
                    int value = 0;
                    // A value that fails to parse shows with no level.
                    try {
                        value = (int) Double.parseDouble(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                    int levelNum = getPM25Level(value);
                    text = "  " + getResources().getString(levelNames[levelNum]);
                    break;
                case "HA_ATTRID_AIR_FORMALDEHYDE":
                    label = "甲醛:  " + data;
                    // If parsing fails the value stays 0, so the raw text is shown with the
                    // level-0 word.
                    double fumesValue = 0;
                    try {
                        fumesValue = Double.parseDouble(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int fumeLevelNum = getFumesLevel(fumesValue);
                    text = "  " + getResources().getString(levelNames[fumeLevelNum]);
                    break;
                case "HA_ATTRID_AIR_QUALITY":
                    label = "TVOC:  " + data;
                    // As with formaldehyde, a parse failure falls back to 0 and the level-0 TVOC
                    // word.
                    double value_f = 0;
                    try {
                        value_f = Double.parseDouble(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int levelNumF = getTvocLevel(value_f);
                    text = "  " + getResources().getString(levelTovc[levelNumF]);
                    break;
            }
            view.setText(label + text);
        }

    }

    @Override
    public void onDestroy() {
        // Cleared before the base teardown so later replies reaching initUI leave views alone.
        isView = false;
        super.onDestroy();
    }


    /**
     * Left empty because snapping and sending wait for the touch to end.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }


    /**
     * Snaps to the nearest stop using the midpoints 20, 60 and 100 as cut-offs; e.g. a release at
     * 65 becomes 80.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        //吸附到最近的档位 0 / 40 / 80 / 120
        int progress = mSeekBar.getProgress();
        if (progress < 20) {
            mSeekBar.setProgress(0);
        } else if (progress < 60) {
            mSeekBar.setProgress(40);
        } else if (progress < 100) {
            mSeekBar.setProgress(80);
        } else {
            mSeekBar.setProgress(120);
        }
        // No command is sent when the snapped stop equals the last known speed.
        if (currentProgress == mSeekBar.getProgress()) {
            return;
        }
        int pro = mSeekBar.getProgress();
        switch (pro) {
            case 0://关闭状态
                actionTask(HA_CMDID_E.HA_CMDID_DEV_FAN_SPEED, HA_ATTRID_E.HA_ATTRID_FAN_SPEED, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF));
                break;
            case 40://低风档
                actionTask(HA_CMDID_E.HA_CMDID_DEV_FAN_SPEED, HA_ATTRID_E.HA_ATTRID_FAN_SPEED, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_LOW));
                break;
            case 80://中风档
                actionTask(HA_CMDID_E.HA_CMDID_DEV_FAN_SPEED, HA_ATTRID_E.HA_ATTRID_FAN_SPEED, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_MIDDLE));
                break;
            case 120://高风档
                actionTask(HA_CMDID_E.HA_CMDID_DEV_FAN_SPEED, HA_ATTRID_E.HA_ATTRID_FAN_SPEED, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_HIGHT));
                break;

        }
        // Recorded right after sending; a later device reply overwrites it through initUI.
        currentProgress = mSeekBar.getProgress();
    }
    /**
     * Under 0.1 gives 0, under 0.5 gives 1, under 0.6 gives 2, and anything higher gives 4; e.g.
     * 0.55 gives 2.
     */
    private int getFumesLevel(double f) {
        if (f < 0.1) {
            return 0;
        } else if (f < 0.5) {
            return 1;
        } else if (f < 0.6) {
            return 2;
        } else {
            return 4;
        }
    }
    /**
     * Under 75 gives 0, under 115 gives 1, under 150 gives 2, and 150 or more gives 4; e.g. 80
     * gives 1.
     */
    private int getPM25Level(int p) {
        if (p < 75) {
            return 0;
        } else if (p < 115) {
            return 1;
        } else if (p < 150) {
            return 2;
        } else {
            return 4;
        }
    }
    /**
     * Under 0.5 gives 0, under 0.7 gives 1, and anything else gives 2; e.g. 0.6 gives
     * levelTovc[1].
     */
    private int getTvocLevel(double t) {
        if (t < 0.5) {
            return 0;
        } else if (t < 0.7) {
            return 1;
        } else {
            return 2;
        }
    }
}
