/*
 * Control screen for a window-type device with up, down and stop buttons. addView inflates the
 * layout and keeps the three image views, and onViewCreated makes this fragment their click
 * listener. onClick turns a tap into a DEV_ON_OFF request whose on/off status carries ON for up,
 * OFF for down or STOP for stop.
 */
package com.dalravex.assistance.control.devices;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;
import com.solrono.assistance.zyt;
import com.dalravex.assistance.R;

public class NeatWindowViewFragment extends AbstractEqtFragment implements View.OnClickListener{

    private ImageView btn_up;
    private ImageView btn_down;
    private ImageView btn_stop;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup parent) {
        ViewGroup root = (ViewGroup) inflater.inflate(
                R.layout.neat_window_control, parent, false);

        //设置标题
        titleTextV.setText(getDevicesEntity().getLabel());

        btn_up=(ImageView) root.findViewById(R.id.img_up);
        btn_down=(ImageView)root.findViewById(R.id.img_dowm);
        btn_stop=(ImageView) root.findViewById(R.id.img_stop);

        showBackBtn(true);

        parent.addView(root);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Uses the buttons assigned in addView; if they are still null here, these calls throw.
        btn_up.setOnClickListener(this);
        btn_down.setOnClickListener(this);
        btn_stop.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        // Ids not listed here send nothing.
        switch (view.getId()) {
            case R.id.img_up:
                action(zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
                break;
            case R.id.img_dowm:
                action(zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF));
                break;
        case R.id.img_stop:
                action(zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_STOP));
                break;
            default:
                break;
        }
    }

    /**
     * Overloads the inherited action(ProtocolMessage): this version wraps a single status value
     * into a request for the current device and passes it on.
     */
    private void action(String attr_val){
        ProtocolMessage req = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
        ControlXML controlXML = req.getAttrEditable();
        controlXML.setCmdId(HA_CMDID_E.HA_CMDID_DEV_ON_OFF);
        controlXML.setEqName(getDevicesEntity().getName());
        controlXML.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, attr_val);
        action(req);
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
