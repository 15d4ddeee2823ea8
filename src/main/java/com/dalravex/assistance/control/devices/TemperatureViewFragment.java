/*
 * Shows a sensor's current temperature reading. addView builds a panel whose label_light text is
 * set from the HA_ATTRID_CUR_TEMP attribute of each reply passed to updateUI. onStart requests a
 * fresh reading each time the fragment starts.
 */
package com.dalravex.assistance.control.devices;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.ProtocolMessage;
import com.dalravex.assistance.R;

/**
 * 传感器数值显示
 */

public class TemperatureViewFragment extends AbstractEqtFragment {
    @Override
    public boolean isRead() {
        return false;
    }

    @Override
    public int showType() {
        return 2;
    }

    /**
     * Null until addView runs.
     */
    private TextView label_light;

    @Override
    public void addView(LayoutInflater inflater, ViewGroup container) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.equipment_light_sensor, container, false);
        titleTextV.setText(getDevicesEntity().getLabel());
        TextView font_light = view.findViewById(R.id.font_light);
        font_light.setTypeface(typeface);
        label_light = view.findViewById(R.id.label_light);
        showBackBtn(true);
        container.addView(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        read();
    }

    @Override
    public boolean isSingle() {
        return false;
    }

    @Override
    public void updateUI(ProtocolMessage msg) {
        super.updateUI(msg);
        // Each step is guarded: a missing message, a missing attribute set, or a missing label
        // (updateUI arriving before addView) leaves the panel unchanged. A reply without the
        // temperature keeps the previous text.
        if (null != msg) {
            ControlXML xml = msg.getAttr();
            if (null != xml && label_light != null) {
                String temperature = xml.getValue(HA_ATTRID_E.HA_ATTRID_CUR_TEMP);
                if (null != temperature) {
                    label_light.setText(temperature);
                }
            }
        }
    }
}
