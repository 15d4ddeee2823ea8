/*
 * Pairing screen for a TV remote with 23 image buttons. onCreate loads the device row and its
 * extension key/value list from the local database. addView builds the layout only when both were
 * found, sets the title and the Done button, and registers every button through initView. A tap
 * maps the button id to an extension key and looks up the stored code with queryValue. When a code
 * exists, actionMessage sends a HA_CMDID_DEV_STUDY request whose command field and device id
 * depend on the stored code_type.
 */
package com.dalravex.assistance.my.tvencoding;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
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
import com.dalravex.assistance.commom.basefragment.BaseTitleFragment;
import com.dalravex.assistance.commom.widget.MessageDialog;
import com.dalravex.assistance_core.dbbean.DevicesEntity;
import com.dalravex.assistance_core.dbbean.DevicesExtParamEntity;
import com.dalravex.assistance_core.dbhelper.DBManager;
import com.dalravex.assistance_core.manager.AssistanceManager;

import java.util.ArrayList;
import java.util.List;

public class TvEncodingFragment extends BaseTitleFragment implements View.OnClickListener {
    private DevicesEntity devicesEntity;
    /**
     * Extension params scanned by queryValue for the command codes, ext_code, code_type and
     * sub_type.
     */
    private List<DevicesExtParamEntity> extList;
    private DBManager mDBManager;
    private List<ImageButton> buttons;
    private MessageDialog messageDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDBManager = AssistanceManager.getmAssistanceManager().getmZytCore().getmDBManager();
        String deviceID = getArguments().getString("deviceID");
        devicesEntity = mDBManager.getDevice(deviceID, AppContext.getZytInfo().getGwID());
        extList = mDBManager.getDeviceExtParamsList(AppContext.getZytInfo().getGwID(),deviceID);
        // A miss asks the activity to finish; addView checks the same condition, so no layout is
        // built with missing data.
        if(devicesEntity == null|| extList == null){
            getActivity().finish();
        }
        messageDialog = new MessageDialog(getActivity());

    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup container) {
        // Returns before inflating, so nothing is shown and the prompt is not opened while the
        // activity finishes.
        if(devicesEntity == null|| extList == null){
            return;
        }
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.equipment_infrared_tv, container, false);
        titleTextV.setText(devicesEntity.getLabel());
        label_settingBtn.setText("完成");
        label_settingBtn.setVisibility(View.VISIBLE);
        label_settingBtn.setOnClickListener(this);
        initView(v);
        showBackBtn(true);
        container.addView(v);
        messageDialog.show("请依次对码每个按钮，确认成功后点击右上角完成。",false);

    }

    /**
     * Registers this fragment as the click listener on 23 buttons. Every id must be an ImageButton
     * in equipment_infrared_tv: findViewById returns null for a missing id, so setOnClickListener
     * would throw, and any other view type fails the cast.
     */
    private void initView(ViewGroup v) {
        ArrayList<Integer> viewID = new ArrayList<>();
        viewID.add(R.id.tv_mute);
        viewID.add(R.id.tv_on_off);
        viewID.add(R.id.tv_channel_increase);
        viewID.add(R.id.tv_channel_decrease);

        viewID.add(R.id.tv_ok);
        viewID.add(R.id.tv_command_up);
        viewID.add(R.id.tv_command_left);
        viewID.add(R.id.tv_command_down);
        viewID.add(R.id.tv_command_right);

        viewID.add(R.id.tv_voice_increase);
        viewID.add(R.id.tv_voice_decrease);
        viewID.add(R.id.tv_one);
        viewID.add(R.id.tv_two);
        viewID.add(R.id.tv_three);

        viewID.add(R.id.tv_four);
        viewID.add(R.id.tv_five);
        viewID.add(R.id.tv_six);
        viewID.add(R.id.tv_seven);
        viewID.add(R.id.tv_eight);

        viewID.add(R.id.tv_nine);
        viewID.add(R.id.tv_menu);
        viewID.add(R.id.tv_zero);
        viewID.add(R.id.tv_back);
        buttons = new ArrayList<>();
        for(int i = 0;i<viewID.size();i++){

            ImageButton button = (ImageButton) v.findViewById(viewID.get(i));
            button.setOnClickListener(this);
            buttons.add(button);

        }

    }

    @Override
    public void onClick(View v) {
        // Stays empty for the Done button and for unknown ids, and queryValue yields an empty
        // string for keys with no stored entry; in all of these cases the isEmpty check below
        // sends nothing.
        String command = "";
        switch (v.getId()){
            case R.id.tv_mute:
                command = queryValue("command_silent");
                break;
            case R.id.tv_on_off:
                command = queryValue("command_standby");
                break;
            case R.id.tv_channel_increase:
                command = queryValue("command_channel_plus");
                break;
            case R.id.tv_channel_decrease:
                command = queryValue("command_channel_minus");
                break;

            case R.id.tv_ok:
                command = queryValue("command_ok");
                break;
            case R.id.tv_command_up:
                command = queryValue("command_up");
                break;
            case R.id.tv_command_left:
                command = queryValue("command_left");
                break;
            case R.id.tv_command_down:
                command = queryValue("command_down");
                break;
            case R.id.tv_command_right:
                command = queryValue("command_right");
                break;

            case R.id.tv_voice_increase:
                command = queryValue("command_volume_plus");
                break;
            case R.id.tv_voice_decrease:
                command = queryValue("command_volume_minus");
                break;
            case R.id.tv_one:
                command = queryValue("command_1");
                break;
            case R.id.tv_two:
                command = queryValue("command_2");
                break;
            case R.id.tv_three:
                command = queryValue("command_3");
                break;

            case R.id.tv_four:
                command = queryValue("command_4");
                break;
            case R.id.tv_five:
                command = queryValue("command_5");
                break;
            case R.id.tv_six:
                command = queryValue("command_6");
                break;
            case R.id.tv_seven:
                command = queryValue("command_7");
                break;
            case R.id.tv_eight:
                command = queryValue("command_8");
                break;

            case R.id.tv_nine:
                command = queryValue("command_9");
                break;
            case R.id.tv_menu:
                // The menu button uses the command_auto key.
                command = queryValue("command_auto");
                break;
            case R.id.tv_zero:

                command = queryValue("command_0");
                break;
            case R.id.tv_back:
                command = queryValue("command_look_back");
                break;
            case R.id.label_settingBtn:
                // Done leaves through back(); command stays empty, so no request follows.
                back();
                break;
            default:
                break;
        }
        if(!TextUtils.isEmpty(command)){
            actionMessage(command);
        }
    }
    /**
     * Builds and sends one learning request from a code that onClick has already resolved and
     * found non-empty.
     */
    private void actionMessage(String command){
        ProtocolMessage mProtocolMessage = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
        ControlXML mControlXML = mProtocolMessage.getAttrEditable();
        mControlXML.setCmdId(HA_CMDID_E.HA_CMDID_DEV_STUDY);
        mControlXML.setEqName(devicesEntity.getName());
        // Default prefix for the command, kept only when the stored code type is not the custom
        // one.
        String extCode = queryValue("ext_code");
        //根据对码表修改发送的操作，
        if(zyt.str2ha_attr( queryValue("code_type")) == HA_ATTR_E.HA_ATTRID_INFRARED_CODE_CUSTOM){
            // For the custom code type, the device id comes from extfield and the prefix is
            // dropped; otherwise no DEV_ID is set and the prefix stays.
            String extfield = devicesEntity.getExtfield();
            mControlXML.setValue(HA_ATTRID_E.HA_ATTRID_DEV_ID,extfield);
            extCode = "";
        }
        // Worked example: with ext_code "P" and command "7", a non-custom type sends "P7" and the
        // custom type sends "7"; an absent ext_code adds nothing, because queryValue returns "".
        mControlXML.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD,extCode+command);
        // code_type and sub_type are sent as stored, each found by a fresh scan of the list.
        mControlXML.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CODE_TYPE, queryValue("code_type"));
        mControlXML.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_SUB_TYPE, queryValue("sub_type"));

        AssistanceManager.getmAssistanceManager().getmZytCore().getmMessageManager().sendMessage(mProtocolMessage);
        Log.e("AbstractEqtFragment", "发送消息：" + mProtocolMessage.toXml());
    }
    /**
     * Returns the value of the first entry whose key equals extKey, or "" when none does, scanning
     * the whole list on each call. One tap costs up to five scans: the button key, ext_code,
     * code_type twice and sub_type. Duplicate keys resolve to the earliest entry.
     */
    private String queryValue(String extKey) {
        for(int i = 0;i<extList.size();i++){
            DevicesExtParamEntity entity = extList.get(i);
            if(entity.getExt_key().equals(extKey)){
                return entity.getExt_value();
            }
        }
        return "";
    }
}
