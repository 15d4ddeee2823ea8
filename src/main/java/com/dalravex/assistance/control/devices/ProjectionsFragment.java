/*
 * Declares a device panel whose addView adds nothing, so it shows no controls of its own.
 */
package com.dalravex.assistance.control.devices;

import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * 投影控制面板
 */

public class ProjectionsFragment extends AbstractEqtFragment {
    @Override
    public void addView(LayoutInflater inflater, ViewGroup container) {

    }

}
