/*
 * Shows a light reading for a sensor device: addView builds the screen from the humidity layout,
 * onStart requests a read, and updateUI writes the reply's current-light value into the label.
 */
package com.dalravex.assistance.control.devices;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.ProtocolMessage;
import com.dalravex.assistance.R;

public class LightSensorViewFragment extends AbstractEqtFragment {


    private TextView label_temperature;

    @Override
    public void addView(LayoutInflater inflater, ViewGroup parent) {
        ViewGroup root = (ViewGroup) inflater.inflate(
                R.layout.equipment_humidity, parent, false);

        //设置标题
        titleTextV.setText(getDevicesEntity().getLabel());

        TextView font_temperature = (TextView) root.findViewById(R.id.font_humidity);
        font_temperature.setTypeface(typeface);

        // Stays null until addView runs, and updateUI checks it, so replies arriving earlier are
        // dropped.
        label_temperature = (TextView) root.findViewById(R.id.label_humidity);

        showBackBtn(true);

        parent.addView(root);
    }
    @Override
    public void onStart() {
        super.onStart();
        // Requests a fresh reading each time the fragment starts.
        read();
    }
    @Override
    public void updateUI(ProtocolMessage msg) {
        super.updateUI(msg);
        if (null != msg) {
            ControlXML attr = msg.getAttr();
            if (attr != null) {
                if (label_temperature != null) {
                    String value = attr.getValue(HA_ATTRID_E.HA_ATTRID_CUR_LIGHT);
                    if (value != null) {
                        try {
                            // Parsing through double normalises the text, so "35" is shown as
                            // "35.0". A non-numeric value throws and is caught, and the label
                            // keeps its old text.
                            double Humidity = Double.parseDouble(value);
                            label_temperature.setText(Humidity + "");
                        } catch (NumberFormatException e) {
                            // Reading skipped.
                        }
                    }
                }
            }
        }

    }

    @Override
    public int showType() {
        return 2;
    }

    @Override
    public boolean isSingle() {
        return false;
    }

    @Override
    public boolean isRead() {
        return false;
    }

}
