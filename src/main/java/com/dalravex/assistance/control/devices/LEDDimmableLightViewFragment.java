/*
 * Controls a dimmable colour LED with a colour picker for hue and saturation and a range bar for
 * brightness. Each change on either widget sends a colour request carrying all three values.
 * updateUI stores the level, hue and saturation from a status message, then pushes them back into
 * both widgets through initUI. It also reports an open, closed or waiting status from the stored
 * level.
 */
package com.dalravex.assistance.control.devices;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;
import com.dalravex.assistance.GlobalVariable;
import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.widget.ColorPickerView;
import com.dalravex.assistance.commom.widget.RangeBar;
import com.dalravex.assistance_core.utils.LogUtil;

public class LEDDimmableLightViewFragment extends AbstractEqtFragment implements ColorPickerView.OnColorChangedListener {

    private ColorPickerView mColorPickerView;
    private RangeBar mRangeBar;
    /**
     * -1 means no level has been received yet; in that state updateUI reports Devices_wait.
     */
    private int mLevel = -1;
    /**
     * mH and mS stay 0 until a status message with both values arrives.
     */
    private float mH;
    private float mS;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup container) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.equipment_led, container, false);
        titleTextV.setText(getDevicesEntity().getLabel());//设置标题
        mColorPickerView = (ColorPickerView) root.findViewById(R.id.led_select_color);
        mRangeBar = (RangeBar) root.findViewById(R.id.led_rangeBar);
        showBackBtn(true);
        container.addView(root);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mColorPickerView.setColorChangedListener(this);
        // Runs initUI only after addView has assigned both widgets; initUI returns early if the
        // range bar is missing.
        initUI();
    }


    /**
     * 初始化UI
     */
    private void initUI() {
        if (mRangeBar == null) return;
        // The bar value is scaled by 10 before sending, for example 7 becomes level 70. Hue and
        // saturation are taken from the picker's current colour, so moving the bar changes only
        // brightness.
        mRangeBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onValueListener(RangeBar rangeBar, int value) {
                float[] hsv = mColorPickerView.getHSVColor();
                int level = value * 10;
                action(hsv[0], hsv[1], level);
            }
        });
        if (mColorPickerView != null) {
            mColorPickerView.setHSVColor(mH, mS);
            Log.e("Nimbus", "initUI(LEDDimmableLightViewFragment.java:87)-->>" + "mH:" + mH + "mS:" + mS);
        }
        //等级上限为10
        if (mLevel > 10) mLevel = 10;
        if (mRangeBar != null) mRangeBar.setValue(mLevel);
    }

    @Override
    public void updateUI(ProtocolMessage message) {
        super.updateUI(message);
        if (message != null && !message.empty()) {
            // All three attributes must be present; a message with only some of them leaves the
            // stored values and widgets as they were.
            if (message.getAttr().existAttr(HA_ATTRID_E.HA_ATTRID_LEVEL)
                    && message.getAttr().existAttr(HA_ATTRID_E.HA_ATTRID_LED_H)
                    && message.getAttr().existAttr(HA_ATTRID_E.HA_ATTRID_LED_S)) {
                mLevel = Integer.parseInt(message.getAttr().getValue(HA_ATTRID_E.HA_ATTRID_LEVEL));
                mH = Float.parseFloat(message.getAttr().getValue(HA_ATTRID_E.HA_ATTRID_LED_H));
                mS = Float.parseFloat(message.getAttr().getValue(HA_ATTRID_E.HA_ATTRID_LED_S));
                // Calling initUI again also registers a new range bar listener each time a full
                // status arrives.
                initUI();
            }
        }
        // Derived from the stored level even when this message carried no level: 5 gives open, 0
        // gives closed, -1 gives wait.
        String status = GlobalVariable.Devices_wait;
        if (mLevel > 0) {
            status = GlobalVariable.Devices_open;
        } else if (mLevel == 0) {
            status = GlobalVariable.Devices_close;
        }
        notification(status, "");
    }

    @Override
    public void updateError(ProtocolMessage message) {
        super.updateError(message);
        String error = message.getError();
        // An error always reports the waiting status together with the error text.
        notification(GlobalVariable.Devices_wait, error);
        LogUtil.e("LEDDimmableLightViewFragment", "updateError");

    }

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


    /**
     * 颜色改变监听器
     *
     * @param h float
     * @param s float
     * @param v int
     */
    @Override
    public void onColorChanged(float h, float s, int v) {
        // Keeps the range bar's current brightness, scaled by 10 as in the bar listener.
        action(h, s, mRangeBar.getValue() * 10);
    }

    /**
     * 控制设备变换颜色
     *
     * @param h float
     * @param s float
     * @param v float
     */
    private void action(float h, float s, float v) {
        ProtocolMessage message = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
        ControlXML control = message.getAttrEditable();
        control.setEqName(getDevicesEntity().getName());
        control.setCmdId(HA_CMDID_E.HA_CMDID_DEV_COLOR);
        control.setValue(HA_ATTRID_E.HA_ATTRID_LED_H, String.valueOf(h));
        control.setValue(HA_ATTRID_E.HA_ATTRID_LED_S, String.valueOf(s));
        // v is a float, so an integer level 70 is sent as the string "70.0"; h and s are formatted
        // the same way.
        control.setValue(HA_ATTRID_E.HA_ATTRID_LED_V, String.valueOf(v));
        action(message);
    }

}
