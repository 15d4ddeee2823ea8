/*
 * Titled screen whose body is only the inflated camera_net_setting_second layout; it adds no logic
 * of its own.
 */
package com.dalravex.assistance.my.camera;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.basefragment.BaseTitleFragment;

public class CheckPowerFragment extends BaseTitleFragment {
    @Override
    public void addView(LayoutInflater inflater, ViewGroup container) {
        inflater.inflate(R.layout.camera_net_setting_second, container);
    }

}
