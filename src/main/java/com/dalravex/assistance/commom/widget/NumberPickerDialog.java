/*
 * Shows a popup with a NumberPickerView over a list of strings, plus a label and cancel and
 * confirm buttons. The constructor builds the window and fills the picker; setValue, setLabel and
 * setData then adjust it. showAtLocation dims the host activity window to half opacity. The popup
 * registers itself as its own dismiss listener, so any dismissal restores full opacity. Confirming
 * hands the selected string to the OnPickListener, if one is set, and then closes the popup.
 */
package com.dalravex.assistance.commom.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppConfig;

import java.util.List;

public class NumberPickerDialog extends PopupWindow implements View.OnClickListener,PopupWindow.OnDismissListener{
    private NumberPickerView pickerView;
    private TextView tv_label_apart;
    private Context context;
    private List<String> list_datas;
    private OnPickListener listener;
    /**
     * The context must be an AppCompatActivity, because init casts it to Activity for sizing and
     * the dimming code casts it to AppCompatActivity.
     */
    public  NumberPickerDialog(Context context,List<String> list_datas){
        super(context);
        this.context=context;
        this.list_datas=list_datas;
        init(context);
        this.setOnDismissListener(this);
    }

    private void init(Context context){
        this.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff")));
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.number_picker_view);
        // Height is two thirds of the window width, not of its height; for example, a 1080 px wide
        // window gives a 720 px tall popup.
        this.setHeight(AppConfig.getWindowWidth((Activity) context)*2/3);
        this.setWidth(AppConfig.getWindowWidth((Activity) context));

        View root= View.inflate(context, R.layout.dialog_water_heating,null);
        pickerView = ButterKnife.findById(root,R.id.picker_water_heating);
        tv_label_apart=ButterKnife.findById(root,R.id.tv_label_apart);
        Button btn_picker_cancel=ButterKnife.findById(root,R.id.btn_picker_cancel);
        Button btn_picker_certain=ButterKnife.findById(root,R.id.btn_picker_certain);
        btn_picker_cancel.setOnClickListener(this);
        btn_picker_certain.setOnClickListener(this);
        // The picker works by position, so list order is the order of choices, and the indexes
        // used in setValue line up with it.
        String[] values = list_datas.toArray(new String[list_datas.size()]);
        pickerView.refreshByNewDisplayedValues(values);

        this.setContentView(root);


    }

    public void setValue(String value){
        // A value not in the list is ignored and the picker keeps its position; when the list has
        // duplicates, the first match wins.
        if(list_datas.indexOf(value)!=-1){
            pickerView.setValue(list_datas.indexOf(value));
        }
    }

    public void setLabel(String label){
        tv_label_apart.setText(label);
    }

    /**
     * Replaces the list that setValue searches as well as the displayed values, so the two stay in
     * step.
     */
    public void setData(List<String> list_datas){
        this.list_datas=list_datas;
        String[] values = list_datas.toArray(new String[list_datas.size()]);
        pickerView.refreshByNewDisplayedValues(values);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_picker_cancel:
                this.dismiss();
                break;
            case R.id.btn_picker_certain:
                // The listener receives the string at the picker's current position, not its
                // index.
                String key=pickerView.getContentByCurrValue();
                if(listener!=null) listener.onPick(key);
                this.dismiss();
                break;
        }
    }



    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        WindowManager.LayoutParams wl = ((AppCompatActivity)context).getWindow().getAttributes();
        wl.alpha = 0.5f; //这句就是设置窗口里控件的透明度的．０.０全透明．１.０不透明．
        ((AppCompatActivity)context).getWindow().setAttributes(wl);
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams wl = ((AppCompatActivity)context).getWindow().getAttributes();
        wl.alpha = 1.000f; //这句就是设置窗口里控件的透明度的．０.０全透明．１.０不透明．
        ((AppCompatActivity)context).getWindow().setAttributes(wl);
    }


    /**选择完成后回调*/
    public interface OnPickListener{
        public void onPick(String key);

    }

    public void setListener(OnPickListener listener) {
        this.listener = listener;
    }
}
