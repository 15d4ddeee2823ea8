/*
 * Lists the current gateway's code-library devices and lets the user open one for editing, go to
 * the type screen to add one, or long-press to select several for deletion. A long press switches
 * the adapter into checkbox mode with an empty selection; the delete button leaves that mode and
 * starts one thread per selected row. Each thread removes the device on the server and then
 * downloads the config, and the handler writes that config, reloads the list from the database and
 * refreshes the adapter. The adapter reads the list_device field on every call, so reassigning the
 * field followed by notifyDataSetChanged is enough to show reloaded data.
 */
package com.dalravex.assistance.my.encoding;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.basefragment.BaseRefreshFragment;
import com.dalravex.assistance.commom.util.TypefaceUtil;
import com.dalravex.assistance.commom.util.UIHelper;
import com.dalravex.assistance.commom.widget.ProgressBarDialog;
import com.dalravex.assistance_core.dbbean.DevicesEntity;
import com.dalravex.assistance_core.dbbean.IconStyleEntity;
import com.dalravex.assistance_core.dbhelper.DBManager;
import com.dalravex.assistance_core.httpbaen.ConfigEntity;
import com.dalravex.assistance_core.httphelper.DevicesHttp;
import com.dalravex.assistance_core.httphelper.HttpMessageEntity;
import com.dalravex.assistance_core.manager.ZytCore;
import com.dalravex.assistance_core.utils.FontUtil;
import com.dalravex.assistance_core.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class EncodeSettingFragment extends BaseRefreshFragment  implements AdapterView.OnItemLongClickListener, View.OnClickListener, AdapterView.OnItemClickListener {
    private Bundle bundle;
    private DBManager dbManager;
    private ZytCore zytCore;
    /**
     * Replaced, not refilled, on each reload; the adapter always reads the current field.
     */
    private List<DevicesEntity> list_device;
    private ListView lv_encode_setting;
    private ListDeviceAdapter adapterDeviceLv;
    private FontUtil fontUtil;
    private ProgressBarDialog progressBar;
    private final int DELETE_DEVICE = 0;
    /**
     * Adapter positions of the rows currently checked in multi-select mode; the delete handler
     * reads items from these positions.
     */
    private List<Integer> list_position = new ArrayList<>();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbManager = AppContext.getDBManager();
        zytCore = AppContext.getZytCore();
        fontUtil = AppContext.getFontUtil();
        progressBar = new ProgressBarDialog(getActivity(), R.style.progress_bar_dialog);
        bundle = getArguments();
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup container) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_encode_delete, container);
        lv_encode_setting = (ListView) view.findViewById(R.id.lv_encode_setting);
        view.removeView(lv_encode_setting);
        showBackBtn(true);
    }

    @Override
    public void refresh() {
        // Clearing touches only the old list object before the field is pointed at a freshly
        // loaded one; the pull-to-refresh indicator is stopped afterwards.
        list_device.clear();
        list_device = dbManager.getEncodeDevices(AppContext.getZytInfo().getGwID());
        ((ListDeviceAdapter) lv_encode_setting.getAdapter()).notifyDataSetChanged();
        mPtrFrame.setRefreshing(false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTextV.setText("编码库设备设置");
        font_settingBtn.setVisibility(View.VISIBLE);
        font_settingBtn.setOnClickListener(this);
        label_settingBtn.setOnClickListener(this);
        // In normal mode only the add button is visible; the delete button is shown only in
        // multi-select mode.
        label_settingBtn.setText("刪除");
        lv_encode_setting.setOnItemLongClickListener(this);
        lv_encode_setting.setOnItemClickListener(this);
        adapterDeviceLv = new ListDeviceAdapter();
        // The adapter is attached only when the database returns a list, since getCount would call
        // size() on it.
        list_device = dbManager.getEncodeDevices(AppContext.getZytInfo().getGwID());
        if (list_device != null)
            lv_encode_setting.setAdapter(adapterDeviceLv);
    }

    private boolean isMulDelete = false;

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        isMulDelete = true;
        list_position.clear();
        label_settingBtn.setVisibility(View.VISIBLE);
        font_settingBtn.setVisibility(View.GONE);
        adapterDeviceLv.notifyDataSetChanged();
        return true;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs once per successful removal: the config is written first, then the list is
            // reloaded, so the reload sees the written data.
            if (msg.what == DELETE_DEVICE) {
                String downloadConfig = (String) msg.obj;
                ConfigEntity entity = new ConfigEntity();
                entity.init(downloadConfig, zytCore.getmZytInfo().getGwID());
                entity.writeData();
                list_device.clear();
                list_device = dbManager.getEncodeDevices(AppContext.getZytInfo()
                        .getGwID());
                adapterDeviceLv.notifyDataSetChanged();
                progressBar.dismiss();
            }
        }


    };

    /**
     * 删除设备
     */
    private void deleteDevice(List<Integer> list_position) {
        // Multi-select mode ends before any removal starts, hiding the checkboxes; the selection
        // list itself is not cleared here.
        isMulDelete = false;
        label_settingBtn.setVisibility(View.GONE);
        font_settingBtn.setVisibility(View.VISIBLE);
        adapterDeviceLv.notifyDataSetChanged();
        for (Integer position : list_position) {
            LogUtil.e("position", position + "");
            // Each item is read from the adapter on this thread before its worker starts, so the
            // worker holds the entity even if the list is reloaded meanwhile.
            final DevicesEntity devicesEntity = (DevicesEntity) lv_encode_setting.getAdapter().getItem(position);
            LogUtil.e("devicesEntity", devicesEntity.getName());
            Runnable removeEquipmentRun = new Runnable() {
                @Override
                public void run() {
                    // The server removal is keyed by the device name, not by its label.
                    HttpMessageEntity obj = DevicesHttp.getInstance()
                            .removeEquipment(devicesEntity.getName());
                    // Success needs both a response and its mSuccess flag; anything else takes the
                    // failure branch.
                    if (obj != null && obj.mSuccess) {
                        // Downloads are sent one at a time, so messages arrive in download order.
                        synchronized (handler) {
                            String downloadConfig = DevicesHttp.getInstance().downloadConfig(
                                    zytCore.getmZytInfo().getClientID());
                            Message message = handler.obtainMessage();
                            message.obj = downloadConfig;
                            message.what = EncodeSettingFragment.this.DELETE_DEVICE;
                            handler.sendMessage(message);
                        }
                    } else {
                        // This branch runs on the worker thread, so the Toast is shown on the main thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(), "删除设备失败", Toast.LENGTH_SHORT).show();
                                progressBar.dismiss();
                            }
                        });


                    }

                }
            };
            // Every selected device gets its own thread, so removals run concurrently and complete
            // in no fixed order.
            Thread removeEquipmentThread = new Thread(removeEquipmentRun);
            removeEquipmentThread.start();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.label_settingBtn://删除
                // With an empty selection the loop in deleteDevice starts no thread and only the
                // mode is reset.
                deleteDevice(list_position);
                break;
            case R.id.tv_font_setting:
                // Opens the type screen with no arguments on the same content container, adding it
                // to the back stack.
                UIHelper.replaceFragmentToBack(getActivity(), R.id.fl_content_mine, EncodeTypeFragment.class.getName(), null);
                break;
        }
    }

    @Override
    public void back() {
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * 设备列表适配器
     */
    private class ListDeviceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list_device.size();
        }

        @Override
        public Object getItem(int position) {
            return list_device.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just the positions, since the entities are looked up by index.
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Reused rows already carry their ViewHolder as the tag, so findViewById runs only for
            // newly inflated rows.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.encode_listview_item, null);
                holder.tv_font_encode_setting = (TextView) convertView.findViewById(R.id.tv_font_encode_setting);
                holder.tv_label_encode_setting = (TextView) convertView.findViewById(R.id.tv_label_encode_setting);
                holder.cb_encode_setting = (CheckBox) convertView.findViewById(R.id.cb_encode_setting);
                convertView.setTag(holder);
            }
            // The row icon style is chosen by the device's custom icon and supplies both the glyph
            // and its color.
            IconStyleEntity iconStyleEntity = fontUtil.getDevicesIcon(list_device.get(position).getCustom_icon());
            holder.tv_font_encode_setting.setText(fontUtil.getIcon(iconStyleEntity.getNews_image()));
            holder.tv_font_encode_setting.setTypeface(TypefaceUtil.getFontTypeface());
            holder.tv_font_encode_setting.setTextColor(fontUtil.getColor(iconStyleEntity.getDef_color()));
            holder.tv_label_encode_setting.setText(list_device.get(position).getLabel());
            // Rows are recycled, so the previous listener is detached before the box is set to
            // this row's selection state.
            holder.cb_encode_setting.setOnCheckedChangeListener(null);
            // The checkbox mirrors membership in list_position, e.g. with [0, 3] stored only rows
            // 0 and 3 appear checked.
            holder.cb_encode_setting.setChecked(list_position.contains(position));
            if (isMulDelete) {
                holder.cb_encode_setting.setVisibility(View.VISIBLE);
                //设置选中事件
                holder.cb_encode_setting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Unchecking takes the position out again, so only checked rows are deleted.
                        if (isChecked) {
                            list_position.add(position);

                        } else {
                            // The cast selects remove(Object) instead of remove(int); with [5]
                            // stored and position 5 it removes the value 5 rather than the element
                            // at index 5.
                            list_position.remove((Integer) position);
                        }
                    }
                });
            } else {
                holder.cb_encode_setting.setVisibility(View.GONE);

            }

            return convertView;

        }
    }

    class ViewHolder {
        TextView tv_font_encode_setting;
        TextView tv_label_encode_setting;
        CheckBox cb_encode_setting;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the save screen in modify mode with the tapped device; no type id is passed, so
        // saving there uses the device's own haid and icon.
        DevicesEntity devicesEntity = list_device.get(position);
        Bundle bundle = new Bundle();
        bundle.putParcelable("device", devicesEntity);
        bundle.putBoolean("isModify", true);
        UIHelper.replaceFragmentToBack(getActivity(), R.id.fl_content_mine, EncodeSaveFragment.class.getName(), bundle);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
