/*
 * Wires a HeatingMode61Controller into the device fragment's lifecycle. addView gives the
 * controller this fragment and the command sink and lets it build its views. onViewCreated sets
 * the title to the device label and passes the view on, and onStart asks the controller to read
 * the status on every start. Requests go out through sendCmd, and replies and errors come back
 * through updateUI and updateError.
 */
package com.dalravex.assistance.control.devices.heating;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;
import com.dalravex.assistance.commom.widget.SimpleProgressDialog;
import com.dalravex.assistance.control.devices.AbstractEqtFragment;

/**
 * Screen of a one-line heating device: HeatingMode61Controller draws the dial, the power switch
 * and the room temperature and decides what to send; this fragment sends it for the device and
 * hands the replies back.
 */
public class HeatingFragment extends AbstractEqtFragment implements HeatingMode61Controller.Commander {
    /**
     * There is one controller per fragment, created with it, so its state lasts across stop and
     * start.
     */
    private final HeatingMode61Controller controller = new HeatingMode61Controller();

    @Override
    public void addView(LayoutInflater inflater, ViewGroup container) {
        controller.setFragment(this);
        controller.setCommander(this);
        controller.addView(inflater, container);
        showBackBtn(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTextV.setText(getDevicesEntity().getLabel());
        controller.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        controller.readStatus();
    }

    @Override
    public void sendCmd(HA_CMDID_E cmdId, HA_ATTRID_E attrId, String value, String apartId) {
        ProtocolMessage msg = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
        ControlXML control = msg.getAttrEditable();
        control.setCmdId(cmdId);
        control.setEqName(getDevicesEntity().getName());
        control.setValue(HA_ATTRID_E.HA_ATTRID_LINE, apartId);
        if (attrId != null) {
            control.setValue(attrId, value);
        }
        action(msg);
    }

    @Override
    public void updateUI(ProtocolMessage message) {
        // The progress dialog is closed before the controller sees the reply; updateError does the
        // same for errors.
        SimpleProgressDialog.Companion.finishProgress();
        controller.updateUI(message);
    }

    @Override
    public void updateError(ProtocolMessage message) {
        SimpleProgressDialog.Companion.finishProgress();
        controller.updateError(message);
    }

    @Override
    public boolean isSingle() {
        return false;
    }

    @Override
    public boolean isRead() {
        return false;
    }

    @Override
    public int showType() {
        return 2;
    }
}
