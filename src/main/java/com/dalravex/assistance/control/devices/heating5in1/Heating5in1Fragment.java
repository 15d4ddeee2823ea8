/*
 * Shows the five-in-one heating screen by inflating its layout into the container and showing the
 * back button; showType returns 2 to the base fragment.
 */
package com.dalravex.assistance.control.devices.heating5in1;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dalravex.assistance.R;
import com.dalravex.assistance.control.devices.AbstractEqtFragment;

public class Heating5in1Fragment extends AbstractEqtFragment {
    @Override
    public void addView(LayoutInflater inflater, ViewGroup container) {
        inflater.inflate(R.layout.fragment_heating_5in1, container);
        showBackBtn(true);
    }

    @Override
    public int showType() {
        return 2;
    }
}
