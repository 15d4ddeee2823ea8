/*
 * Read-only panel for an environment sensor showing temperature, humidity, PM2.5 and light.
 * addView inflates the layout and keeps a label and an icon text view for each reading, and
 * onViewCreated applies the shared typeface to the icons. onStart sets isInit and requests a read,
 * and updateUI copies each non-empty reading into its label.
 */
package com.dalravex.assistance.control.devices;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.ProtocolMessage;
import com.dalravex.assistance.R;

public class PMViewFragment extends AbstractEqtFragment {


    private TextView label_temp;
    private TextView font_temp;
    private TextView label_sunny;
    private TextView font_sunny;
    private TextView label_humidity;
    private TextView font_humidity;
    private TextView label_pm;
    private TextView font_pm;
    /**
     * Holds the last attributes received, so a call to updateUI with a null message redraws the
     * previous values.
     */
    private ControlXML mAttr = null;
    /**
     * Set in onStart before read(). Until then updateUI stores attributes in mAttr but writes no
     * labels.
     */
    private boolean isInit = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup parent) {
        ViewGroup root = (ViewGroup) inflater.inflate(
                R.layout.equipment_pm, parent, false);

        //设置标题
        titleTextV.setText(getDevicesEntity().getLabel());

        font_temp = (TextView) root.findViewById(R.id.font_temp);
        label_temp = (TextView) root.findViewById(R.id.label_temp);
        font_sunny = (TextView) root.findViewById(R.id.font_sunny);
        label_sunny = (TextView) root.findViewById(R.id.label_sunny);
        font_humidity = (TextView) root.findViewById(R.id.font_humidity);
        label_humidity = (TextView) root.findViewById(R.id.label_humidity);
        font_pm = (TextView) root.findViewById(R.id.font_pm);
        label_pm = (TextView) root.findViewById(R.id.label_pm);

        showBackBtn(true);

        parent.addView(root);
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        font_temp.setTypeface(typeface);
        font_sunny.setTypeface(typeface);
        font_humidity.setTypeface(typeface);
        font_pm.setTypeface(typeface);
    }
    @Override
    public void onStart() {
        super.onStart();
        isInit = true;
        read();
    }

    @Override
    public void updateUI(ProtocolMessage msg) {
        super.updateUI(msg);
        if (null != msg) {
            mAttr = msg.getAttr();
        }
        // Each reading is written only if it is non-empty, so an empty value leaves the label with
        // its earlier text. For example, a reply with temperature "26" and an empty PM2.5 updates
        // only the temperature label.
        if (mAttr != null) {
            String attr = mAttr.getValue(HA_ATTRID_E.HA_ATTRID_CUR_TEMP);
            if (!attr.isEmpty() && isInit) {
                label_temp.setText(attr);
            }
            attr = mAttr.getValue(HA_ATTRID_E.HA_ATTRID_HUMIDITY);
            if (!attr.isEmpty() && isInit) {
                label_humidity.setText(attr);
            }
            attr = mAttr.getValue(HA_ATTRID_E.HA_ATTRID_PM25);
            if (!attr.isEmpty() && isInit) {
                label_pm.setText(attr);
            }
            // The light reading goes to the label_sunny view.
            attr = mAttr.getValue(HA_ATTRID_E.HA_ATTRID_CUR_LIGHT);
            if (!attr.isEmpty() && isInit) {
                label_sunny.setText(attr);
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
