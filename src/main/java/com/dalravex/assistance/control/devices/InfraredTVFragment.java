/*
 * Shows an infrared TV remote for one device and turns each button press into an infrared command
 * request. onCreate loads the device's extension parameters from the database once. initView wires
 * the 23 remote buttons to onClick. onClick maps the pressed button to a parameter key and looks
 * up its stored code with queryValue. actionMessage then combines that code with the device's code
 * type and sub type and hands the request to the inherited action method.
 */
package com.dalravex.assistance.control.devices;

import android.os.Bundle;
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
import com.dalravex.assistance_core.dbbean.DevicesExtParamEntity;
import com.dalravex.assistance_core.dbhelper.DBManager;
import com.dalravex.assistance_core.manager.AssistanceManager;
import com.dalravex.assistance_core.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class InfraredTVFragment extends AbstractEqtFragment implements View.OnClickListener {

    /**
     * Taken from the AssistanceManager singleton chain in onCreate and used only there.
     */
    private DBManager mDBManager;
    /**
     * Extension key/value rows for this device. They are loaded once in onCreate and never
     * reloaded, so edits made elsewhere show up only when the fragment is created again.
     */
    private List<DevicesExtParamEntity> extList;
    /**
     * Holds the 23 wired buttons in the same order as seqCode in initView.
     */
    private List<ImageButton> buttons;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDBManager = AssistanceManager.getmAssistanceManager().getmZytCore().getmDBManager();
        String devuuid = getDevicesEntity().getUuid();
        String gwuuid = getDevicesEntity().getGateway_uuid();
        // Rows are selected by both the gateway uuid and the device uuid. onClick and
        // actionMessage call queryValue, which reads this list, so it must be filled before any
        // click arrives.
        extList = mDBManager.getDeviceExtParamsList(gwuuid, devuuid);
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with attachToRoot false because the root is added to the container explicitly
        // at the end of addView.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.equipment_infrared_tv, container, false);
        titleTextV.setText(getDevicesEntity().getLabel());//设置标题
        initView(root);
        showBackBtn(true);
        container.addView(root);
    }

    private void initView(ViewGroup root) {
        // Layout ids of every button that gets this fragment as click listener. A button added to
        // the layout needs an id here and a case in onClick, or it does nothing.
        List<Integer> seqCode = new ArrayList<>();
        seqCode.add(R.id.tv_mute);
        seqCode.add(R.id.tv_on_off);
        seqCode.add(R.id.tv_channel_increase);
        seqCode.add(R.id.tv_channel_decrease);
        seqCode.add(R.id.tv_ok);
        seqCode.add(R.id.tv_command_up);
        seqCode.add(R.id.tv_command_left);
        seqCode.add(R.id.tv_command_down);
        seqCode.add(R.id.tv_command_right);
        seqCode.add(R.id.tv_voice_increase);
        seqCode.add(R.id.tv_voice_decrease);
        seqCode.add(R.id.tv_one);
        seqCode.add(R.id.tv_two);
        seqCode.add(R.id.tv_three);
        seqCode.add(R.id.tv_four);
        seqCode.add(R.id.tv_five);
        seqCode.add(R.id.tv_six);
        seqCode.add(R.id.tv_seven);
        seqCode.add(R.id.tv_eight);
        seqCode.add(R.id.tv_nine);
        seqCode.add(R.id.tv_menu);
        seqCode.add(R.id.tv_zero);
        seqCode.add(R.id.tv_back);
        buttons = new ArrayList<>();
        for (int i = 0; i < seqCode.size(); i++) {
            // The cast assumes every id in seqCode is an ImageButton in equipment_infrared_tv.
            ImageButton button = (ImageButton) root.findViewById(seqCode.get(i));
            button.setOnClickListener(this);
            buttons.add(button);
        }
    }

    @Override
    public void onClick(View v) {
        // Stays empty for an id with no case. queryValue returns null for a key with no row.
        // TextUtils.isEmpty treats both as empty, so in either case no request is sent.
        String cmd = "";
        switch (v.getId()) {
            case R.id.tv_mute:
                cmd = queryValue("command_silent");
                break;
            case R.id.tv_on_off:
                cmd = queryValue("command_standby");
                break;
            case R.id.tv_channel_increase:
                cmd = queryValue("command_channel_plus");
                break;
            case R.id.tv_channel_decrease:
                cmd = queryValue("command_channel_minus");
                break;
            case R.id.tv_ok:
                cmd = queryValue("command_ok");
                break;
            case R.id.tv_command_up:
                cmd = queryValue("command_up");
                break;
            case R.id.tv_command_left:
                cmd = queryValue("command_left");
                break;
            case R.id.tv_command_down:
                cmd = queryValue("command_down");
                break;
            case R.id.tv_command_right:
                cmd = queryValue("command_right");
                break;
            case R.id.tv_voice_increase:
                cmd = queryValue("command_volume_plus");
                break;
            case R.id.tv_voice_decrease:
                cmd = queryValue("command_volume_minus");
                break;
            case R.id.tv_one:
                cmd = queryValue("command_1");
                break;
            case R.id.tv_two:
                cmd = queryValue("command_2");
                break;
            case R.id.tv_three:
                cmd = queryValue("command_3");
                break;
            case R.id.tv_four:
                cmd = queryValue("command_4");
                break;
            case R.id.tv_five:
                cmd = queryValue("command_5");
                break;
            case R.id.tv_six:
                cmd = queryValue("command_6");
                break;
            case R.id.tv_seven:
                cmd = queryValue("command_7");
                break;
            case R.id.tv_eight:
                cmd = queryValue("command_8");
                break;
            case R.id.tv_nine:
                cmd = queryValue("command_9");
                break;
            case R.id.tv_menu:
                // The menu button sends the code stored under command_auto.
                cmd = queryValue("command_auto");
                break;
            case R.id.tv_zero:
                cmd = queryValue("command_0");
                break;
            case R.id.tv_back:
                // The back button sends the code stored under command_look_back.
                cmd = queryValue("command_look_back");
                break;
        }
        if (!TextUtils.isEmpty(cmd)) {
            actionMessage(cmd);
        }
    }


    /**
     * Builds one infrared command request. The command attribute is the ext_code prefix followed
     * by the button code, except for custom code types. Code type and sub type are copied from the
     * stored parameters unchanged.
     */
    private void actionMessage(String command) {
        ProtocolMessage message = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
        ControlXML control = message.getAttrEditable();
        control.setCmdId(HA_CMDID_E.HA_CMDID_DEV_INFRARED_CMD);
        control.setEqName(getDevicesEntity().getName());
        // Default prefix for the command value, for example ext_code "X" with button code "Y"
        // gives "XY".
        String infrared_id = queryValue("ext_code");
        // For the custom code type, the device's extfield is sent as the device id attribute. The
        // prefix is cleared, so the command attribute carries the button code alone.
        if (zyt.str2ha_attr(queryValue("code_type")) == HA_ATTR_E.HA_ATTRID_INFRARED_CODE_CUSTOM) {
            String extfield = getDevicesEntity().getExtfield();
            LogUtil.e("extfield", extfield + "extfield");
            control.setValue(HA_ATTRID_E.HA_ATTRID_DEV_ID, extfield);
            infrared_id = "";
        }
        control.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD, infrared_id + command);
        control.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CODE_TYPE, queryValue("code_type"));
        control.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_SUB_TYPE, queryValue("sub_type"));
        action(message);
    }

    /**
     * Linear scan of extList. When a key appears more than once, the first matching row wins.
     * Returns null when no row has the key.
     */
    private String queryValue(String key) {
        for (int i = 0; i < extList.size(); i++) {
            DevicesExtParamEntity entity = extList.get(i);
            if (entity.getExt_key().equals(key)) {
                return entity.getExt_value();
            }
        }
        return null;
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
}
