/*
 * Shows an infrared TV remote for one device and turns each key press into a control request.
 * onCreate copies the device's extfield, creates TvcodeHandler on the calling thread's looper and
 * calls getCode. getCode fetches a map from key names to CodeBean on a background thread and posts
 * it back, and the handler stores it in map_cmd. addView inflates the remote layout, and initView
 * makes this fragment the click listener of every key. onClick turns a key into a name, queryValue
 * looks its code up in map_cmd, and actionMessage wraps the code in a ProtocolMessage; until the
 * map arrives every lookup yields "" and presses send nothing.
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
import android.widget.ImageButton;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;
import com.solrono.assistance.zyt;
import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.control.devices.AbstractEqtFragment;
import com.dalravex.assistance_core.httpbaen.CodeBean;
import com.dalravex.assistance_core.httphelper.LoginHttp;
import com.dalravex.assistance_core.manager.AssistanceManager;
import com.dalravex.assistance_core.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EncodeTVFragment extends AbstractEqtFragment implements View.OnClickListener {
    private Handler handler;
    /**
     * Message.what value that getCode posts and TvcodeHandler checks; it is the only message kind
     * handled here.
     */
    private final int GET_TV_ENCODE = 0;
    private List<ImageButton> buttons;
    /**
     * Key name to CodeBean, e.g. "power", "vol+" or "1", plus the "ext_code", "code_type" and
     * "sub_type" entries read by actionMessage; null until the fetch result is delivered.
     */
    private Map<String, CodeBean> map_cmd;
    private String[] arraysKeysChannel = {"ch+", "ch "};
    private String[] arraysKeysAirVoice = {"vol+", "vol "};

    @Override
    public boolean isSingle() {
        return true;
    }

    @Override
    public boolean isRead() {
        return false;
    }

    @Override
    public int showType() {
        return 2;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AssistanceManager.getmAssistanceManager().getmZytCore().getmDBManager();
        getDevicesEntity().getUuid();
        getDevicesEntity().getGateway_uuid();
        extfield = getDevicesEntity().getExtfield();

        // Looper.myLooper() binds the handler to the thread running onCreate, so map_cmd is
        // assigned on that thread; the handler must exist before getCode starts because the worker
        // thread posts to it.
        handler = new TvcodeHandler(Looper.myLooper());
        getCode();
    }

    private String extfield = "";

    @Override
    public void addView(final LayoutInflater inflater, ViewGroup vg) {
        ViewGroup wg;
        if (extfield.length() != 0) {
            // Inflated with attachToRoot false so vg supplies the layout params; the view is
            // attached by vg.addView at the end.
            wg = (ViewGroup) inflater.inflate(R.layout.equipment_infrared_tv, vg, false);
        } else {
            wg = (ViewGroup) inflater.inflate(R.layout.equipment_infrared_tv, vg, false);
        }
        titleTextV.setText(getDevicesEntity().getLabel());
        initView(wg);
        showBackBtn(true);
        vg.addView(wg);

    }


    /**
     * Every listed id must exist in the inflated layout as an ImageButton, otherwise the cast or
     * setOnClickListener throws; buttons keeps the views in the same order as ids.
     */
    private void initView(ViewGroup wg) {
        List<Integer> ids = new ArrayList<>();
        ids.add(R.id.tv_mute);
        ids.add(R.id.tv_on_off);
        ids.add(R.id.tv_channel_increase);
        ids.add(R.id.tv_channel_decrease);
        ids.add(R.id.tv_ok);
        ids.add(R.id.tv_command_up);
        ids.add(R.id.tv_command_left);
        ids.add(R.id.tv_command_down);
        ids.add(R.id.tv_command_right);
        ids.add(R.id.tv_voice_increase);
        ids.add(R.id.tv_voice_decrease);
        ids.add(R.id.tv_one);
        ids.add(R.id.tv_two);
        ids.add(R.id.tv_three);
        ids.add(R.id.tv_four);
        ids.add(R.id.tv_five);
        ids.add(R.id.tv_six);
        ids.add(R.id.tv_seven);
        ids.add(R.id.tv_eight);
        ids.add(R.id.tv_nine);
        ids.add(R.id.tv_menu);
        ids.add(R.id.tv_zero);
        ids.add(R.id.tv_back);
        buttons = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            ImageButton v = (ImageButton) wg.findViewById(ids.get(i));
            v.setOnClickListener(this);
            buttons.add(v);
        }
    }

    /**
     * Maps the pressed key to a key name, e.g. tv_voice_decrease looks up "vol-" and tv_zero looks
     * up "0"; any other view falls to default and sends nothing.
     */
    @Override
    public void onClick(View v) {
        String cmd_code = "";
        switch (v.getId()) {
            case R.id.tv_on_off: {
                cmd_code = queryValue("power");
                break;
            }
            case R.id.tv_command_up: {
                cmd_code = queryValue("up");
                break;
            }
            case R.id.tv_command_down: {
                cmd_code = queryValue("down");
                break;
            }
            case R.id.tv_command_left: {
                cmd_code = queryValue("left");
                break;
            }
            case R.id.tv_command_right: {
                cmd_code = queryValue("right");
                break;
            }
            case R.id.tv_mute: {
                cmd_code = queryValue("mute");
                break;
            }
            case R.id.tv_menu: {
                cmd_code = queryValue("menu");
                break;
            }
            case R.id.tv_ok: {
                cmd_code = queryValue("ok");
                break;
            }
            case R.id.tv_voice_increase: {
                cmd_code = queryValue("vol+");
                break;
            }
            case R.id.tv_voice_decrease: {
                cmd_code = queryValue("vol-");
                break;
            }
            case R.id.tv_one: {
                cmd_code = queryValue("1");
                break;
            }
            case R.id.tv_two: {
                cmd_code = queryValue("2");
                break;
            }
            case R.id.tv_three: {
                cmd_code = queryValue("3");
                break;
            }
            case R.id.tv_four: {
                cmd_code = queryValue("4");
                break;
            }
            case R.id.tv_five: {
                cmd_code = queryValue("5");
                break;
            }
            case R.id.tv_six: {
                cmd_code = queryValue("6");
                break;
            }
            case R.id.tv_seven: {
                cmd_code = queryValue("7");
                break;
            }
            case R.id.tv_eight: {
                cmd_code = queryValue("8");
                break;
            }
            case R.id.tv_nine: {
                cmd_code = queryValue("9");
                break;
            }
            case R.id.tv_back: {
                cmd_code = queryValue("back");
                break;
            }
            case R.id.tv_zero: {
                cmd_code = queryValue("0");
                break;
            }
            case R.id.tv_channel_increase: {
                cmd_code = queryValue("ch+");
                break;
            }
            case R.id.tv_channel_decrease: {
                cmd_code = queryValue("ch-");
                break;
            }

            default:
                break;
        }
        // TextUtils.isEmpty also rejects a null getSrc() result, so presses whose name is missing
        // from map_cmd, or that arrive before it is set, are dropped.
        if (!TextUtils.isEmpty(cmd_code)) {
            actionMessage(HA_CMDID_E.HA_CMDID_DEV_INFRARED_CMD, cmd_code);
        }

    }

    private void actionMessage(HA_CMDID_E cmdid, String code) {
        ProtocolMessage navMsg = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
        ControlXML attr = navMsg.getAttrEditable();
        attr.setCmdId(cmdid);
        attr.setEqName(getDevicesEntity().getName());

        // Prefix for every key code: ext_code "A0" and code "1F" give the infrared command "A01F".
        String ext_code = queryValue("ext_code");
        HA_ATTR_E attr_e = zyt.str2ha_attr(queryValue("code_type"));
        // For the custom code type the prefix is dropped and the device id attribute carries the
        // device's extfield instead.
        if (attr_e == HA_ATTR_E.HA_ATTRID_INFRARED_CODE_CUSTOM) {
            ext_code = "";
            attr.setValue(HA_ATTRID_E.HA_ATTRID_DEV_ID, getDevicesEntity().getExtfield());
        }
        attr.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD, ext_code + code);
        attr.setCmdId(HA_CMDID_E.HA_CMDID_AIRBOX_CTRL);
        // Code type and sub type go out as the raw strings from map_cmd, or as an empty string
        // when the entry is absent.
        attr.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CODE_TYPE, queryValue("code_type"));
        attr.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_SUB_TYPE, queryValue("sub_type"));
        action(navMsg);
    }


    /**
     * Gives "" when map_cmd is still null or has no entry for key, so callers only need an
     * emptiness check.
     */
    private String queryValue(String key) {
        String ext_code = "";
        if (map_cmd != null && map_cmd.get(key) != null) {
            ext_code = map_cmd.get(key).getSrc();
        }
        return ext_code;

    }

    //按照数组查
    private String queryValueFor(String[] array, int end) {
        // Tries array[0] through array[end - 1] and returns the first code that is not ""; e.g.
        // with arraysKeysChannel and end 2, a map without "ch+" but with "ch " yields the "ch "
        // code. An end above array.length throws.
        String result = "";
        for (int i = 0; i < end; i++) {
            result = queryValue(array[i]);
            if (!"".equals(result)) {
                break;
            }
        }
        return result;
    }

    private void getCode() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the new thread with the device's extfield and the user token; the
                // result, null included, is posted to handler under GET_TV_ENCODE.
                Map<String, CodeBean> map = LoginHttp.getInstance().getEncoding(getDevicesEntity().getExtfield(), AppContext.getZytInfo().getUserToken());
                LogUtil.e("device_label", "" + getDevicesEntity().getExtfield());
                Message message = handler.obtainMessage();
                message.obj = map;
                message.what = GET_TV_ENCODE;
                handler.sendMessage(message);
            }
        }).start();
    }

    class TvcodeHandler extends Handler {
        public TvcodeHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == GET_TV_ENCODE) {
                // Runs on the handler's looper, so map_cmd is only assigned there; the unchecked
                // cast relies on getCode being the sole sender of GET_TV_ENCODE.
                map_cmd = (Map<String, CodeBean>) msg.obj;
            }
        }
    }

}
