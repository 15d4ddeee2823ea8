/*
 * Shows the lines of one water heating device as a list with a switch and a set-point button per
 * line, plus a master switch and master set point that address all lines at once. onCreate loads
 * the lines from the local database and builds the temperature choices before it makes the adapter
 * and dialogs from them. onResume then reads the lines one by one: each reply passes through
 * updateUI, which redraws the matching visible row and requests the next line. User actions become
 * request messages built by ctrlCmd, each carrying a line number. Pull to refresh downloads the
 * configuration on a pool thread, and the main-thread handler then reloads the lines and redraws
 * the list.
 */
package com.dalravex.assistance.control.devices.heating;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;
import com.solrono.assistance.zyt;
import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.util.ThreadPoolUtil;
import com.dalravex.assistance.commom.util.ToastUtil;
import com.dalravex.assistance.commom.widget.NumberPickerDialog;
import com.dalravex.assistance.control.devices.AbstractEqtFragment;
import com.dalravex.assistance_core.dbbean.DevicesEntity;
import com.dalravex.assistance_core.dbbean.DevicesExtParamEntity;
import com.dalravex.assistance_core.dbbean.SpacesEntity;
import com.dalravex.assistance_core.httpbaen.ConfigEntity;
import com.dalravex.assistance_core.httphelper.DevicesHttp;
import com.dalravex.assistance_core.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The adapter and handler are inner classes because they use the fragment's list_temp, master_sw,
 * lv_water_heating and ctrlCmd directly.
 */
public class HeatingPlantFragment extends AbstractEqtFragment{
    @BindView(R.id.btn_water_heating)
    Button btn_water_heating;
    @BindView(R.id.sw_water_heating)
    SwitchCompat sw_water_heating;
    @BindView(R.id.lv_water_heating)
    ListView lv_water_heating;
    @BindView(R.id.tv_master_on_off)
    TextView tv_master_on_off;
    @BindView(R.id.sr_water_heating)
    SwipeRefreshLayout sr_water_heating;
    /**
     * The only message the handler acts on; it is sent once the configuration download has
     * finished.
     */
    private static final int REFRESH = 0;
    /**
     * Index into list_dev_apart of the line last requested in the read sequence that onResume
     * starts; every message reaching updateUI advances it until it reaches the last index.
     */
    private int count = 0;
    /**
     * Becomes true when any line reports on; only onResume sets it back to false, and updateUI
     * copies it to the master switch.
     */
    private boolean master_sw = false;
    /**
     * Master dialog for the set point of all lines; the dialog for single rows lives in the
     * adapter.
     */
    private NumberPickerDialog dialog;
    private LvAdapterWaterHeating adapter;
    /**
     * One entry per line, whose ext value is the line number sent in requests; the adapter holds
     * the same list, and the handler replaces both references together.
     */
    private List<DevicesExtParamEntity> list_dev_apart = new ArrayList<>();
    /**
     * Picker labels shared by the master dialog and the row dialog.
     */
    private List<String> list_temp;
    private Unbinder unbinder;
    private String device_uuid;
    private String gateway_uuid;
    /**
     * Bound to the main looper, so a refresh that finishes on a pool thread updates views on the
     * UI thread.
     */
    private WaterHeatingHandler handler = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new WaterHeatingHandler(Looper.getMainLooper());
        // Runs before the adapter and dialog below are built, since both use list_temp and the
        // adapter also takes list_dev_apart.
        initData();
        adapter = new LvAdapterWaterHeating(getActivity(), list_dev_apart);
        dialog = new NumberPickerDialog(getActivity(), list_temp);
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup container) {
        // The layout is inflated without attaching, then added to the container the base class
        // passes in.
        View rootView = inflater.inflate(R.layout.dev_water_heating_fragment, container, false);
        showBackBtn(true);
        unbinder = ButterKnife.bind(this, rootView);
        container.addView(rootView);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTextV.setText(getDevicesEntity().getLabel());
        lv_water_heating.setAdapter(adapter);
        iconSetting.setVisibility(View.VISIBLE);
        // The settings icon opens HeatingPlantAddActivity with the current device entity under the
        // extra "device".
        iconSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DevicesEntity entity = getDevicesEntity();
                Intent intent = new Intent(getActivity(), HeatingPlantAddActivity.class);
                intent.putExtra("device", entity);
                getActivity().startActivity(intent);
            }
        });

        btn_water_heating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The master dialog is anchored at the bottom of the fragment's root view.
                dialog.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                dialog.setLabel("\u603b\u5f00\u5173");
            }
        });
        // "255" addresses all lines at once
        dialog.setListener(new NumberPickerDialog.OnPickListener() {
            @Override
            public void onPick(String picker_value) {
                btn_water_heating.setText(picker_value);
                dialog.setValue(picker_value);
                // The picked label, unit sign included, goes out as the set temperature; every
                // enabled visible row then shows the same label.
                ctrlCmd(HA_CMDID_E.HA_CMDID_DEV_TEMP, HA_ATTRID_E.HA_ATTRID_SET_TEMP, picker_value, "255");
                adapter.setPicker(lv_water_heating, picker_value);
            }
        });
        sw_water_heating.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Runs for changes made from code too, such as updateUI copying master_sw: the
                // master button and label follow the switch, and the button text resets to "---".
                btn_water_heating.setEnabled(isChecked);
                tv_master_on_off.setEnabled(isChecked);
                btn_water_heating.setText("---");
                // Only a touch by the user sends commands; setChecked from code leaves isPressed
                // false and stops here.
                if (!buttonView.isPressed()) {
                    return;
                }
                // Visible rows follow the master switch before the command goes out; their own
                // listeners see no press, so they send nothing.
                adapter.setSwStatus(lv_water_heating, isChecked);
                if (isChecked) {
                    ctrlCmd(HA_CMDID_E.HA_CMDID_DEV_ON_OFF, HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON), "255");
                } else {
                    ctrlCmd(HA_CMDID_E.HA_CMDID_DEV_ON_OFF, HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF), "255");
                }
            }
        });
        sr_water_heating.setColorSchemeResources(R.color.blue, R.color.green, R.color.yellow, R.color.red);
        sr_water_heating.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The download runs off the UI thread; REFRESH brings the result back to it.
                ThreadPoolUtil.getDownloadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        String postfix = DevicesHttp.getInstance().downloadConfig(AppContext.getZytInfo().getClientID());
                        // An empty download skips writing the configuration, but REFRESH is still
                        // sent so that the spinner stops.
                        if (!postfix.isEmpty()) {
                            ConfigEntity configEntity = new ConfigEntity();
                            configEntity.init(postfix, AppContext.getZytInfo().getGwID());
                            configEntity.writeData();
                        }
                        handler.sendEmptyMessage(REFRESH);
                    }
                });
            }
        });
    }

    @Override
    public boolean isSingle() {
        return false;
    }

    @Override
    public boolean isRead() {
        return false;
    }

    @Override
    public int showType() {
        return 2;
    }

    @Override
    public void onResume() {
        super.onResume();
        label_settingBtn.performClick();
        // Lines are read one after another from the first; updateUI requests the next one
        count = 0;
        master_sw = false;
        // Needs at least one stored line, since get(0) throws on an empty list. The read carries
        // only the line, because ctrlCmd skips a null attribute id.
        ctrlCmd(HA_CMDID_E.HA_CMDID_DEV_READ, null, "", list_dev_apart.get(0).getExt_value());
    }

    /**
     * Builds one read request per line and hands them to the message manager as a single batch,
     * unlike the one-at-a-time reads driven by onResume and updateUI.
     */
    private void readAllStatus(){
        List<ProtocolMessage> list = new ArrayList<>();
        for (int a = 0; a < list_dev_apart.size(); a++) {
            ProtocolMessage pMsg = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
            ControlXML control = pMsg.getAttrEditable();
            control.setCmdId(HA_CMDID_E.HA_CMDID_DEV_READ);
            control.setEqName(getDevicesEntity().getName());
            control.setValue(HA_ATTRID_E.HA_ATTRID_LINE, list_dev_apart.get(a).getExt_value());
            list.add(pMsg);
        }
        AppContext.getZytCore().getmMessageManager().sendMessage(list);
    }

    private void initData() {
        device_uuid = getDevicesEntity().getUuid();
        gateway_uuid = getDevicesEntity().getGateway_uuid();
        // Lines are looked up by the gateway and device uuids of the entity the base class
        // supplies.
        list_dev_apart = AppContext.getDBManager().getWaterParams(gateway_uuid, device_uuid);
        LogUtil.e("list_dev_apart", list_dev_apart.size() + "");
        AppContext.getDBManager().getList(DevicesExtParamEntity.class);
        list_temp = new ArrayList<>();
        // Steps of 0.5 are exact in float, so the labels run 10.0, 10.5 and on to 35.5, 52 entries
        // in all. Each number part is four characters long, which the row onPick relies on when it
        // cuts the label.
        for (float a = 10; a < 36; a += 0.5f) {
            list_temp.add(a + "\u2103");
        }
    }

    /**
     * Builds one request for this device's name. colValue is always set as the line, either a line
     * number or 255. The pColValue and cValue pair is added only when the id is non-null and the
     * value non-empty, so reads pass null and an empty string. The message is then handed to
     * action.
     */
    private void ctrlCmd(HA_CMDID_E cmdid_e, HA_ATTRID_E pColValue, String cValue, String colValue) {
        ProtocolMessage pMsg = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
        ControlXML control = pMsg.getAttrEditable();
        control.setCmdId(cmdid_e);
        control.setEqName(getDevicesEntity().getName());
        control.setValue(HA_ATTRID_E.HA_ATTRID_LINE, colValue);
        if (pColValue != null && !cValue.isEmpty()) {
            control.setValue(pColValue, cValue);
        }
        action(pMsg);
    }

    @Override
    public void updateError(ProtocolMessage message) {
        super.updateError(message);
        // After the base handling, shows the error text of the failed request as a toast.
        ToastUtil.showMessage(getActivity(), message.getError());
    }

    @Override
    public void updateUI(ProtocolMessage message) {
        super.updateUI(message);
        if (adapter != null) {
            adapter.update(lv_water_heating, message);
        }
        // Trace with three lines: the first reply moves count to 1 and requests index 1. The
        // second moves it to 2, requests index 2 and already copies master_sw to the switch. The
        // third requests nothing and copies it again. With one line, each reply only copies
        // master_sw.
        if (count < list_dev_apart.size() - 1) {
            count++;
            ctrlCmd(HA_CMDID_E.HA_CMDID_DEV_READ, null, "", list_dev_apart.get(count).getExt_value());
        }
        if (count == list_dev_apart.size() - 1){
            sw_water_heating.setChecked(master_sw);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; the handler's null check on the refresh layout depends on this.
        unbinder.unbind();
    }

    /**
     * Fills one row per line and keeps the last state each line reported, so rows can be redrawn
     * from replies that carry only some attributes.
     */
    class LvAdapterWaterHeating extends BaseAdapter implements NumberPickerDialog.OnPickListener {
        private Context context;
        private List<DevicesExtParamEntity> list_dev_apart;
        /**
         * Maps a line number to its list position, filled as rows are drawn, so update can find
         * the row for a reply; a line never drawn has no entry.
         */
        private HashMap<String, Integer> map_apart_position;
        private NumberPickerDialog lv_dialog;
        /**
         * The temperature button tapped last; onPick reads its tag to learn which line the picked
         * value is for.
         */
        private Button btn_click;
        /**
         * Last reported state per line number under the keys online, on_off, set_temp and
         * cur_temp, with the temperatures already formatted with the unit sign.
         */
        Map<String, Map<String, Object>> map_status = new HashMap<>();

        LvAdapterWaterHeating(Context context, List<DevicesExtParamEntity> list_dev_apart) {
            this.context = context;
            this.list_dev_apart = list_dev_apart;
            map_apart_position = new HashMap<>();
            // One dialog, separate from the master one, serves all rows, and the adapter itself
            // receives its picks.
            lv_dialog = new NumberPickerDialog(getActivity(), list_temp);
            lv_dialog.setListener(this);
        }

        @Override
        public int getCount() {
            return list_dev_apart.size();
        }

        @Override
        public Object getItem(int position) {
            return list_dev_apart.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_water_heating, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final DevicesExtParamEntity entity = list_dev_apart.get(position);
            final String apart_count = entity.getExt_value();
            // Remember which row shows this line
            map_apart_position.put(entity.getExt_value(), position);
            // The row label is the line's space label from the database, then two dashes and the
            // line number.
            final SpacesEntity spaces_entity = (SpacesEntity) AppContext.getDBManager().getSpace(entity.getExt_line_spatialname(), entity.getGateway_uuid());
            viewHolder.tv_space_water_heating.setText(spaces_entity.getLabel() + "--" + apart_count);
            // Tags carry the line number, so the listeners and onPick read the line the row is
            // bound to now, even after the view is reused for another position.
            viewHolder.btn_select_temp_water_heating.setTag(apart_count);
            viewHolder.btn_select_temp_water_heating.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btn_click = (Button) v;
                    // The dialog is anchored to ll_water_heating in the fragment's view, not to
                    // the row.
                    lv_dialog.showAtLocation(HeatingPlantFragment.this.getView().<View>findViewById(R.id.ll_water_heating), Gravity.BOTTOM, 0, 0);
                    lv_dialog.setLabel(spaces_entity.getLabel() + "--" + apart_count);
                }
            });

            viewHolder.sw_item_water_heating.setTag(apart_count);
            viewHolder.sw_item_water_heating.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    String label_count = (String) buttonView.getTag();
                    // Row text and button follow the switch on each change, including setChecked
                    // from upStatus or setSwStatus; only a user press goes on to send on or off
                    // for the tagged line.
                    setEnable(viewHolder, isChecked);
                    if (!buttonView.isPressed()) {
                        return;
                    }
                    if (isChecked) {
                        ctrlCmd(HA_CMDID_E.HA_CMDID_DEV_ON_OFF, HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON), label_count);
                    } else {
                        ctrlCmd(HA_CMDID_E.HA_CMDID_DEV_ON_OFF, HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF), label_count);
                    }
                }
            });
            return convertView;
        }

        /**
         * Goes over the rows on screen. Rows with a disabled temperature button keep their current
         * text.
         */
        void setPicker(ListView listView, String data) {
            for (int count = 0; count < listView.getChildCount(); count++) {
                View v = listView.getChildAt(count);
                ViewHolder holder = (ViewHolder) v.getTag();
                if (!holder.btn_select_temp_water_heating.isEnabled()) {
                    continue;
                }
                holder.btn_select_temp_water_heating.setText(data);
            }
        }

        /**
         * Sets each visible row switch to the master state and enables or disables its text and
         * button to match. It stops at the first row whose switch is disabled, and rows after that
         * row stay unchanged.
         */
        void setSwStatus(ListView listView, boolean isChecked) {
            for (int count = 0; count < listView.getChildCount(); count++) {
                ViewHolder holder = (ViewHolder) listView.getChildAt(count).getTag();
                if (!holder.sw_item_water_heating.isEnabled()) {
                    break;
                }
                holder.sw_item_water_heating.setChecked(isChecked);
                setEnable(holder, isChecked);

            }
        }

        class ViewHolder {
            @BindView(R.id.tv_space_water_heating)
            TextView tv_space_water_heating;
            @BindView(R.id.tv_temp_water_heating)
            TextView tv_temp_water_heating;
            @BindView(R.id.btn_select_temp_water_heating)
            Button btn_select_temp_water_heating;
            @BindView(R.id.sw_item_water_heating)
            SwitchCompat sw_item_water_heating;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        /**
         * The row switch itself is not touched here; upStatus enables it from the online state.
         */
        private void setEnable(ViewHolder holder, boolean enable) {
            holder.tv_space_water_heating.setEnabled(enable);
            holder.tv_temp_water_heating.setEnabled(enable);
            holder.btn_select_temp_water_heating.setEnabled(enable);
        }

        // Updates the visible row belonging to the line in the message
        public void update(ListView listView, ProtocolMessage pro_message) {
            if (listView == null) {
                return;
            }
            // Example: if the first visible position is 3, the line at position 5 is child 2.
            // Unknown lines and rows outside the visible range are ignored.
            int firstPo = listView.getFirstVisiblePosition();
            String linevalue = pro_message.getAttr().getValue(HA_ATTRID_E.HA_ATTRID_LINE);
            Integer position = map_apart_position.get(linevalue);
            if (position == null || position < firstPo || position > listView.getLastVisiblePosition()) {
                return;
            }
            ViewHolder myholder = (ViewHolder) listView.getChildAt(position - firstPo).getTag();
            upStatus(myholder, pro_message, linevalue);
        }

        // A missing attribute falls back to the state stored for this line
        private void upStatus(ViewHolder viewholder, ProtocolMessage pro_message, String linevalue) {
            // A fresh map replaces the stored one for this line, so temperatures missing from this
            // reply are dropped from the stored state. online and on_off are always written, so
            // the casts below never meet null.
            Map<String, Object> map_status_detail = new HashMap<>();
            boolean sw_is_on_off = false;
            boolean bool_on_off = false;
            boolean bool_on_line = false;
            // Values other than on, off and null keep the default of false.
            HA_ATTR_E ha_attr_on_line = zyt.str2ha_attr(pro_message.getAttr().getValue(HA_ATTRID_E.HA_ATTRID_ONLINE));
            if (ha_attr_on_line == HA_ATTR_E.HA_ATTR_ON) {
                bool_on_line = true;
            } else if (ha_attr_on_line == HA_ATTR_E.HA_ATTR_OFF) {
                bool_on_line = false;
            } else if (ha_attr_on_line == HA_ATTR_E.HA_ATTR_NULL) {
                if (map_status.get(linevalue) != null && map_status.get(linevalue).get("online") != null) {
                    bool_on_line = (boolean) map_status.get(linevalue).get("online");
                }
            }

            // An on report also raises master_sw, which updateUI later copies to the master
            // switch.
            HA_ATTR_E ha_attr_on_off = zyt.str2ha_attr(pro_message.getAttr().getValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS));
            if (ha_attr_on_off == HA_ATTR_E.HA_ATTR_ON) {
                sw_is_on_off = true;
                master_sw = true;
            } else if (ha_attr_on_off == HA_ATTR_E.HA_ATTR_OFF) {
                sw_is_on_off = false;
            } else if (ha_attr_on_off == HA_ATTR_E.HA_ATTR_NULL) {
                if (map_status.get(linevalue) != null && map_status.get(linevalue).get("on_off") != null) {
                    sw_is_on_off = (boolean) map_status.get(linevalue).get("on_off");
                }
            }
            String cur_temp = pro_message.getAttr().getValue(HA_ATTRID_E.HA_ATTRID_CUR_TEMP);
            String set_temp = pro_message.getAttr().getValue(HA_ATTRID_E.HA_ATTRID_SET_TEMP);
            map_status_detail.put("online", bool_on_line);
            map_status_detail.put("on_off", sw_is_on_off);
            // Example: "21" becomes "21.0" plus the unit sign, while "21.5" only gets the unit
            // sign.
            if (!set_temp.isEmpty()) {
                if (!set_temp.contains(".")) {
                    set_temp = set_temp + ".0\u2103";
                    map_status_detail.put("set_temp", set_temp);
                } else {
                    set_temp = set_temp + "\u2103";
                    map_status_detail.put("set_temp", set_temp);
                }
            }
            if (!cur_temp.isEmpty()) {
                if (!cur_temp.contains(".")) {
                    cur_temp = cur_temp + ".0\u2103";
                    map_status_detail.put("cur_temp", cur_temp);
                } else {
                    cur_temp = cur_temp + "\u2103";
                    map_status_detail.put("cur_temp", cur_temp);
                }
            }
            map_status.put(linevalue, map_status_detail);

            bool_on_line = (boolean) map_status.get(linevalue).get("online");
            bool_on_off = (boolean) map_status.get(linevalue).get("on_off");
            viewholder.sw_item_water_heating.setEnabled(bool_on_line);
            // The switch is enabled whenever the line is online; the text and button are enabled,
            // and the switch checked, only when the line is both online and on.
            bool_on_off &= bool_on_line;
            setEnable(viewholder, bool_on_off);
            viewholder.sw_item_water_heating.setChecked(bool_on_off);
            // Offline lines show "---" for both temperatures and skip the stored values.
            if (!bool_on_line) {
                viewholder.tv_temp_water_heating.setText("---");
                viewholder.btn_select_temp_water_heating.setText("---");
                return;
            }
            // A reply without a temperature leaves that row text as it was.
            if (map_status.get(linevalue).get("cur_temp") != null) {
                viewholder.tv_temp_water_heating.setText((String) map_status.get(linevalue).get("cur_temp"));
            }
            if (map_status.get(linevalue).get("set_temp") != null) {
                viewholder.btn_select_temp_water_heating.setText((String) map_status.get(linevalue).get("set_temp"));
                // The shared row dialog is given this line's set point, so it holds the value of
                // whichever line was updated last.
                lv_dialog.setValue((String) map_status.get(linevalue).get("set_temp"));
            }

        }

        // Picking the lowest value switches the line to auto mode
        @Override
        public void onPick(String cur_value) {
            btn_click.setText(cur_value);
            String apart_count = (String) btn_click.getTag();
            // Example: "10.0" plus the unit sign is the first label and sends auto mode, while
            // "21.5" plus the unit sign is cut to "21.5" and sent as the set temperature.
            if (cur_value.equals(list_temp.get(0))) {
                ctrlCmd(HA_CMDID_E.HA_CMDID_DEV_AIR_MODE, HA_ATTRID_E.HA_ATTRID_AIR_MODE, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_AUTO), apart_count);
            } else {
                ctrlCmd(HA_CMDID_E.HA_CMDID_DEV_TEMP, HA_ATTRID_E.HA_ATTRID_SET_TEMP, cur_value.substring(0, 4), apart_count);
            }
            LogUtil.e("cur_value+apart_count", cur_value + "--" + apart_count);
        }
    }

    class WaterHeatingHandler extends Handler {
        WaterHeatingHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH:
                    list_dev_apart = AppContext.getDBManager().getWaterParams(gateway_uuid, device_uuid);
                    // the adapter shows the reloaded lines, not the list it was built with
                    adapter.list_dev_apart = list_dev_apart;
                    adapter.notifyDataSetChanged();
                    // Stops the pull-to-refresh spinner, unless the screen has gone during the
                    // download.
                    if (sr_water_heating != null) sr_water_heating.setRefreshing(false);
                    break;
            }
        }
    }
}
