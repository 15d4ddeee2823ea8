/*
 * Infrared remote for a projector with a projection light. onCreate loads the device's extra
 * parameters from the database by gateway and device uuid, and addView inflates the layout and
 * binds the four controls with ButterKnife. Each tap picks a command key, and action looks up that
 * key's value, plus the code type and sub type, in the loaded parameters and sends them as an
 * infrared command request. The ButterKnife binding is released in onDestroyView.
 */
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
import com.dalravex.assistance_core.dbhelper.DBManager;
import com.dalravex.assistance_core.manager.AssistanceManager;
import com.dalravex.assistance_core.utils.LogUtil;

import java.util.List;

public class ProjectionLightFragment extends AbstractEqtFragment {


    @BindView(R.id.lightOpenOrClose)
    ImageView lightOpenOrClose;
    @BindView(R.id.light_plus_rl)
    RelativeLayout lightPlus;
    @BindView(R.id.light_minus_rl)
    RelativeLayout lightMinus;
    @BindView(R.id.device_on_off_rl)
    RelativeLayout deviceOpenOrClose;
    /**
     * Key/value pairs for this device, loaded once in onCreate and searched by queryValue on every
     * command.
     */
    private List<DevicesExtParamEntity> extList;
    private DBManager mDBManager;
    private Unbinder unbinder; //ButterKnife生成的返回值实体

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDBManager = AssistanceManager.getmAssistanceManager().getmZytCore().getmDBManager();
        String uuid =getDevicesEntity().getUuid();
        String gateway_uuid = getDevicesEntity().getGateway_uuid();

        extList = mDBManager.getDeviceExtParamsList(gateway_uuid, uuid);
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup parent) {
        ViewGroup root = (ViewGroup) inflater.inflate(
                R.layout.fragment_infrared_proj_light, parent, false);
        // The Unbinder is kept so onDestroyView can release these bindings; unbinding there
        // assumes addView ran first.
        unbinder = ButterKnife.bind(this, root);

        showBackBtn(true);

        parent.addView(root);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //设置标题
        titleTextV.setText(getDevicesEntity().getLabel());
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
    /**
     * Each control maps to a fixed command key rather than a code; the code itself comes from the
     * device's parameters.
     */
    @OnClick({R.id.lightOpenOrClose, R.id.light_plus_rl, R.id.light_minus_rl,R.id.device_on_off_rl})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.device_on_off_rl:
                //投影仪开关
                action("command_device_onoff");
                break;
            case R.id.lightOpenOrClose:
                //投影灯开关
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

    public void action(String st){
        ProtocolMessage req = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
        ControlXML controlXML = req.getAttrEditable();
        controlXML.setCmdId(HA_CMDID_E.HA_CMDID_DEV_INFRARED_CMD);
        controlXML.setEqName(getDevicesEntity().getName());

        // The device's extfield string is sent as the device id attribute.
        String extfield = getDevicesEntity().getExtfield();
        LogUtil.e("extfield",extfield+"extfield");

        controlXML.setValue(HA_ATTRID_E.HA_ATTRID_DEV_ID,extfield);
        // A key with no stored parameter yields an empty string, so the request is still sent with
        // that field empty.
        controlXML.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD,queryValue(st));
        controlXML.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CODE_TYPE,queryValue("code_type"));
        controlXML.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_SUB_TYPE,queryValue("sub_type"));

        LogUtil.e("AbstractEqtFragment","extfield="+extfield+"--发送消息："+req.toXml());
        action(req);
    }

    /**
     * Linear scan in list order, so with duplicate keys the first entry wins: two "code_type" rows
     * return the first row's value.
     */
    private String queryValue(String key){
        for(int i = 0;i < extList.size();i++){
            DevicesExtParamEntity devicesExtParamEntity = extList.get(i);
            if (devicesExtParamEntity.getExt_key().equals(key)) {
                return devicesExtParamEntity.getExt_value();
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
