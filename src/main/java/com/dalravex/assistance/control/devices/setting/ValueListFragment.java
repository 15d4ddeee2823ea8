/*
 * Shows one list of options for a setting mode, chosen by the "setting" argument, inside
 * VentilatorSettingActivity, and lets the user tick rows. onCreate reads the mode and title and
 * takes the activity's shared VentilatorSettingBean. onViewCreated loads the string array for that
 * mode and pre-ticks rows from the bean's startTime. onItemClick toggles a row under a four-row
 * cap and a minimum circular spacing, and in "starttime" mode the confirm button writes the sorted
 * row indices back to the bean. back() then asks the activity to refresh its settings fragment
 * before popping this one.
 */
package com.dalravex.assistance.control.devices.setting;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.basefragment.BaseTitleFragment;
import com.dalravex.assistance.commom.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ValueListFragment extends BaseTitleFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    private ListView listView;
    private String settingMode;//"runtime"    "space"    "model"    "starttime"    "fun_level"
    private String title;
    private List<String> getDatas;
    private OnButtonPressListener mListener;
    private DataAdapter adapter;
    private VentilatorSettingActivity mActivity;
    private VentilatorSettingBean settingDatas;
    /**
     * Minimum gap between ticked rows, measured as a circular distance over 24 in onItemClick:
     * rows 0 and 3 are refused, rows 0 and 4 are allowed.
     */
    private int taktTime = 4;//设置的时间差


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // The host must be a VentilatorSettingActivity, which also implements
        // OnButtonPressListener; any other host makes these casts throw ClassCastException.
        mActivity = ((VentilatorSettingActivity) getActivity());
        mListener = (OnButtonPressListener) getActivity();

        if (bundle != null) {
            settingMode = bundle.getString("setting", "");
            title = bundle.getString("title", "参数设置");
        }
        // This is the same bean object the activity holds, so values written here are what the
        // activity and its settings fragment see after back().
        settingDatas = mActivity.getSettingBean();
    }


    @Override
    public void addView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false and the view is then added explicitly, so it is attached exactly
        // once.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_value_list, container, false);
        showBackBtn(true);
        container.addView(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only start-time mode gets a visible confirm button, so onClick, the path that writes to
        // the bean, only runs in that mode.
        if ("starttime".equals(settingMode)) {
            label_settingBtn.setText("确定");
            label_settingBtn.setVisibility(View.VISIBLE);
            label_settingBtn.setOnClickListener(this);
        }
        titleTextV.setText(title);

        listView = (ListView) view.findViewById(R.id.value_setting);
        listView.setOnItemClickListener(this);
        String startTime = settingDatas.getStartTime();
        List<Integer> haveChoose = new ArrayList<>();
        // startTime is a comma list of row indices such as "2,8,14", which ticks rows 2, 8 and 14;
        // the empty default ticks nothing. This seeding runs for every mode, and a piece that is
        // not an integer throws NumberFormatException.
        if (!"".equals(startTime)) {
            for (String s : startTime.split(",")) {
                haveChoose.add(Integer.valueOf(s));
            }
        }
        getDatas = getData(settingMode);
        // The adapter keeps haveChoose itself as its selection list, so every later add, remove or
        // sort acts on this one list.
        adapter = new DataAdapter(getDatas, getActivity(), haveChoose);
        listView.setAdapter(adapter);

    }


    @Override
    public void back() {
        // The activity refreshes its settings fragment before this fragment is popped.
        mListener.onOKButtonPressed(0);//刷新数据
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();//pop是退出回退栈
        }
    }


    /**
     * Each known mode maps to one string-array resource; an unknown mode yields an empty list and
     * so an empty ListView.
     */
    private List<String> getData(String settingMode) {
        List<String> datas = new ArrayList<>();
        switch (settingMode) {
            case "runtime":
                datas = changeDatas(getResources().getStringArray(R.array.runtime));
                break;
            case "space":
                datas = changeDatas(getResources().getStringArray(R.array.room_area));
                break;
            case "model":
                datas = changeDatas(getResources().getStringArray(R.array.device_model));
                break;
            case "starttime":
                datas = changeDatas(getResources().getStringArray(R.array.start_time));
                break;
            case "fun_level":
                datas = changeDatas(getResources().getStringArray(R.array.fun_speed));
                break;
            default:
                break;
        }
        return datas;
    }


    /**
     * Copied into an ArrayList so the result is a growable list rather than a fixed-size view of
     * the array.
     */
    private List<String> changeDatas(String[] devices) {
        List<String> list = new ArrayList<>();
        //array to list
        Collections.addAll(list, devices);
        return list;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping a ticked row always unticks it; the cap and spacing checks apply only when
        // adding.
        if (adapter.isItemSelected(position)) {
            adapter.removeSelected(position);
        } else {
            List<Integer> selectedList = adapter.getSeleteds();
            // At most four rows may be ticked; a fifth tap is refused with a toast and leaves the
            // selection unchanged.
            if (selectedList.size() == 4) {
                ToastUtil.showMessage(getActivity(), "只能设置4个开启时间");
                return ;
            }
            for (int i = 0; i < selectedList.size(); i++) {
                // Distance is taken around a 24-step circle. Rows 2 and 7 give 5 and pass; rows 1
                // and 22 give 21, then 24 - 21 = 3, which is below taktTime and is refused. The
                // same check runs whatever the mode.
                int space = Math.abs(selectedList.get(i) - position);
                if (space > 12) {
                    space = 24 - space;//选中的时间相减如果大于12 就是24-这个数  比如0点和23点 相减是1 小于所限制的3小时
                    if (space < taktTime) {
                        ToastUtil.showMessage(getActivity(), "设置开启时间需间隔大于3小时");
                        return;
                    }
                } else {
                    if (space < taktTime) {
                        ToastUtil.showMessage(getActivity(), "设置开启时间需间隔大于3小时");
                        return;
                    }
                }
            }
            adapter.addSelected(position);
        }


        // The early returns skip this redraw because they change nothing.
        adapter.notifyDataSetChanged();


    }


    /**
     * Routes one value to the bean field for the given mode; an unknown mode writes nothing.
     */
    private void setData(String settingMode, String data) {
        switch (settingMode) {
            case "runtime":
                settingDatas.setRuntime(data);
                break;
            case "space":
                settingDatas.setRoomArea(data);
                break;
            case "model":
                settingDatas.setDeviceModel(data);
                break;
            case "starttime":
                settingDatas.setStartTime(data);
                break;
            case "fun_level":
                settingDatas.setFunSpeed(data);
                break;
            default:
                break;
        }
    }


    /**
     * Renders the option strings and marks a row as ticked when its position is in seleteds, so
     * selection is stored by row position, not by text.
     */
    private class DataAdapter extends BaseAdapter {

        private List<String> datas;
        private Context context;
        private List<Integer> seleteds;

        /**
         * There is no duplicate check here; onItemClick only calls this for a position that is not
         * already ticked.
         */
        public void addSelected(int index) {
            seleteds.add(index);
        }

        /**
         * The parameter is an Integer, so remove acts on the value, not the index: removing 8 from
         * [2, 8, 14] leaves [2, 14] instead of removing the element at index 8.
         */
        public void removeSelected(Integer item) {
            if (seleteds.contains(item)) {
                seleteds.remove(item);
            }
        }

        public boolean isItemSelected(int item) {
            return seleteds.contains(item);
        }

        /**
         * Returns the live list, so sorting it in onClick also reorders the adapter's selection.
         */
        public List<Integer> getSeleteds() {
            return seleteds;
        }

        public DataAdapter(List<String> datas, Context context, List<Integer> seleteds) {
            this.datas = datas;
            this.context = context;
            this.seleteds = seleteds;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public String getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A recycled row reuses the views found when it was first inflated, kept in its tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.item_setting, null);
                viewHolder.checkecImage = (ImageView) convertView.findViewById(R.id.setting_checked);
                viewHolder.tvLabel = (TextView) convertView.findViewById(R.id.setting_label);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Both branches set the image so a recycled row never keeps the previous row's check
            // mark.
            if (seleteds.contains(position)) {
                viewHolder.checkecImage.setImageResource(R.mipmap.single_checked);
            }else{
                viewHolder.checkecImage.setImageResource(R.mipmap.single_unchecked);
            }

            viewHolder.tvLabel.setText(datas.get(position));
            return convertView;
        }

        private class ViewHolder {
            private ImageView checkecImage;
            private TextView tvLabel;
        }
    }


    /**
     * Implemented by the host activity; callers in this fragment pass 0, and the activity's
     * implementation does not read the value.
     */
    public interface OnButtonPressListener {
        void onOKButtonPressed(int parkID);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.label_settingBtn:
                List<Integer> integers = adapter.getSeleteds();
                // Sorted ascending so the stored string is ordered: rows tapped as 14, 2, 8 are
                // saved as "2,8,14".
                Collections.sort(integers, new Comparator<Integer>() {
                    @Override
                    public int compare(Integer o1, Integer o2) {
                        return o1.compareTo(o2);
                    }
                });
                StringBuilder builder = new StringBuilder();
                // Commas go only between items, so one selection gives "5" and none gives the
                // empty string, which onViewCreated reads back as no selection.
                for (int i = 0; i < integers.size(); i++) {
                    if (i != 0) {
                        builder.append(",");
                    }
                    builder.append(integers.get(i));
                }
                settingDatas.setStartTime(builder.toString());
                Log.e("Stone", "onClick(ValueListFragment.java:220)-->>"+settingDatas.toString());
                // Leaves through back(), which triggers the activity refresh before the pop.
                back();
                break;
        }
    }
}
