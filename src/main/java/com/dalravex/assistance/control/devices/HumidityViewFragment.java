/*
 * Shows one humidity reading. addView inflates the layout and keeps the label, and onStart
 * requests a reading through read(). The reply lands in updateUI, which copies the humidity
 * attribute into the label.
 */
package com.dalravex.assistance.control.devices;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.ProtocolMessage;
import com.dalravex.assistance.R;

public class HumidityViewFragment extends AbstractEqtFragment {
    private TextView label_humidity;

    @Override
    public void addView(LayoutInflater inflater, ViewGroup content) {
        ViewGroup group = (ViewGroup) inflater.inflate(R.layout.equipment_humidity, content, false);
        label_humidity = (TextView) group.findViewById(R.id.label_humidity);
        TextView font_view = (TextView) group.findViewById(R.id.font_humidity);
        // The icon text uses the base class typeface, applied before the group is attached to the
        // container.
        font_view.setTypeface(typeface);
        showBackBtn(true);
        content.addView(group);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTextV.setText(getDevicesEntity().getLabel());
    }

    @Override
    public int showType() {
        return 2;
    }

    @Override
    public void onStart() {
        // Reads on every start, so returning to the screen refreshes the value rather than keeping
        // the last one shown.
        super.onStart();
        read();
    }

    @Override
    public boolean isRead() {
        return false;
    }

    @Override
    public boolean isSingle() {
        return false;
    }

    @Override
    public void updateUI(ProtocolMessage msg) {
        super.updateUI(msg);
        if (msg != null) {
            ControlXML ctlxml = msg.getAttr();
            if (ctlxml != null) {
                // Guarded because the label is assigned only in addView; a reply with no message
                // or no attribute block leaves the old text.
                if (label_humidity != null) {
                    Log.e("updateUI",ctlxml.getValue(HA_ATTRID_E.HA_ATTRID_CUR_TEMP));
                    label_humidity.setText(ctlxml.getValue(HA_ATTRID_E.HA_ATTRID_HUMIDITY));
                }
            }
        }
    }
}
