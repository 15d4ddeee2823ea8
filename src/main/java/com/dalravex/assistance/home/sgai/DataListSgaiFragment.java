/*
 * Shows a paged list of alarm records fetched over HTTP. Pull-to-refresh adds newer records,
 * load-more adds older ones, and records can be deleted one by one or all at once. Each network
 * call runs on a new thread and posts its result to the shared handler. The handler's `what` code
 * decides how the result changes homeDateList, which the inner adapter reads directly. isLoading
 * blocks overlapping refresh and load-more requests until the handler or finishRequest clears it.
 * The edit-button counter `count` switches between normal mode and multi-select mode, and the
 * uuids gathered in `positions` feed the selective delete request.
 */
package com.dalravex.assistance.home.sgai;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.basefragment.BaseRefreshFragment;
import com.dalravex.assistance.commom.util.ToastUtil;
import com.dalravex.assistance.commom.widget.LoadMoreListView;
import com.dalravex.assistance.commom.widget.ProgressBarDialog;
import com.dalravex.assistance_core.httpbaen.HomeDataEntity;
import com.dalravex.assistance_core.httphelper.LoginHttp;
import com.dalravex.assistance_core.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DataListSgaiFragment extends BaseRefreshFragment implements LoadMoreListView.OnLoadListener, View.OnClickListener, AdapterView.OnItemClickListener, LoadMoreListView.OnSwipeIsValid {
    private LoadMoreListView lv_load_more;
    /**
     * Request codes carried in Message.what, so each background result reaches its own branch in
     * the handler.
     */
    private final int GET_HOME_DATA = 0;
    private final int REFRESH_HOME_DATA = 1;
    private final int LOAD_MORE = 2;
    private final int REMOVE_ALARM = 3;
    /**
     * Backing list for the adapter. It stays null until the first GET_HOME_DATA result or
     * finishRequest assigns it. After that, refresh, load-more and delete change it in place.
     */
    private List<HomeDataEntity.ExtData.Data> homeDateList;
    private LoginHttp loginHttp;
    private ListViewAdapter adapter;
    /**
     * Set when a fetch thread starts and cleared by the handler or finishRequest; while it is
     * true, refresh and loadMore end the user's gesture at once.
     */
    private boolean isLoading;
    /**
     * Today's date as yyyy-MM-dd, fixed when the fragment is created; load-more sends it as the
     * query time when the list is empty.
     */
    private String dateStr;
    private Button btDelete;
    /**
     * Selected rows keyed by uuid, with their list index at selection time. onItemClick toggles
     * entries, showDelete clears the map, and the delete button only proceeds when the map is
     * non-empty.
     */
    private HashMap<String, Integer> positions = new HashMap<>();
    /**
     * Filled by the delete thread from the selection; the REMOVE_ALARM branch then uses uuids to
     * drop the deleted rows locally.
     */
    private List<String> uuids = new ArrayList<>();
    private List<Integer> listPositions = new ArrayList<>();
    private boolean isCheck;
    /**
     * True while the checkboxes are visible; getView reads it for every row.
     */
    private boolean isMulDelete = false;
    private boolean deleteAll;
    /**
     * Shown after a delete is confirmed; the handler dismisses it on every message it receives,
     * including fetch results.
     */
    private ProgressBarDialog deleatDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginHttp = LoginHttp.getInstance();
        dateStr = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        deleatDialog = new ProgressBarDialog(getActivity(), R.style.progress_bar_dialog);
        deleatDialog.setProgressName("删除数据...");
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup container) {
        showBackBtn(true);
        View view = inflater.inflate(R.layout.fragment_home_sgai_data, container, false);
        lv_load_more = (LoadMoreListView) view.findViewById(R.id.list_view);
        btDelete = (Button) view.findViewById(R.id.delete_btn);
        lv_load_more.setDividerHeight(0);
        container.addView(view);
    }

    @Override
    public void refresh() {
        if (isLoading) {
            mPtrFrame.setRefreshing(false);
            return;
        }
        if (homeDateList.size() != 0) {
            pullToRefresh(REFRESH_HOME_DATA, 1, homeDateList.get(0).getDate());
        } else {
            pullToRefresh(REFRESH_HOME_DATA, 1, "");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTextV.setText("安防报警");
        label_settingBtn.setText("编辑");
        labelBack.setText("全部删除");
        label_settingBtn.setVisibility(View.VISIBLE);
        labelBack.setOnClickListener(this);
        label_settingBtn.setOnClickListener(this);
        lv_load_more.setOnLoadListener(this);
        lv_load_more.setOnItemClickListener(this);
        lv_load_more.setSwipeIsVaildListenr(this);
        btDelete.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        pullToRefresh(GET_HOME_DATA, 1, "");
    }


    /**
     * Runs the blocking HTTP call with the current user, gateway and token off the main thread.
     * The result, which may be null, goes to the handler tagged with `what`, so the list is only
     * changed on the main thread.
     */
    private void pullToRefresh(final int what, final int type, final String queryTime) {
        isLoading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                HomeDataEntity homeDataEntity = loginHttp.refresh(AppContext.getZytInfo().getUserName(), AppContext.getZytInfo().getGwID(), type, queryTime, AppContext.getZytInfo().getUserToken());
                Message msg = handler.obtainMessage();
                msg.what = what;
                msg.obj = homeDataEntity;
                handler.sendMessage(msg);
            }
        }).start();
    }

    private void pullToLoad() {
        isLoading = true;
        // Paging uses type 2 with the last item's date, so older records of the same gateway
        // as the first page are appended. With an empty list it starts from today.
        final String queryTime = homeDateList.size() == 0 ? dateStr :
                homeDateList.get(homeDateList.size() - 1).getDate();
        new Thread(new Runnable() {
            @Override
            public void run() {
                HomeDataEntity homeDataEntity = loginHttp.refresh(AppContext.getZytInfo().getUserName(), AppContext.getZytInfo().getGwID(), 2, queryTime, AppContext.getZytInfo().getUserToken());
                Message msg = handler.obtainMessage();
                msg.what = LOAD_MORE;
                msg.obj = homeDataEntity;
                handler.sendMessage(msg);
            }
        }).start();
    }

    @Override
    public void loadMore() {
        if (isLoading) {
            lv_load_more.loadComplete();
            return;
        }
        pullToLoad();
        LogUtil.e("loadMore", "loadMore");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.label_settingBtn:
                count++;
                if (count % 2 == 0) {
                    showEdit();
                } else {
                    showDelete();
                }
                break;
            case R.id.label_back_btn://全部删除
                if (homeDateList.size() > 0) {
                    removeAlarmDialog(null, "1");//all
                } else {
                    ToastUtil.showMessage("数据为空");
                }
                break;
            case R.id.delete_btn://选中删除
                if (positions.size() > 0) {
                    removeAlarmDialog(positions, "0");
                } else {
                    ToastUtil.showMessage("请选中数据");
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.e("Tarn", "onItemClick(DataListSgaiFragment.java:279)-->>item点击" + positions.size());
        // selection only toggles while in multi-delete mode (odd count)
        if (count % 2 == 0) {
            return;
        } else {
            // Both the item's checked flag and the positions map are toggled, but getView only
            // reads positions. The later delete matches rows by uuid, so the stored index does not
            // identify the row.
            HomeDataEntity.ExtData.Data data = homeDateList.get(position);
            data.setChecked(!data.isChecked());
            if (positions.containsKey(homeDateList.get(position).getUuid())) {
                positions.remove(homeDateList.get(position).getUuid());
            } else {
                positions.put(homeDateList.get(position).getUuid(), position);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setSwipeEnabledTrue() {
        mPtrFrame.setEnabled(true);
    }

    @Override
    public void setSwipeEnabledFalse() {
        mPtrFrame.setEnabled(false);
    }

    /**
     * Reads the enclosing fragment's homeDateList directly, so any in-place change to that list
     * needs notifyDataSetChanged. Item ids are simply positions.
     */
    private class ListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return homeDateList.size();
        }

        @Override
        public Object getItem(int position) {
            return homeDateList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.item_sgai_alarm_info, null);
                viewHolder.alarmImage = (ImageView) convertView.findViewById(R.id.alarm_icon);
                viewHolder.alarmInfo = (TextView) convertView.findViewById(R.id.alarm_info);
                viewHolder.alarmDate = (TextView) convertView.findViewById(R.id.alarm_time);
                viewHolder.alarmLocation = (TextView) convertView.findViewById(R.id.alarm_locale);
                viewHolder.alarmLabel = (TextView) convertView.findViewById(R.id.name_device);
                viewHolder.chose = (CheckBox) convertView.findViewById(R.id.chose);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            String img = homeDateList.get(position).getPush_image();
            int imgDefault;
            // subType "1" and "2" each get their own fallback icon and any other value gets
            // home_push. The fallback is used only when the push image URL is null or empty.
            switch (homeDateList.get(position).getSubType()) {
                case "1":
                    imgDefault = R.mipmap.home_security_new;
                    break;
                case "2":
                    imgDefault = R.mipmap.home_meeting_new;
                    break;
                default:
                    imgDefault = R.mipmap.home_push;
                    break;
            }
            if (img == null || img.isEmpty()) {
                Glide.with(getActivity()).load(imgDefault)
                        .asBitmap()
                        .into(viewHolder.alarmImage);
            } else {
                Glide.with(getActivity()).load(img)
                        .asBitmap()
                        .placeholder(R.mipmap.home_default_message)
                        .error(R.mipmap.home_default_message)
                        .into(viewHolder.alarmImage);
            }
            viewHolder.alarmInfo.setText(homeDateList.get(position).getContent());
            // Example title "Hall：【Door】" gives the label "Door" and the location "Hall", through
            // the two helpers below.
            String deviceLabel = getDeviceLabel(homeDateList.get(position).getPush_title());
            String deviceLocation = getDeviceLocation(homeDateList.get(position).getPush_title());
            viewHolder.alarmLabel.setText(deviceLabel);
            viewHolder.alarmLocation.setText(deviceLocation);
            // Expects dates laid out as yyyy-MM-dd HH:mm:ss: characters 0–9 give the day and 11–18
            // the time. A shorter string throws StringIndexOutOfBoundsException.
            String dataTitle = homeDateList.get(position).getDate().substring(0, 10);
            String dataTime = homeDateList.get(position).getDate().substring(11, 19);
            viewHolder.alarmDate.setText(dataTitle);
            // This replaces the content text set a few lines up, so the row shows the alarm time
            // followed by a fixed suffix.
            viewHolder.alarmInfo.setText(dataTime + "发生报警");
            // Checkbox state comes from positions, not from the item's flag, so a recycled row
            // shows the selection of the item it now displays.
            if (isMulDelete) {
                viewHolder.chose.setVisibility(View.VISIBLE);
                boolean flag = positions.containsKey(homeDateList.get(position).getUuid());
                viewHolder.chose.setChecked(flag);
            } else {
                viewHolder.chose.setVisibility(View.GONE);
            }
            return convertView;
        }
    }


    class ViewHolder {
        ImageView alarmImage;
        TextView alarmInfo;
        TextView alarmDate;
        TextView alarmLocation;
        TextView alarmLabel;
        CheckBox chose;
    }


    /**
     * Every background result arrives here. A null entity or result "0" goes through finishRequest
     * and stops. Any other result is dispatched on `what`.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HomeDataEntity homeDataEntity = (HomeDataEntity) msg.obj;
            deleatDialog.dismiss();
            if (homeDataEntity == null) {
                Log.e("test", "返回数据为空");
                finishRequest(msg.what);
                return;
            }
            if (homeDataEntity.getResult().equals("0")) {
                ToastUtil.showMessage(getActivity(), "处理数据失败");
                finishRequest(msg.what);
                return;
            }
            switch (msg.what) {
                case GET_HOME_DATA:
                    if (homeDataEntity != null) {
                        // Replaces the list reference with the server's list and builds a new
                        // adapter that reads this field.
                        homeDateList = homeDataEntity.getExtdata().getResults();
                    } else {
                        homeDateList = new ArrayList<HomeDataEntity.ExtData.Data>();
                        ToastUtil.showMessage(getActivity(), "加载数据失败");
                    }
                    adapter = new ListViewAdapter();
                    lv_load_more.setAdapter(adapter);
                    break;
                case REFRESH_HOME_DATA:

                    if (homeDataEntity != null) {
                        // The local variable hides the field. New records go first, then the
                        // existing ones, and everything is copied back into the same list object
                        // the adapter holds. Example: existing [C,B] plus new [E,D] gives
                        // [E,D,C,B]. The toast count is the size of the new batch only.
                        List<HomeDataEntity.ExtData.Data> homeDateList = homeDataEntity.getExtdata().getResults();
                        List<HomeDataEntity.ExtData.Data> datas = new ArrayList<>();
                        datas.addAll(homeDateList);
                        datas.addAll(DataListSgaiFragment.this.homeDateList);
                        DataListSgaiFragment.this.homeDateList.clear();
                        DataListSgaiFragment.this.homeDateList.addAll(datas);
                        adapter.notifyDataSetChanged();
                        ToastUtil.showMessage(getActivity(), "刷新" + homeDateList.size() + "条数据");
                    } else {
                        ToastUtil.showMessage(getActivity(), "加载数据失败");
                    }
                    mPtrFrame.setRefreshing(false);
                    break;
                case LOAD_MORE:
                    if (homeDataEntity != null) {
                        // The new batch is appended after the current rows; the local list also
                        // hides the field here, so the toast shows the batch size.
                        List<HomeDataEntity.ExtData.Data> homeDateList = homeDataEntity.getExtdata().getResults();
                        DataListSgaiFragment.this.homeDateList.addAll(homeDateList);
                        adapter.notifyDataSetChanged();
                        ToastUtil.showMessage(getActivity(), "刷新" + homeDateList.size() + "条数据");
                    } else {
                        ToastUtil.showMessage(getActivity(), "加载数据失败");
                    }
                    lv_load_more.loadComplete();
                    break;
                case REMOVE_ALARM:
                    // arg1 is -1 for delete-all, which clears the list and the selection.
                    // Otherwise every row whose uuid is in uuids is removed. The inner loop scans
                    // the whole list for each uuid, so duplicate rows with that uuid go too.
                    int arg1 = msg.arg1;
                    Log.e("Tarn", "handleMessage(DataListSgaiFragment.java:168)-->>ddddddd" + arg1);
                    if (arg1 == -1) {
                        homeDateList.clear();
                        positions.clear();
                    } else {
                        for (int j = 0; j < uuids.size(); j++) {
                            for (Iterator<HomeDataEntity.ExtData.Data> it = homeDateList.iterator(); it.hasNext(); ) {
                                HomeDataEntity.ExtData.Data data = it.next();
                                if (uuids.get(j).equals(data.getUuid())) {
                                    it.remove();
                                }
                            }
                        }
                    }

                    // Deletion ends multi-select mode, resetting count, before the list redraws.
                    showEdit();
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
            // Cleared here only after a non-null, non-"0" result; the early returns rely on
            // finishRequest to clear it.
            isLoading = false;
        }
    };

    /**
     * Returns the text between the last 【 and the last 】. For "Hall：【Door】", a = 6 and b = 10,
     * giving "Door". If neither bracket appears, a and b stay 0 and the result is empty. If 】
     * comes before 【, substring throws.
     */
    private String getDeviceLabel(String push_title) {
        int a = 0, b = 0;
        for (int i = 0; i < push_title.length(); i++) {
            if ('【' == push_title.charAt(i)) {
                a = i + 1;
            }
            if ('】' == push_title.charAt(i)) {
                b = i;
            }
        }
        return push_title.substring(a, b);
    }

    /**
     * Returns everything before the first full-width colon, for example "Hall" from "Hall：【Door】",
     * or an empty string when there is no colon.
     */
    private String getDeviceLocation(String push_title) {
        for (int i = 0; i < push_title.length(); i++) {
            if ('：' == push_title.charAt(i)) {
                return push_title.substring(0, i);
            }
        }
        return push_title.substring(0, 0);
    }

    /**
     * Ends a failed or null request. It clears isLoading, stops the refresh spinner, and closes
     * the load-more footer for LOAD_MORE. If no list exists yet, it installs an empty list and
     * adapter so later refresh, load-more and getCount have a list to read.
     */
    private void finishRequest(int what) {
        isLoading = false;
        mPtrFrame.setRefreshing(false);
        if (what == LOAD_MORE) {
            lv_load_more.loadComplete();
        }
        if (homeDateList == null) {
            homeDateList = new ArrayList<HomeDataEntity.ExtData.Data>();
            adapter = new ListViewAdapter();
            lv_load_more.setAdapter(adapter);
        }
    }

    /**
     * Edit-button clicks since the last showEdit; an odd value means multi-select mode.
     */
    private int count = 0;

    /**
     * Asks for confirmation before deleting; a type other than "1" or "0" returns without showing
     * anything. Confirming starts removeAlarm and then shows the progress dialog, which the
     * handler dismisses.
     */
    private void removeAlarmDialog(final HashMap<String, Integer> selected, final String type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setTitle("删除记录");
        if ("1".equals(type)) {
            builder.setMessage("确定要删除全部记录吗？");
        } else if ("0".equals(type)) {
            builder.setMessage("确定要删除选中记录吗？");
        } else {
            return;
        }
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                removeAlarm(selected, type, AppContext.getZytInfo().getUserToken());
                dialog.dismiss();
                deleatDialog.show();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * For type "0", the selection is copied into uuids and listPositions and the uuids are joined
     * with commas. For example, {a→0, b→3} gives "a,b" in HashMap iteration order. Other types
     * send the gateway ID as the key, with arg1 -1 so the handler clears everything. The response
     * returns as REMOVE_ALARM.
     */
    private void removeAlarm(final HashMap<String, Integer> selected, final String type, final String token) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String keys;
                Message msg = handler.obtainMessage();
                if ("0".equals(type)) {
                    msg.arg1 = 0;
                    uuids.clear();
                    listPositions.clear();
                    Iterator<Map.Entry<String, Integer>> iterator = selected.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, Integer> entry = iterator.next();
                        String key = entry.getKey();
                        int val = entry.getValue();
                        uuids.add(key);
                        listPositions.add(val);
                    }
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < uuids.size(); i++) {
                        if (sb.length() > 0) {
                            sb.append(",");
                        }
                        sb.append(uuids.get(i));
                    }
                    keys = sb.toString();
                    Log.e("Tarn", "run(DataListSgaiFragment.java:537)-->>keys:" + keys);
                } else {
                    msg.arg1 = -1;
                    keys = AppContext.getZytInfo().getGwID();
                }
                HomeDataEntity homeData = loginHttp.removeAlarm(keys, type, token);
                msg.what = REMOVE_ALARM;
                msg.obj = homeData;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Leaves multi-select mode. The back arrow returns, the delete-all label and delete button are
     * hidden, and count goes back to 0 so the next edit click (count 1) enters delete mode again.
     */
    private void showEdit() {
        label_settingBtn.setText("编辑");
        isMulDelete = false;
        fontBack.setVisibility(View.VISIBLE);
        labelBack.setVisibility(View.GONE);
        btDelete.setVisibility(View.GONE);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        count = 0;
    }

    /**
     * Enters multi-select mode. The previous selection is cleared before the checkboxes appear,
     * and the back arrow is swapped for the delete-all label. count is left alone because onClick
     * has already incremented it.
     */
    private void showDelete() {
        label_settingBtn.setText("取消");
        positions.clear();
        isMulDelete = true;
        fontBack.setVisibility(View.GONE);
        labelBack.setVisibility(View.VISIBLE);
        btDelete.setVisibility(View.VISIBLE);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


}
