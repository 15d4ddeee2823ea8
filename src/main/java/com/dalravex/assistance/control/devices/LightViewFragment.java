/*
 * Plain on/off control for a light, with no binding handling. control sends a DEV_ON_OFF request
 * carrying the opposite of the given state and remembers that state in mState. updateUI maps the
 * reply's on/off value to open, close or wait, and updateError chooses between mState and the wait
 * state. Requests go out through the inherited action, and states come back through notification.
 */
package com.dalravex.assistance.control.devices;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;
import com.solrono.assistance.zyt;
import com.dalravex.assistance.GlobalVariable;
import com.dalravex.assistance_core.utils.LogUtil;

public class LightViewFragment extends AbstractEqtFragment {


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup parent) {

    }

    @Override
    public void control(String state) {
        ProtocolMessage req = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
        ControlXML controlXML = req.getAttrEditable();
        controlXML.setCmdId(HA_CMDID_E.HA_CMDID_DEV_ON_OFF);
        controlXML.setEqName(getDevicesEntity().getName());

        // Kept for updateError, which reports it again when the error is the fixed text it checks
        // for.
        mState=state;
        // Close sends ON and open sends OFF; any other state, including wait, also sends OFF.
        if(mState.equals(GlobalVariable.Devices_close)){
            controlXML.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
        }else if(mState.equals(GlobalVariable.Devices_open)){
            controlXML.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF));
        }else{
            controlXML.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF));
        }
        action(req);
    }

    @Override
    public void updateError(ProtocolMessage resp) {
        String error=resp.getError();
        // Any error other than this exact text resets the shown state to wait.
        if(error.equals("正在发送消息!")) {
            notification(mState,error);
        }else{
            notification(GlobalVariable.Devices_wait,error);
        }
        LogUtil.e("LightViewFragment", "updateError");
    }

    @Override
    public void updateUI(ProtocolMessage resp) {
        String attr=resp.getAttr().getValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS);
        HA_ATTR_E ha_attr=zyt.str2ha_attr(attr);

        // Values other than ON or OFF leave the state at wait.
        String state=GlobalVariable.Devices_wait;
        if(ha_attr==HA_ATTR_E.HA_ATTR_ON){
            state=GlobalVariable.Devices_open;
        }else if(ha_attr==HA_ATTR_E.HA_ATTR_OFF){
            state=GlobalVariable.Devices_close;
        }
        notification(state,"");
    }

    @Override
    public int showType() {
        return 1;
    }

    @Override
    public boolean isSingle() {
        return false;
    }

    @Override
    public boolean isRead() {
        return true;
    }


}
