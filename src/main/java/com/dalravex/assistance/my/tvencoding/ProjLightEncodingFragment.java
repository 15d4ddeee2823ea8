/*
 * Screen for pairing four infrared buttons of one device: the device's on/off, its light's on/off,
 * and light up and down. onCreate loads the device row and its list of extension key/value pairs
 * from the local database, using the deviceID argument and the gateway ID. addView builds and
 * binds the layout. Each tap passes an extension key to action, which resolves it through
 * queryValue and sends one HA_CMDID_DEV_STUDY request through the message manager. The Done button
 * leaves through back().
 */
package com.dalravex.assistance.my.tvencoding;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;
import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.basefragment.BaseTitleFragment;
import com.dalravex.assistance.commom.widget.MessageDialog;
import com.dalravex.assistance_core.dbbean.DevicesEntity;
import com.dalravex.assistance_core.dbbean.DevicesExtParamEntity;
import com.dalravex.assistance_core.dbhelper.DBManager;
import com.dalravex.assistance_core.manager.AssistanceManager;

import java.util.List;

public class ProjLightEncodingFragment  extends BaseTitleFragment implements View.OnClickListener{
    @BindView(R.id.device_on_off_rl)
    RelativeLayout deviceOpenOrClose;
    @BindView(R.id.lightOpenOrClose)
    ImageView lightOpenOrClose;
    @BindView(R.id.light_plus_rl)
    RelativeLayout lightPlus;
    @BindView(R.id.light_minus_rl)
    RelativeLayout lightMinus;
    /**
     * Device row for the deviceID argument; its name and extfield feed each request and its label
     * becomes the title.
     */
    private DevicesEntity devicesEntity;
    /**
     * Extension params of the device, scanned by queryValue for the command codes, code_type and
     * sub_type.
     */
    private List<DevicesExtParamEntity> extList;
    private DBManager mDBManager;
    /**
     * Kept from ButterKnife.bind in addView and released in onDestroyView; a second unbind throws
     * IllegalStateException.
     */
    private Unbinder unbinder;
    private MessageDialog messageDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDBManager = AssistanceManager.getmAssistanceManager().getmZytCore().getmDBManager();
        String deviceID = getArguments().getString("deviceID");
        devicesEntity = mDBManager.getDevice(deviceID, AppContext.getZytInfo().getGwID());
        extList = mDBManager.getDeviceExtParamsList(AppContext.getZytInfo().getGwID(),deviceID);
        // If either lookup misses, the host activity is asked to finish, but this method still
        // runs to its end, so onViewCreated checks the same condition before using the data.
        if(devicesEntity == null|| extList == null){
            getActivity().finish();
        }
        messageDialog = new MessageDialog(getActivity());
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup container) {
        ViewGroup v = (ViewGroup)inflater.inflate(R.layout.fragment_infrared_proj_light, container, false);
        // Must run before the listeners below are set, because it fills the four @BindView fields;
        // a missing or mistyped view makes bind throw.
        unbinder = ButterKnife.bind(this,v);
        label_settingBtn.setText("完成");
        label_settingBtn.setVisibility(View.VISIBLE);
        label_settingBtn.setOnClickListener(this);
        deviceOpenOrClose.setOnClickListener(this);
        lightOpenOrClose.setOnClickListener(this);
        lightPlus.setOnClickListener(this);
        lightMinus.setOnClickListener(this);

        showBackBtn(true);
        container.addView(v);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Skips the title and the prompt when onCreate found no device or params, since both would
        // dereference missing data.
        if(devicesEntity == null|| extList == null){
            return;
        }
        titleTextV.setText(devicesEntity.getLabel());
        toolbar.setBackgroundColor(Color.parseColor("#0e62bb"));
        messageDialog.show("请依次对码每个按钮，确认成功后点击右上角完成。",false);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the four bound fields, so no click handling may touch them after the view is gone.
        unbinder.unbind();
    }
    @Override
    public void onClick(View v) {
        // Each button maps to a fixed extension key; the key, not the code itself, goes to action,
        // which resolves it.
        switch (v.getId()){
            case R.id.label_settingBtn:
                back();
                break;
            case R.id.device_on_off_rl:
                action("command_device_onoff");
                break;
            case R.id.lightOpenOrClose:
                action("command_light_onoff");
                break;
            case R.id.light_plus_rl:
                action("command_light_plus");
                break;
            case R.id.light_minus_rl:
                action("command_light_minus");
                break;

        }


    }
    public void action(String command){
        // Unlike TvEncodingFragment, DEV_ID is always set from extfield, and the request is sent
        // even when queryValue finds no code and yields an empty string.
        ProtocolMessage mProtocolMessage = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
        ControlXML mControlXML = mProtocolMessage.getAttrEditable();
        mControlXML.setCmdId(HA_CMDID_E.HA_CMDID_DEV_STUDY);
        mControlXML.setEqName(devicesEntity.getName());
        String extfield = devicesEntity.getExtfield();
        mControlXML.setValue(HA_ATTRID_E.HA_ATTRID_DEV_ID,extfield);
        mControlXML.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD,queryValue(command));
        mControlXML.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CODE_TYPE, queryValue("code_type"));
        mControlXML.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_SUB_TYPE, queryValue("sub_type"));

        AssistanceManager.getmAssistanceManager().getmZytCore().getmMessageManager().sendMessage(mProtocolMessage);
        Log.e("AbstractEqtFragment", "extfield=" + extfield + "--发送消息：" + mProtocolMessage.toXml());


    }
    /**
     * Linear scan that returns the value of the first entry whose key equals extKey, so with
     * duplicate keys the earliest one wins; an absent key or an empty list gives "". For example,
     * with keys code_type, sub_type and command_light_plus in that order, queryValue("sub_type")
     * returns the second entry's value after two comparisons.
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
