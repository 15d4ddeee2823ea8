/*
 * Controls and displays a security device through the gateway protocol. control and controlLock
 * each build an IAS_SET request for this device's name, store the requested state in mState and
 * hand the request to action. updateUI turns the status attribute of a reply back into a
 * GlobalVariable state, and updateError reports either mState or a wait state. Reading and plain
 * control are both gated on the gateway version string taken from AppContext.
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
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance_core.utils.LogUtil;

/**
 * 安防
 */

public class SecurityFragment extends AbstractEqtFragment {
    @Override
    public boolean isRead() {
        String gwVersion = AppContext.getZytInfo().getGwVersion();
        // The version is split on dots; isRead needs at least three parts and then compares only
        // the first two numerically. For example "5.9.0" gives true because 9 > 8, "6.0.0" gives
        // true, and "5.8.2" gives false.
        String []versions=gwVersion.split("\\.");
        if (versions.length <3)
            return false;
        if (Integer.parseInt(versions[0])>5 || Integer.parseInt(versions[1])>8)
            return true;
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void control(String state) {
        String gwVersion = AppContext.getZytInfo().getGwVersion();
        String []versions=gwVersion.split("\\.");
        // This is the exact negation of the isRead test on the first two parts, so control sends
        // nothing on gateways where isRead is false.
        if (Integer.parseInt(versions[0])<=5 && Integer.parseInt(versions[1])<9)
            return;
        // The two lock states are left to controlLock and ignored here.
        if (state.equals(GlobalVariable.Devices_lock_open) ||  state.equals(GlobalVariable.Devices_lock_close)){
            return;
        }else {
            ProtocolMessage pm = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
            ControlXML xml = pm.getAttrEditable();
            xml.setCmdId(HA_CMDID_E.HA_CMDID_IAS_SET);
            xml.setEqName(getDevicesEntity().getName());

            // Stored before sending so updateError can report the requested state if the send is
            // still in progress.
            mState=state;
            // Only Devices_close maps to NORMAL; Devices_open and any other state both send
            // CANCEL.
            if (state.equals(GlobalVariable.Devices_close)) {
                xml.setValue(HA_ATTRID_E.HA_ATTRID_IAS_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_IAS_NORMAL));
            }else if (state.equals(GlobalVariable.Devices_open)) {
                xml.setValue(HA_ATTRID_E.HA_ATTRID_IAS_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_IAS_CANCEL));
            }else {
                xml.setValue(HA_ATTRID_E.HA_ATTRID_IAS_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_IAS_CANCEL));
            }

            action(pm);
        }

    }

    @Override
    public void controlLock(String state) {
        LogUtil.e("LightFragment","controlLock");
        ProtocolMessage pm = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
        ControlXML xml = pm.getAttrEditable();
        xml.setCmdId(HA_CMDID_E.HA_CMDID_IAS_SET);
        xml.setEqName(getDevicesEntity().getName());

        mState=state;
        // Each of the four known states selects a distinct status value; any other state sends the
        // request without a status attribute.
        if (state.equals(GlobalVariable.Devices_close)){
            xml.setValue(HA_ATTRID_E.HA_ATTRID_IAS_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_IAS_DISABLED));
        }else if (state.equals(GlobalVariable.Devices_open)) {
            xml.setValue(HA_ATTRID_E.HA_ATTRID_IAS_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_IAS_ALWAYSON));
        }else if (state.equals(GlobalVariable.Devices_lock_open)) {
            xml.setValue(HA_ATTRID_E.HA_ATTRID_IAS_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_IAS_NORMAL));
        }else if (state.equals(GlobalVariable.Devices_lock_close)) {
            xml.setValue(HA_ATTRID_E.HA_ATTRID_IAS_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_IAS_CANCEL));
        }

        action(pm);
    }

    @Override
    public void updateError(ProtocolMessage msg) {
        String errorInfo=msg.getError();
        LogUtil.e("updateError=",errorInfo);
        // A match on this fixed error text re-reports mState; any other error reports Devices_wait
        // together with the error text.
        if (errorInfo.equals("\u6b63\u5728\u53d1\u9001\u6d88\u606f!")){
            //正在发送消息时保持当前状态，不能按照loading字样返回。
            notification(mState,errorInfo);
        }else {
            notification(GlobalVariable.Devices_wait,errorInfo);
        }

    }

    @Override
    public void updateUI(ProtocolMessage msg) {
        String security=msg.getAttr().getValue(HA_ATTRID_E.HA_ATTRID_IAS_STATUS);
        LogUtil.e("updateUI=",security);
        // This local shadows the mState field, so handling a reply does not change the state that
        // updateError would re-report.
        HA_ATTR_E mState=zyt.str2ha_attr(security);
        // Unrecognised status values fall through as Devices_default.
        String state=GlobalVariable.Devices_default;
        if (mState==HA_ATTR_E.HA_ATTR_IAS_NORMAL){
            state=GlobalVariable.Devices_open;
        }else if(mState==HA_ATTR_E.HA_ATTR_IAS_CANCEL){
            state=GlobalVariable.Devices_close;
        }else if(mState==HA_ATTR_E.HA_ATTR_IAS_ALWAYSON){
            state=GlobalVariable.Devices_lock_open;
        }else if(mState==HA_ATTR_E.HA_ATTR_IAS_DISABLED){
            state=GlobalVariable.Devices_lock_close;
        }
        notification(state,"");

    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup container) {

    }

    @Override
    public boolean isSingle() {
        return false;
    }

    @Override
    public int showType() {
        return 1;
    }
}
