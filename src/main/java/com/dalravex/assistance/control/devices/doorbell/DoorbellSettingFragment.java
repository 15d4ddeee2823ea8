/*
 * Drives a doorbell settings screen with a motion-detection switch, a push-notification switch,
 * remote restart, remote upgrade and a picker for the alarm capture mode. Device commands go out
 * through the shared DoorbellHttp instance. Its replies arrive in onMeaasgeResponse and are
 * forwarded to mHandler, which tells them apart by their "method" field. Push on/off is read and
 * written through LoginHttp on background threads, which post their ResultBean to the same
 * handler. Restart, upgrade, detection-switch and capture-mode commands each start a 45-second
 * timer whose expiry posts SETTING_TIME_OUT, and the matching reply cancels it, while the guard
 * flags and deviceStatus keep a second or offline command from being sent.
 */
package com.dalravex.assistance.control.devices.doorbell;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.ArrayRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.basefragment.BaseTitleFragment;
import com.dalravex.assistance.commom.util.ToastUtil;
import com.dalravex.assistance.commom.util.TypefaceUtil;
import com.dalravex.assistance.commom.widget.ProgressBarDialog;
import com.dalravex.assistance.my.equesdoorbeel.DoorbellHttp;
import com.dalravex.assistance_core.httpbaen.ResultBean;
import com.dalravex.assistance_core.httphelper.LoginHttp;
import com.dalravex.assistance_core.manager.AssistanceManager;
import com.dalravex.assistance_core.utils.FontUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Acts as the doorbell connection listener, as the change listener of both switches, and as the
 * click listener of the three setting rows and the push switch.
 */
public class DoorbellSettingFragment extends BaseTitleFragment implements DoorbellHttp.ListenerDoorbell, CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private String label;
    private SwitchCompat mSwitchPirEnabl, mSwitchPush;
    private RelativeLayout rlUpgrade, rlPir;
    private LinearLayout llRestart;
    private ProgressBarDialog settingDialog;
    private OptionsPickerView pickerView;
    private DoorbellHttp doorbellHttp;

    /**
     * Codes for mHandler messages: a device reply, the command timeout, and the results of reading
     * and writing the push setting.
     */
    private static final int HANDLER_WAHT_MSGRESP = 0;
    private static final int SETTING_TIME_OUT = 1;
    private static final int GET_CAT_EYE_SEND = 2;
    private static final int SET_CAT_EYE_SEND = 3;
    private Timer settingTimer;
    private TimerTask settingTask;
    /**
     * One-shot delay in milliseconds before a pending device command counts as failed: 45 * 1000 =
     * 45000, that is 45 seconds.
     */
    private long settingTimeOut = 45 * 1000;
    /**
     * Treated as online (1) until a "devst" reply sets it; 0 makes the restart, upgrade,
     * detection-switch and picker actions show an offline message instead of sending.
     */
    private int deviceStatus = 1;
    private String uid;
    /**
     * Upgrade state from the arguments: "0" means current, and "1" and "2" both allow an upgrade.
     * It is not reassigned after onCreate, so the upgrade row keeps the state it had when the
     * screen opened.
     */
    private String remoteupg;
    private String bid;
    /**
     * Push value, "1" or "0", mirrored from the push switch by onCheckedChanged and sent by
     * onClick; it is "0" until the switch first changes.
     */
    private String send = "0";
    private TextView tvVersions, tvPirType;

    /**
     * 是否正在操作设置
     */
    private boolean isSetting, isPressed, isPressedUp, isPushSetting;

    /**
     * Initial motion-detection state from the arguments, 1 meaning on; it is only used to set the
     * switch before its listener is attached.
     */
    private int alarmEnable;
    /**
     * Alarm parameters that are resent unchanged with every capture-mode change. These defaults
     * match the fallbacks in parsePir and hold until an alarm_get_result or alarm_set_result reply
     * overwrites them.
     */
    private int senseTime = 5;
    private int senseSensitivity = 1;
    private int ringtone = 3;
    private int volume = 5;
    private int captureNum = 3;
    /**
     * Current capture mode, 0 for photo and 1 for video as setPirTpye shows it. It is also the
     * picker's preselected row, and a new pick must differ from it before anything is sent.
     */
    private int format = 0;

    private FontUtil fontUtil;


    private Typeface typeface;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        settingDialog = new ProgressBarDialog(getActivity(), R.style.progress_bar_dialog);
        // Cancelling the progress dialog stops the pending timeout and releases the restart and
        // upgrade guards, and the alarm-mode guard. It does not clear isPushSetting.
        settingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Log.e("Stone", "onCancel(DoorbellSettingFragment.java:109)-->>dialog取消");
                if (settingTimer != null) {
                    settingTimer.cancel();
                }
                isPressed = false;
                isPressedUp = false;
                isSetting = false;
            }
        });
        typeface = FontUtil.getInstance(getActivity()).getmTypeface();

        fontUtil = FontUtil.getInstance(getActivity());

        // Each key has its own default when the arguments lack it; for example, a missing
        // "alarm_enable" leaves the switch off.
        if (bundle != null) {
            label = bundle.getString("label", "猫眼设置");
            uid = bundle.getString("uid", "");
            bid = bundle.getString("bid", "");
            remoteupg = bundle.getString("remoteupg", "");
            alarmEnable = bundle.getInt("alarm_enable", 0);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is registered again on every start, so replies reach this screen once it
        // returns to the foreground.
        doorbellHttp = DoorbellHttp.getInstance(getActivity());
        doorbellHttp.setListenerDoorbell(this);
        // Logs in again with the gateway ID when the session reports logged out, then queries the
        // alarm parameters; the answer arrives later as an alarm_get_result reply.
        if (!doorbellHttp.equesIsLogin()) {
            Log.e("Stone", "onStart(DoorbellSettingFragment.java:82)-->>重新登录猫眼");
            String userGwid = AssistanceManager.getmAssistanceManager()
                    .getmZytCore()
                    .getmZytInfo()
                    .getGwID();
            doorbellHttp.login(userGwid);
        }
        doorbellHttp.equesGetDevicePirInfo(uid);

        //获取猫眼推送状态
        String gwId = AppContext.getZytInfo().getGwID();
        String usertoken = AppContext.getZytInfo().getUserToken();
        getCateyeSend(bid, gwId, usertoken);
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup contentViewGroup) {
        View view = inflater.inflate(R.layout.fragment_doorbell_setting, contentViewGroup, false);

        showBackBtn(true);
        contentViewGroup.addView(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onDisconnect(int status) {
        Log.e("Stone", "onDisconnect(DoorbellSettingFragment.java:93)-->>" + status);
    }

    @Override
    public void onPingPong(int status) {
        Log.e("Stone", "onPingPong(DoorbellSettingFragment.java:98)-->>" + status);

    }

    @Override
    public void onMeaasgeResponse(JSONObject jsonObject) {
        // No parsing is done here: the JSON is posted to mHandler, so every reply is handled on
        // the handler's thread in the order it arrived.
        Log.e("Stone", "onMeaasgeResponse(DoorbellSettingFragment.java:104)-->>" + jsonObject.toString());
        Message message = new Message();
        message.obj = jsonObject;
        message.what = HANDLER_WAHT_MSGRESP;
        mHandler.sendMessage(message);

    }

    @Override
    public boolean onPressBack() {
        return false;
    }


    /**
     * Binds the views, styles the icon glyphs and sets the initial switch and version states, and
     * attaches the listeners only after that.
     */
    private void initView(View view) {
        titleTextV.setText(label);
        mSwitchPirEnabl = (SwitchCompat) view.findViewById(R.id.switch_button);
        // push
        mSwitchPush = (SwitchCompat) view.findViewById(R.id.switch_button_push);

        llRestart = (LinearLayout) view.findViewById(R.id.ll_restart_setting);
        rlUpgrade = (RelativeLayout) view.findViewById(R.id.rl_upgrade_setting);
        rlPir = (RelativeLayout) view.findViewById(R.id.rl_pir_setting);
        tvVersions = (TextView) view.findViewById(R.id.tv_versions);
        tvPirType = (TextView) view.findViewById(R.id.tv_rip_type);

        TextView tv_font_restart_more = (TextView) view.findViewById(R.id.tv_font_restart_more);
        TextView tv_font_upgrade_more = (TextView) view.findViewById(R.id.tv_font_upgrade_more);
        TextView tv_font_pir_more = (TextView) view.findViewById(R.id.tv_font_pir_more);
        TextView tv_font_alarm_setting = (TextView) view.findViewById(R.id.tv_font_alarm_setting);
        TextView tv_font_restart_setting = (TextView) view.findViewById(R.id.tv_font_restart_setting);
        TextView tv_font_upgrade_setting = (TextView) view.findViewById(R.id.tv_font_upgrade_setting);
        TextView tv_font_pir_setting = (TextView) view.findViewById(R.id.tv_font_pir_setting);
        TextView tv_font_push_setting = (TextView) view.findViewById(R.id.tv_font_push_setting);

        // The leading icons use the TypefaceUtil icon font. The restart and upgrade icons also
        // take their glyph and colour from fontUtil's "number" entry, while the trailing glyphs
        // use the FontUtil typeface.
        tv_font_restart_setting.setTypeface(TypefaceUtil.getFontTypeface());
        tv_font_restart_setting.setText(fontUtil.getIcon(fontUtil.getMyGWIcon("number").getNews_image()));
        tv_font_restart_setting.setTextColor(fontUtil.getColor(fontUtil.getMyGWIcon("number").getDef_color()));
        tv_font_upgrade_setting.setTypeface(TypefaceUtil.getFontTypeface());
        tv_font_upgrade_setting.setText(fontUtil.getIcon(fontUtil.getMyGWIcon("number").getNews_image()));
        tv_font_upgrade_setting.setTextColor(fontUtil.getColor(fontUtil.getMyGWIcon("number").getDef_color()));
        tv_font_pir_setting.setTypeface(TypefaceUtil.getFontTypeface());
        tv_font_push_setting.setTypeface(TypefaceUtil.getFontTypeface());

        tv_font_restart_more.setTypeface(typeface);
        tv_font_upgrade_more.setTypeface(typeface);
        tv_font_alarm_setting.setTypeface(typeface);
        tv_font_pir_more.setTypeface(typeface);

        llRestart.setOnClickListener(this);
        rlUpgrade.setOnClickListener(this);
        rlPir.setOnClickListener(this);

        // Set before the listeners are attached at the end of this method, so the initial state
        // does not send a command to the device.
        if (alarmEnable == 1) {
            mSwitchPirEnabl.setChecked(true);
        } else {
            mSwitchPirEnabl.setChecked(false);
        }

        // Any value other than "0", "1" or "2" leaves the layout's own text in place.
        switch (remoteupg) {
            case "0":
                //最新版本
                tvVersions.setText("当前已是最新版本");
                break;
            case "1":
                //需要升级
                tvVersions.setText("需要升级版本");
                break;
            case "2":
                //可以升级
                tvVersions.setText("已有新版本，可以更新");
                break;
        }
        mSwitchPirEnabl.setOnCheckedChangeListener(this);
        mSwitchPush.setOnCheckedChangeListener(this);
        // The push switch has both listeners. A tap toggles the switch, which runs
        // onCheckedChanged and updates send, and then onClick sends that value. A setChecked from
        // code only updates send.
        mSwitchPush.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.switch_button:
                Log.e("Stone", "onCheckedChanged(DoorbellSettingFragment.java:329)-->>sssss");
                // When the device is offline, the switch is flipped back and nothing is sent.
                if (deviceStatus == 0) {
                    ToastUtil.showMessage(getActivity(), "设备已离线");
                    mSwitchPirEnabl.setChecked(!isChecked);
                    return;
                }
                // The progress dialog is shown here because setting sends type 0 without a
                // confirmation; isChecked maps to isOpen 1 or 0.
                settingDialog.show();
                settingDialog.setProgressName("加载中...");
                if (isChecked) {
                    setting(uid, 0, 1);
                } else {
                    setting(uid, 0, 0);
                }
                break;

            case R.id.switch_button_push:

                // Only records the value. The request goes out from onClick, so a check made from
                // code, as in GET_CAT_EYE_SEND, sends nothing.
                if (isChecked) {
                    send = "1";
                } else {
                    send = "0";
                }
                Log.e("A", "onCheckedChanged(DoorbellSettingFragment.java:409)-->>isChecked");

                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_restart_setting:
                // isPressed is set only after the restart is confirmed, so this blocks repeat taps
                // while a restart waits for its reply, its timeout or the dialog's cancel.
                if (isPressed) {
                    return;
                }
                if (deviceStatus == 0) {
                    ToastUtil.showMessage(getActivity(), "设备已离线");
                    return;
                }
                setting(uid, 1, 0);
                break;

            case R.id.rl_upgrade_setting:
                if (isPressedUp) {
                    return;
                }
                if (deviceStatus == 0) {
                    ToastUtil.showMessage(getActivity(), "设备已离线");
                    return;
                }
                // Case "1" falls through to "2", so both ask for confirmation and then send the
                // upgrade; any other value does nothing.
                switch (remoteupg) {
                    case "0":
                        //最新版本
                        ToastUtil.showMessage(getActivity(), "当前已是最新版本");
                        break;
                    case "1":
                        //需要升级
                    case "2":
                        //可以升级
                        setting(uid, 2, 0); //升级
                        break;
                }
                break;

            case R.id.rl_pir_setting:
                if (isSetting) {
                    return;
                }
                if (deviceStatus == 0) {
                    ToastUtil.showMessage(getActivity(), "设备已离线");
                    return;
                }
                // The capture mode can be changed only while detection is on. The picker lists the
                // pir_type array, and the row index is sent as the new format.
                if (!mSwitchPirEnabl.isChecked()) {
                    ToastUtil.showMessage(getActivity(), "开启侦测后再设置");
                    return;
                }
                showPickerView(getDatas(R.array.pir_type), "报警模式");
                break;

            case R.id.switch_button_push:
                Log.e("A", "onClick(DoorbellSettingFragment.java:489)-->>switch_button_push");
                // Taps are ignored while a push request is pending; the gateway ID and token are
                // read again for each request.
                if (isPushSetting) {
                    return;
                }
                String gwId = AppContext.getZytInfo().getGwID();
                String usertoken = AppContext.getZytInfo().getUserToken();
                setCateyeSend(bid, gwId, send, usertoken);
                break;
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment.
     * Messages that arrive after the fragment has lost its activity are dropped, including those
     * posted by the timer and the push threads.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case HANDLER_WAHT_MSGRESP:
                    JSONObject jsonObj = (JSONObject) msg.obj;
                    // Device replies are told apart by "method". Each known reply returns after it
                    // is handled, and an unknown method reaches the break with no effect.
                    String method = jsonObj.optString("method");
                    if ("alarm_enable_result".equals(method)) {
                        int result = jsonObj.optInt("result");
                        Log.e("Stone", "handleMessage(DoorbellSettingFragment.java:77)-->>人体侦测：" + result);
                        settingDialog.dismiss();
                        // Cancelling the task and the timer stops the 45-second timeout, so it
                        // cannot report a failure after this reply.
                        settingTask.cancel();
                        settingTimer.cancel();
                        // Only 1 counts as success. Any other value, including the 0 that optInt
                        // returns when "result" is missing, is treated as a failure.
                        if (result == 1) {
                            ToastUtil.showMessage(getActivity(), "设置成功");
                        } else {
                            ToastUtil.showMessage(getActivity(), "设置失败");
                            // On failure the switch returns to its previous position so it matches
                            // the device, without its listener, which would send a new command.
                            mSwitchPirEnabl.setOnCheckedChangeListener(null);
                            mSwitchPirEnabl.setChecked(!mSwitchPirEnabl.isChecked());
                            mSwitchPirEnabl.setOnCheckedChangeListener(DoorbellSettingFragment.this);
                        }
                        return;
                    }

                    if ("restart_device_result".equals(method)) {
                        int result = jsonObj.optInt("result");
                        Log.e("Stone", "handleMessage(DoorbellSettingFragment.java:89)-->>设备重启结果：" + result);
                        settingDialog.dismiss();
                        settingTask.cancel();
                        settingTimer.cancel();
                        if (result == 1) {
                            ToastUtil.showMessage(getActivity(), "设置成功");
                        } else {
                            ToastUtil.showMessage(getActivity(), "设置失败");
                        }
                        // The restart guard is cleared on every result, so the row can be tapped
                        // again.
                        isPressed = false;
                        return;
                    }

                    if ("devst".equals(method)) {
                        int status = jsonObj.optInt("status");
                        //deviceStatus = 1表示在线 0表示离线
                        deviceStatus = status;
                        return;
                    }

                    if ("upgrade_result".equals(method)) {
                        Log.e("Stone", "handleMessage(DoorbellSettingFragment.java:97)-->>更新返回");
                        int result = jsonObj.optInt("result");
                        settingDialog.dismiss();
                        settingTask.cancel();
                        settingTimer.cancel();
                        Log.e("Stone", "handleMessage(DoorbellSettingFragment.java:99)-->>返回结果：" + result);
                        // Codes 0 to 4 each show a message. Any other code shows none, but the
                        // dialog is still closed and the upgrade guard cleared.
                        switch (result) {
                            case 0:
                                ToastUtil.showMessage(getActivity(), "更新失败");
                                break;

                            case 1:
                                ToastUtil.showMessage(getActivity(), "开始更新");
                                break;

                            case 2:
                                ToastUtil.showMessage(getActivity(), "正在更新");
                                break;

                            case 3:
                                ToastUtil.showMessage(getActivity(), "电量不足");
                                break;

                            case 4:
                                ToastUtil.showMessage(getActivity(), "存储空间不足");
                                break;
                        }
                        isPressedUp = false;
                        return;
                    }

                    if ("alarm_get_result".equals(method)) {
                        Log.e("Stone", "handleMessage(DoorbellSettingFragment.java:147)-->>dddddddddddd");
                        //说明查询成功
                        parsePir(jsonObj);
                        setPirTpye(format, captureNum);
                        return;
                    }

                    // No result field is checked here: the returned parameters replace the stored
                    // ones, and the label keeps the text set when the option was picked.
                    if ("alarm_set_result".equals(method)) {
                        //说明设置成功
                        parsePir(jsonObj);
                        settingDialog.dismiss();
                        settingTask.cancel();
                        settingTimer.cancel();
                        isSetting = false;
                        return;
                    }
                    break;


                case GET_CAT_EYE_SEND:
                    ResultBean beanGet = (ResultBean) msg.obj;
                    // A null bean counts as a failed read, and so does any result other than "1"
                    // or "0". On success the switch is set from code, which updates send without
                    // sending anything.
                    if (beanGet == null) {
                        ToastUtil.showMessage("获取推送设置失败");
                    } else {
                        if ("1".equals(beanGet.getResult())) {
                            mSwitchPush.setChecked(true);
                        } else if ("0".equals(beanGet.getResult())) {
                            mSwitchPush.setChecked(false);
                        } else {
                            ToastUtil.showMessage("获取推送设置失败");
                        }
                    }
                    break;

                case SET_CAT_EYE_SEND:
                    ResultBean bean = (ResultBean) msg.obj;
                    settingDialog.dismiss();
                    if (bean == null) {
                        ToastUtil.showMessage("设置失败");
                        // The switch flips back with its listener still attached, so send follows
                        // the reverted position. No request goes out, because onClick is not
                        // involved.
                        mSwitchPush.setChecked(!mSwitchPush.isChecked());
                        isPushSetting = false;
                        return;
                    }
                    if ("1".equals(bean.getResult())) {
                        ToastUtil.showMessage("设置成功");
                    } else {
                        ToastUtil.showMessage("设置失败");
                        mSwitchPush.setChecked(!mSwitchPush.isChecked());
                    }
                    isPushSetting = false;
                    break;

                case SETTING_TIME_OUT:
                    // 指令发出后在规定时间内未收到结果，按超时处理
                    Log.e("Stone", "handleMessage(DoorbellSettingFragment.java:147)-->>超时处理");
                    ToastUtil.showMessage(getActivity(), "设置超时");
                    // Clears the three device guards, as the dialog's cancel listener does, so
                    // every device action can be tried again.
                    if (settingTimer != null) {
                        settingTimer.cancel();
                    }
                    isPressed = false;
                    isPressedUp = false;
                    isSetting = false;
                    settingDialog.dismiss();
                    break;
            }
        }
    };


    /**
     * Sends one device command according to type. Restart and upgrade first wait for confirmation
     * in a dialog that cannot be cancelled, while the enable command goes out at once.
     */
    private void setting(String uid, int type, int isOpen) {

        if (type == 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(false);
            builder.setTitle("远程重启");
            builder.setMessage("确定重启远程门铃");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the positive button sends the command, sets the guard, shows progress
                    // and starts the timeout. The negative button just closes the dialog, so no
                    // guard is left set.
                    doorbellHttp.equesRestartDevice(uid);
                    settingDialog.setProgressName("设备重启中...");
                    isPressed = true;
                    dialog.dismiss();
                    settingDialog.show();
                    settingTimeOut(settingTimeOut);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } else if (type == 0) {
            // For type 0 the caller has already shown the progress dialog, and isOpen is 1 or 0.
            doorbellHttp.equesSetPirEnable(uid, isOpen);
            settingTimeOut(settingTimeOut);
        } else if (type == 2) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(false);
            builder.setTitle("远程升级门铃系统");
            builder.setMessage("确定远程升级门铃");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    doorbellHttp.equesUpgradeDevice(uid);
                    settingDialog.setProgressName("通知更新中...");
                    isPressedUp = true;
                    dialog.dismiss();
                    settingDialog.show();
                    settingTimeOut(settingTimeOut);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }


    }

    // type 1 restart 2 upgrade 0 enable

    /**
     * 发送完指令超时
     *
     * @param settingTimeOut
     */
    private void settingTimeOut(long settingTimeOut) {
        // Each call creates a new Timer and overwrites both fields, so a reply can cancel only the
        // timer of the latest command.
        settingTimer = new Timer();
        settingTask = new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the Timer's own thread, so it only posts SETTING_TIME_OUT
                // and leaves all view work to mHandler.
                Message message = new Message();
                message.what = SETTING_TIME_OUT;
                mHandler.sendMessage(message);
            }
        };
        settingTimer.schedule(settingTask, settingTimeOut);
    }

    private void setPirTpye(int format, int captureNum) {
        // A format other than 0 or 1 leaves the label unchanged.
        if (format == 0) {
            //拍照
            tvPirType.setText("拍照");
        } else if (format == 1) {
            //录像
            tvPirType.setText("录像");
        }
    }


    private void showPickerView(final List<String> options1Items, String title) {
        pickerView = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Picking the current format does nothing. A different row updates the label at
                // once, sets isSetting, and sends the stored parameters with the row index as the
                // format. For example, with format 0 and row 1 picked, format 1 is sent with the
                // other five values unchanged.
                if (format != options1) {
                    //操作
                    tvPirType.setText(options1Items.get(options1));
                    isSetting = true;
                    settingDialog.setProgressName("加载中...");
                    settingDialog.show();
                    doorbellHttp.equesSetDevicePirInfo(uid, senseTime, senseSensitivity,
                            ringtone, volume, captureNum, options1);
                    settingTimeOut(settingTimeOut);
                }
            }
        }).setTitleText(title)
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .setOutSideCancelable(false)
                .build();
        pickerView.setPicker(options1Items);
        // Preselects the row matching the stored format.
        pickerView.setSelectOptions(format);
        pickerView.show();
    }

    private List<String> getDatas(@ArrayRes int statuEntries) {
        // Turns a string-array resource into a mutable list for the picker.
        return changeDatas(getResources().getStringArray(statuEntries));
    }

    private List<String> changeDatas(String[] strings) {
        List<String> datas = new ArrayList<>();
        Collections.addAll(datas, strings);
        return datas;
    }

    private void parsePir(JSONObject jsonObj) {
        // A key missing from the reply falls back to its default and does not keep the earlier
        // value. For example, a reply without "volume" sets volume to 5.
        senseTime = jsonObj.optInt("sense_time", 5);
        senseSensitivity = jsonObj.optInt("sense_sensitivity", 1);
        ringtone = jsonObj.optInt("ringtone", 3);
        volume = jsonObj.optInt("volume", 5);
        captureNum = jsonObj.optInt("capture_num", 3);
        format = jsonObj.optInt("format", 0);
    }

    /**
     * Runs the blocking request on a new thread. If the fragment is being removed by the time the
     * request returns, the result is discarded; otherwise it is posted as GET_CAT_EYE_SEND, even
     * when it is null.
     */
    private void getCateyeSend(final String mac, final String gwId, final String usertoken) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResultBean resultBean = LoginHttp.getInstance().getCatEyeSend(mac, gwId, usertoken);
                if (isRemoving()) {
                    return;
                }
                Message msgGet = mHandler.obtainMessage();
                msgGet.obj = resultBean;
                msgGet.what = GET_CAT_EYE_SEND;
                mHandler.sendMessage(msgGet);
            }
        }).start();
    }

    private void setCateyeSend(final String mac, final String gwid, final String value, final String usertoken) {
        // The guard is set and progress shown on the caller's thread before the request starts.
        // isPushSetting is cleared only when the SET_CAT_EYE_SEND message is handled.
        isPushSetting = true;
        settingDialog.setProgressName("加载中...");
        settingDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResultBean bean = LoginHttp.getInstance().setCatEyeSend(mac, gwid, value, usertoken);
                // Checked after the request returns, so a request made for a screen that is being
                // removed posts nothing.
                if (isRemoving()) {
                    return;
                }

                Message msg = mHandler.obtainMessage();
                msg.obj = bean;
                msg.what = SET_CAT_EYE_SEND;
                mHandler.sendMessage(msg);
            }
        }).start();
    }
}
