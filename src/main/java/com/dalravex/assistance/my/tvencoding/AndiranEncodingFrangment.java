/*
 * Handles infrared code learning for a remote layout with power, high and low controls. onCreate
 * loads the device and its extension parameters using the "deviceID" argument. addView binds the
 * layout's views and routes all their clicks to onClick, which maps each control to a command key.
 * action looks up that key's stored code and sends it as a learn request. The power icon and the
 * on/off row send the same key, the done button just goes back, and onDestroyView releases the
 * bindings made in addView.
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

public class AndiranEncodingFrangment extends BaseTitleFragment implements View.OnClickListener {
    @BindView(R.id.openOrCloseBtn)
    ImageView openOrCloseBtn;
    @BindView(R.id.high_rl)
    RelativeLayout llHigh;
    @BindView(R.id.low_rl)
    RelativeLayout llLow;
    @BindView(R.id.on_off_rl)
    RelativeLayout onOff;

    /**
     * Holds the binding created in addView; it must be unbound exactly once, because a second
     * unbind throws.
     */
    private Unbinder unbinder;

    private DevicesEntity devicesEntity;

    private List<DevicesExtParamEntity> extList;

    private DBManager mDBManager;

    private MessageDialog messageDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDBManager = AssistanceManager.getmAssistanceManager().getmZytCore().getmDBManager();
        Bundle arguments = getArguments();
        String deviceID = arguments.getString("deviceID");
        devicesEntity = mDBManager.getDevice(deviceID, AppContext.getZytInfo().getGwID());
        extList = mDBManager.getDeviceExtParamsList(AppContext.getZytInfo().getGwID(), deviceID);
        // The device and the parameter list are both required; without either, the hosting
        // activity is finished.
        if (devicesEntity == null || extList == null) {
            getActivity().finish();
        }

        messageDialog = new MessageDialog(getActivity());
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup contentView) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_infrared_andiran, contentView, false);
        unbinder = ButterKnife.bind(this, viewGroup);
        label_settingBtn.setText("完成");
        label_settingBtn.setVisibility(View.VISIBLE);
        label_settingBtn.setOnClickListener(this);
        openOrCloseBtn.setOnClickListener(this);
        llHigh.setOnClickListener(this);
        llLow.setOnClickListener(this);
        onOff.setOnClickListener(this);
        showBackBtn(true);
        contentView.addView(viewGroup);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Returns early when the device is missing, so getLabel is never called on null.
        if (devicesEntity == null) {
            return;
        }
        titleTextV.setText(devicesEntity.getLabel());
        messageDialog.show("请依次对码每个按钮，确认成功后点击右上角完成。", false);
        // Sets this screen's toolbar to #0e62bb after the base class has set up the view.
        toolbar.setBackgroundColor(Color.parseColor("#0e62bb"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound view fields, so they are not used after the view is gone.
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.label_settingBtn:
                back();
                break;
            case R.id.high_rl:
                action("command_hight_temp");
                break;
            case R.id.low_rl:
                action("command_low_temp");
                break;
            case R.id.openOrCloseBtn:
            // Falls through from openOrCloseBtn, so both controls send command_onoff.
            case R.id.on_off_rl:
                action("command_onoff");
                break;
        }
    }

    /**
     * Unlike the air conditioner screen, this always sends extfield as the device ID and uses the
     * code stored under key directly, with no ext_code prefix. Keys missing from extList give
     * empty strings.
     */
    public void action(String key) {
        ProtocolMessage protocolMessage = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
        ControlXML controlXML = protocolMessage.getAttrEditable();
        controlXML.setCmdId(HA_CMDID_E.HA_CMDID_DEV_STUDY);
        controlXML.setEqName(devicesEntity.getName());
        String extfield = devicesEntity.getExtfield();
        controlXML.setValue(HA_ATTRID_E.HA_ATTRID_DEV_ID, extfield);
        controlXML.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD, queryValue(key));
        controlXML.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CODE_TYPE, queryValue("code_type"));
        controlXML.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_SUB_TYPE, queryValue("sub_type"));
        AssistanceManager.getmAssistanceManager().getmZytCore().getmMessageManager().sendMessage(protocolMessage);

        Log.e("AbstractEqtFragment", "extfield="+extfield+"--发送消息：" + protocolMessage.toXml());
    }

    /**
     * Returns the value of the first entry whose key matches, or "" when none does.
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
}
