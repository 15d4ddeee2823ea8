package com.dalravex.assistance.commom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * Wheel picker over a list of strings: the platform NumberPicker with the display values swapped
 * in whole and the current string read back.
 */
public class NumberPickerView extends NumberPicker {
    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the given strings, keeping the current index when it still fits. */
    public void refreshByNewDisplayedValues(String[] values) {
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(values.length - 1, 0));
        setDisplayedValues(values.length == 0 ? null : values);
        setWrapSelectorWheel(false);
    }

    /** The string at the current index, or null when no strings are shown. */
    public String getContentByCurrValue() {
        String[] values = getDisplayedValues();
        return values == null ? null : values[getValue()];
    }
}
