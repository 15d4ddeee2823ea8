/*
 * Lets the user pick a colour, a saturation and a level for a dimmable LED, then returns the
 * choice to the calling activity. onCreate fills both the current values and the "pre" values from
 * a JSON argument. initView pushes the pre values into the colour picker and the range bar, and
 * the two listener callbacks overwrite the current values as the user drags. The title bar's done
 * button compares current against pre. If anything changed, or the type argument is "0" or "3", it
 * sets result code 200 with a JSON extra before going back.
 */
package com.dalravex.assistance.my.leddimmble;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.basefragment.BaseTitleFragment;
import com.dalravex.assistance.commom.widget.ColorPickerView;
import com.dalravex.assistance.commom.widget.RangeBar;

import org.json.JSONException;
import org.json.JSONObject;

public class LEDDimmableLightViewFragment extends BaseTitleFragment implements ColorPickerView.OnColorChangedListener, RangeBar.OnRangeBarChangeListener, View.OnClickListener {
    private ColorPickerView mColorPickerView;
    private RangeBar mRangeBar;
    private String jsonString;
    private String type;
    private String label;
    private float color;
    private float colorSaturation;
    /**
     * Level in range-bar units; the JSON form stores it multiplied by ten.
     */
    private int progress;
    private float preColor;
    private float preColorSaturation;
    private int preProgress;
    /**
     * Set only when the "json" argument is empty or "undefined".
     */
    private boolean isFrist;
    private boolean changed;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments!=null){
            jsonString = arguments.getString("json", "");
            // An empty string or the literal "undefined" means there is no prior state, so every
            // value stays 0.
            if (jsonString.length()!=0 && !"undefined".equals(jsonString)){
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    // Integer division: a stored "X1036" of 75 becomes 7, and onClick later writes
                    // it back as 7 * 10, giving "70.0".
                    preProgress = jsonObject.getInt("X1036") / 10;
                    preColor = (float) jsonObject.getDouble("X1034");
                    preColorSaturation = (float) jsonObject.getDouble("X1035");
                    // Current values start equal to the pre values, so an untouched screen
                    // compares equal in onClick.
                    color = preColor;
                    progress = preProgress;
                    colorSaturation = preColorSaturation;

                } catch (JSONException e) {
                    // If parsing fails partway, fields assigned before the failing key keep their
                    // parsed values and the rest stay 0.
                    e.printStackTrace();
                }
            }else {
                isFrist = true;
            }
            label = arguments.getString("label");
            type = arguments.getString("type", "");
        }
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup contentView) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.equipment_led, contentView, false);
        showBackBtn(true);
        initView(viewGroup);
        contentView.addView(viewGroup);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTextV.setText(label);
        label_settingBtn.setText("完成");
        label_settingBtn.setVisibility(View.VISIBLE);
        label_settingBtn.setOnClickListener(this);
    }

    private void initView(ViewGroup viewGroup) {
        mColorPickerView = (ColorPickerView) viewGroup.findViewById(R.id.led_select_color);
        mRangeBar = (RangeBar) viewGroup.findViewById(R.id.led_rangeBar);
        mColorPickerView.setColorChangedListener(this);
        mRangeBar.setOnRangeBarChangeListener(this);
        mColorPickerView.setHSVColor(preColor, preColorSaturation);
        mRangeBar.setValue(preProgress);
    }

    @Override
    public void onColorChanged(float color, float colorSaturation, int which) {
        // The callback's own arguments are not used; the first two elements of getHSVColor()
        // become the current colour and saturation.
        float[] hsvColor = mColorPickerView.getHSVColor();
        this.color = hsvColor[0];
        this.colorSaturation = hsvColor[1];
        Log.e("Stone", "onValueListener(LEDDimmableLightViewFragment.java:100)-->>" +
                "color：" + this.color + "colorSaturation：" + this.colorSaturation);
    }

    @Override
    public void onValueListener(RangeBar rangeBar, int value) {
        // Reads the bar's value directly instead of using the value parameter.
        this.progress = mRangeBar.getValue();
        Log.e("Stone", "onColorChanged(LEDDimmableLightViewFragment.java:108)-->>" + "progress:" + progress);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.label_settingBtn:
                // Exact float comparison, so any drag that moves a value at all counts as a
                // change; types "0" and "3" force a result even when nothing changed.
                if (preColor != color ||
                        preColorSaturation != colorSaturation ||
                        preProgress != progress||"0".equals(type)||"3".equals(type)){
                    Intent intent = new Intent();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // The colour is rounded to one decimal, the saturation to five and the
                        // level (times ten) to one, and each is stored as a string.
                        jsonObject.put("X1034", String.valueOf(changeFloat(color,1)));
                        jsonObject.put("X1035", String.valueOf(changeFloat(colorSaturation,5)));
                        jsonObject.put("X1036", String.valueOf(changeFloat(progress * 10,1)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    intent.putExtra("json",jsonObject.toString());
                    intent.putExtra("type", type);
                    getActivity().setResult(200, intent);
                    Log.e("Stone", "onClick(LEDDimmableLightViewFragment.java:127)-->>" +"修改后返回");
                }

                // Runs whether or not a result was set.
                back();
                break;
            default:break;
        }
    }

    /**
     * Rounds to count decimals by scaling by 10^count, rounding to the nearest integer and
     * dividing back. For example, changeFloat(123.456f, 1) gives round(1234.56) = 1235, then 1235
     * / 10 = 123.5.
     */
    private float changeFloat(float data, int count){
        double y = Math.pow(10, count);
        int num = (int) y;
        return (float) Math.round(data * num) / num;
    }
}
