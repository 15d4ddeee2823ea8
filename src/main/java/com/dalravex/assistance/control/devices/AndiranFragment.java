package com.dalravex.assistance.control.devices;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;
import com.dalravex.assistance.R;
import com.dalravex.assistance_core.dbbean.DevicesExtParamEntity;
import com.dalravex.assistance_core.manager.AssistanceManager;

import java.util.List;

/**
 * Infrared fireplace (andiron): high, low and on/off. Each button sends the code stored under its
 * key in the device's extra parameters, with the device's extfield as its id; the learning twin is
 * my/tvencoding/AndiranEncodingFrangment.
 */
public class AndiranFragment extends AbstractEqtFragment {
    @BindView(R.id.openOrCloseBtn)
    ImageView openOrCloseBtn;
    @BindView(R.id.high_rl)
    RelativeLayout llHigh;
    @BindView(R.id.low_rl)
    RelativeLayout llLow;
    @BindView(R.id.on_off_rl)
    RelativeLayout onOff;
    private List<DevicesExtParamEntity> extList;
    private Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extList = AssistanceManager.getmAssistanceManager().getmZytCore().getmDBManager()
                .getDeviceExtParamsList(getDevicesEntity().getGateway_uuid(), getDevicesEntity().getUuid());
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup parent) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_infrared_andiran, parent, false);
        unbinder = ButterKnife.bind(this, root);
        showBackBtn(true);
        parent.addView(root);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTextV.setText(getDevicesEntity().getLabel());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.openOrCloseBtn, R.id.high_rl, R.id.low_rl, R.id.on_off_rl})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.high_rl:
                action("command_hight_temp");
                break;
            case R.id.low_rl:
                action("command_low_temp");
                break;
            case R.id.openOrCloseBtn:
            case R.id.on_off_rl:
                action("command_onoff");
                break;
        }
    }

    public void action(String key) {
        ProtocolMessage req = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
        ControlXML controlXML = req.getAttrEditable();
        controlXML.setCmdId(HA_CMDID_E.HA_CMDID_DEV_INFRARED_CMD);
        controlXML.setEqName(getDevicesEntity().getName());
        controlXML.setValue(HA_ATTRID_E.HA_ATTRID_DEV_ID, getDevicesEntity().getExtfield());
        controlXML.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD, queryValue(key));
        controlXML.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CODE_TYPE, queryValue("code_type"));
        controlXML.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_SUB_TYPE, queryValue("sub_type"));
        action(req);
    }

    private String queryValue(String key) {
        for (DevicesExtParamEntity param : extList) {
            if (param.getExt_key().equals(key)) {
                return param.getExt_value();
            }
        }
        return "";
    }

    @Override
    public int showType() {
        return 2;
    }

    @Override
    public boolean isSingle() {
        return true;
    }

    @Override
    public boolean isRead() {
        return false;
    }
}
