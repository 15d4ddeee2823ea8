/*
 * Device screen that reuses the Daikin layout and shows the device label as its title with a back
 * button. It leaves view setup and message handling to the base fragment. Unlike the Daikin
 * screen, it reports isRead as true and binds no controls of its own.
 */
package com.dalravex.assistance.control.devices;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrono.assistance.ProtocolMessage;
import com.dalravex.assistance.R;

public class CentralAirConditioningFragment extends AbstractEqtFragment {

    @Override
    public boolean isRead() {
        return true;
    }

    @Override
    public boolean isSingle() {
        return false;
    }

    @Override
    public int showType() {
        return 2;
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup container) {
        // The layout is inflated with attachToRoot false and then added explicitly, so the
        // returned view is the new child and not the container.
        ViewGroup childView = (ViewGroup) inflater.inflate(R.layout.equipment_daikin_air, container, false);
        titleTextV.setText(getDevicesEntity().getLabel());
        showBackBtn(true);
        container.addView(childView);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void updateUI(ProtocolMessage msg) {
        super.updateUI(msg);
    }
}
