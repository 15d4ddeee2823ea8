/*
 * List adapter for setting rows: each row shows a setting's name in a text view and its value on a
 * button. Tapping the button hands the row position and the whole backing list to an optional
 * OnSettingClickListener. setList swaps in a new list and refreshes the view, and rows are
 * recycled through a ViewHolder kept in each view's tag.
 */
package com.dalravex.assistance.control.devices;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dalravex.assistance.R;

import java.util.List;

public class LvAdapterDaikinAir extends BaseAdapter {
    private Context context;
    /**
     * Read directly by every adapter method, so it must be non-null before the list view asks for
     * a count.
     */
    private List<SettingData> list;
    private OnSettingClickListener onSettingClickListener;

    public void setOnSettingClickListener(OnSettingClickListener onSettingClickListener) {
        this.onSettingClickListener = onSettingClickListener;
    }

    public LvAdapterDaikinAir(Context context, List<SettingData> list) {
        this.context = context;
        this.list = list;
    }

    public void setList(List<SettingData> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SettingData getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder in the tag, so findViewById runs only when
        // a row is first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_daikin_air, null);
            holder = new ViewHolder();
            holder.tvStyle = convertView.findViewById(R.id.item_mode_style);
            holder.btSetting = convertView.findViewById(R.id.item_mode_setting);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvStyle.setText(list.get(position).getSettingName());
        holder.btSetting.setText(list.get(position).getSettingValue());
        // The listener is set again on every bind, so a recycled button reports its current
        // position and not the one it was first created for.
        holder.btSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, taps are ignored.
                if (onSettingClickListener != null) {
                    // The listener receives the list field as it is at tap time, which after
                    // setList is the new list.
                    onSettingClickListener.onSetting(position, list);
                }
            }
        });
        return convertView;
    }

    public interface OnSettingClickListener {
        void onSetting(int position, List<SettingData> list);
    }

    class ViewHolder {
        TextView tvStyle;
        Button btSetting;
    }

}
