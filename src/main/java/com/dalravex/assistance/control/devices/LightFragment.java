/*
 * Sends on/off requests for a light device and turns its replies into status notifications that
 * also carry the device's binding type and name. control builds a DEV_ON_OFF request asking for
 * the opposite of the state it is given, and stores that state in mState. updateError reuses
 * mState for one fixed error text. updateUI derives a new state from the reply's on/off and
 * binding attributes. Requests go out through the inherited action, and results go out through the
 * inherited notification.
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

import java.util.HashMap;
import java.util.Map;

public class LightFragment extends AbstractEqtFragment {


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup parent) {

    }

    @Override
    public void control(String state) {
        // The bind state sends nothing: no request is built and mState is left unchanged.
        if(state.equals(GlobalVariable.Devices_bind)){
        }else{
            LogUtil.e("LightFragment", "control");
            ProtocolMessage req = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
            ControlXML controlXML = req.getAttrEditable();
            controlXML.setCmdId(HA_CMDID_E.HA_CMDID_DEV_ON_OFF);
            controlXML.setEqName(getDevicesEntity().getName());

            // Stored so updateError can report the state this request started from.
            mState=state;
            // Each branch asks for the opposite of the given state: close and binded-close send
            // ON, open and binded-open send OFF, and any other state also sends OFF.
            if(mState.equals(GlobalVariable.Devices_close)){
                controlXML.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
            }else if(mState.equals(GlobalVariable.Devices_open)){
                controlXML.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF));
            }else if(mState.equals(GlobalVariable.Devices_binded_close)){
                controlXML.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
            }else if(mState.equals(GlobalVariable.Devices_binded_open)){
                controlXML.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF));
            }else{
                controlXML.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF));
            }
            action(req);
        }

    }

    @Override
    public void updateError(ProtocolMessage resp) {
        String error=resp.getError();
        LogUtil.e("updateError=",error);

        // Only this exact error text keeps the last state given to control; every other error
        // reports the wait state.
        if(error.equals("正在发送消息!")) {
            notification(mState,error);
        }else{
            notification(GlobalVariable.Devices_wait,error);
        }

    }

    @Override
    public void updateUI(ProtocolMessage resp) {
        String attr=resp.getAttr().getValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS);
        String btype=resp.getAttr().getValue(HA_ATTRID_E.HA_ATTRID_BINDING_TYPE);
        String bname=resp.getAttr().getValue(HA_ATTRID_E.HA_ATTRID_BINDING_NAME);

        LogUtil.e("updateUI=",attr);

        HA_ATTR_E ha_attr=zyt.str2ha_attr(attr);
        HA_ATTR_E ha_attr_binding=zyt.str2ha_attr(btype);

        // Stays wait when the on/off value is neither ON nor OFF, whatever the binding type.
        String state=GlobalVariable.Devices_wait;
        // The binding type refines the on/off value. For example, ON with BINDED gives binded-open
        // and OFF with BINDED gives binded-close, while BIND gives the bind state for either.
        if(ha_attr==HA_ATTR_E.HA_ATTR_ON){
            if(ha_attr_binding==HA_ATTR_E.HA_ATTR_BIND) {
                state = GlobalVariable.Devices_bind;
            }else if(ha_attr_binding==HA_ATTR_E.HA_ATTR_BINDED) {
                state = GlobalVariable.Devices_binded_open;
            }else{
                state=GlobalVariable.Devices_open;
            }
        }else if(ha_attr==HA_ATTR_E.HA_ATTR_OFF){
            if(ha_attr_binding==HA_ATTR_E.HA_ATTR_BIND) {
                state = GlobalVariable.Devices_bind;
            }else if(ha_attr_binding==HA_ATTR_E.HA_ATTR_BINDED) {
                state = GlobalVariable.Devices_binded_close;
            }else{
                state=GlobalVariable.Devices_close;
            }
        }

        // The raw binding type and name strings go out with the derived status under the keys
        // status, btype and bname.
        HashMap<String,String> notify=new HashMap<>();
        notify.put("status",state);
        notify.put("btype",btype);
        notify.put("bname",bname);

        notification(notify,"");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
