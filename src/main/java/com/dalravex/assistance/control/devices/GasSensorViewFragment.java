/*
 * Device fragment that inflates nothing in addView, passes isRead, isSingle and control straight
 * to AbstractEqtFragment, and changes only showType, to 1.
 */
package com.dalravex.assistance.control.devices;

import android.view.LayoutInflater;
import android.view.ViewGroup;

public class GasSensorViewFragment extends AbstractEqtFragment {
    @Override
    public void addView(LayoutInflater inflater, ViewGroup container) {

    }

    @Override
    public boolean isRead() {
        return super.isRead();
    }

    @Override
    public boolean isSingle() {
        return super.isSingle();
    }

    @Override
    public void control(String value) {
        super.control(value);
    }

    @Override
    public int showType() {
        return 1;
    }
}
