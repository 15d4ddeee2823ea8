/*
 * Shows a doorbell's alarm or visitor message history in a list that supports pull-to-refresh and
 * load-more, with requests sent through the DoorbellHttp singleton. Its listener callbacks deliver
 * JSON objects, which are forwarded to mHandler and parsed on the handler's thread. The handler
 * turns "ringlist" and "almlist" replies into lists of string maps and re-posts them as GET_LIST.
 * There, the first result creates the adapter, and later results are prepended on a refresh or
 * appended on a load-more. "delalm" and "delring" replies remove one row or all rows from the
 * adapter's list. The flags isLoad, isMore and isLoading, the time bounds endTime and startTime,
 * and deleatItem are shared state: request starters and dialogs set them, and the handler consumes
 * them; flag ("alarm" or "visitor") selects both the request sent and how rows are drawn.
 */
package com.dalravex.assistance.control.devices.doorbell;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.basefragment.BaseRefreshFragment;
import com.dalravex.assistance.commom.util.DateUtils;
import com.dalravex.assistance.commom.util.ThreadPoolUtil;
import com.dalravex.assistance.commom.util.ToastUtil;
import com.dalravex.assistance.commom.widget.LoadMoreListView;
import com.dalravex.assistance.commom.widget.ProgressBarDialog;
import com.dalravex.assistance.my.equesdoorbeel.DoorbellHttp;
import com.dalravex.assistance_core.dbbean.DevicesEntity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DoorbellMessageFragment extends BaseRefreshFragment implements DoorbellHttp.ListenerDoorbell, LoadMoreListView.OnLoadListener, View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * what code for a raw JSONObject reply from the doorbell listener; it is parsed in
     * handleMessage before any view is touched.
     */
    private static final int HANDLER_WAHT_MSGRESP = 0;
    /**
     * what code for an already parsed list of row maps, applied to the adapter and the list view.
     */
    private static final int GET_LIST = 1;

    /**
     * flag must be "alarm" or "visitor"; any other value sends no request, draws rows without text
     * or image, and deletes nothing.
     */
    private String bid, label, flag, deviceName;
    /**
     * isLoad and isMore record whether the next GET_LIST result is a refresh (prepend) or a
     * load-more (append). When deleatPressed is true, row taps toggle selection instead of opening
     * the viewer.
     */
    private boolean isFirst, isLoad, isMore, deleatPressed, isLoading;
    private MessageAdapter adapter;
    private LoadMoreListView listViewMessageInfo;
    /**
     * Same list object the adapter holds as ringList, so adding to dateList and calling
     * notifyDataSetChanged updates the rows shown.
     */
    private List<HashMap<String, String>> dateList;
    private TextView textView;
    /**
     * Derived in GET_LIST from the first and last rows' ringtime (plus and minus 3000). endTime is
     * passed as the key on refresh, and startTime as the request time on load-more.
     */
    private long endTime, startTime;
    private ThreadPoolUtil.ThreadPoolProxy threadPoolProxy;
    private DoorbellHttp doorbellHttp;
    private ProgressBarDialog deleatDialog;
    /**
     * Position of the single row awaiting a delete reply; -1 means the pending delete covers all
     * rows, so a successful reply clears the list.
     */
    private int deleatItem = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the first GET_LIST result build the adapter instead of merging into a list that
        // does not exist yet.
        isFirst = true;
        Bundle bundle = getArguments();
        if (bundle != null) {
            label = bundle.getString("label", "信息");
            flag = bundle.getString("fragment");
            bid = bundle.getString("bid");
            deviceName = bundle.getString("deviceName", "");
            // When no name is passed, the label stored for bid in the local database is used; if
            // no entity is found, the name stays empty and rows show an empty label.
            if (deviceName.isEmpty()) {
                DevicesEntity devicesEntity = (DevicesEntity) AppContext.getZytCore().getmDBManager().getSingleDevicesEntity(bid);
                if (devicesEntity != null) {
                    deviceName = devicesEntity.getLabel();
                }
            }
        }
        // The pool is fetched only here and shut down in onStop.
        threadPoolProxy = ThreadPoolUtil.getDownloadPool();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is re-registered on every start. The initial request asks for 10 records
        // with both time arguments 0. On a later start isFirst is already false and neither isLoad
        // nor isMore is set, so GET_LIST adds nothing and only recomputes the time bounds.
        doorbellHttp = DoorbellHttp.getInstance(getActivity());
        doorbellHttp.setListenerDoorbell(this);
        if ("alarm".equals(flag)) {
            doorbellHttp.equesGetAlarmMessageList(bid, 0, 0, 10);
        } else if ("visitor".equals(flag)) {
            doorbellHttp.equesGetRingRecordList(bid, 0, 0, 10);
        }
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup container) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_doorbell_message, container, false);
        showBackBtn(true);
        // Built here so it already exists when a delete is confirmed; it stays visible until a
        // delete reply or a 4002 ping result dismisses it.
        deleatDialog = new ProgressBarDialog(getActivity(), R.style.progress_bar_dialog);
        deleatDialog.setProgressName("删除数据...");
        container.addView(viewGroup);
    }

    @Override
    public void refresh() {
        // A refresh is ignored while a request is outstanding, and the spinner is stopped so it
        // does not hang. isLoading is cleared after a result reaches GET_LIST or a request times out.
        if (isLoading) {
            mPtrFrame.setRefreshing(false);
            return;
        }
        // Marks the pending result as a refresh. endTime is sent as the key with 0 as the request
        // time; for example, a newest ringtime of 50000 sends key 53000.
        isLoad = true;
        pullToRefresh(flag, endTime, 0, 10);
    }

    @Override
    public void loadMore() {
        // No isLoading check here, unlike refresh. startTime goes in the request-time slot with
        // key 0, and the result is appended at the end of the list.
        isMore = true;
        pullToLoad(flag, 0, startTime, 10);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // titleTextV, label_settingBtn, tvAllChoose, tvDeleatChoose and mPtrFrame come from
        // BaseRefreshFragment; label_settingBtn serves as the delete-all button.
        titleTextV.setText(label);
        label_settingBtn.setText("删除");
        label_settingBtn.setOnClickListener(this);
        listViewMessageInfo = (LoadMoreListView) view.findViewById(R.id.lv_doorbell_message_info);
        listViewMessageInfo.setOnLoadListener(this);
        // Multiple choice lets several rows be marked; the marks themselves are tracked in the
        // adapter's seleteds list and drawn by getView.
        listViewMessageInfo.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        listViewMessageInfo.setOnItemClickListener(this);
        listViewMessageInfo.setOnItemLongClickListener(this);
        textView = (TextView) view.findViewById(R.id.notice);

        tvAllChoose.setOnClickListener(this);
        tvDeleatChoose.setOnClickListener(this);
    }

    @Override
    public void onDisconnect(int code) {
        Log.e("Stone", "onDisconnect(DoorbellMessageFragment.java:196)-->>" + code);
        // Other disconnect codes are only logged.
        if (code == 4003) {
            ToastUtil.showMessage(getActivity(), "网络连接异常，请检查网络");
        }
    }

    @Override
    public void onPingPong(int code) {
        Log.e("Stone", "onPingPong(DoorbellMessageFragment.java:201)-->>" + code);
        // Only code 4002 shows a message, closes the delete progress dialog and ends any list request.
        if (code == 4002) {
            ToastUtil.showMessage(getActivity(), "请求超时，请检查网络");
            deleatDialog.dismiss();
            // The resets are posted to mHandler so they run on the same thread as GET_LIST, which
            // clears the same flags and finishes the same refresh and load-more indicators.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    isLoading = false;
                    isLoad = false;
                    isMore = false;
                    mPtrFrame.setRefreshing(false);
                    listViewMessageInfo.loadComplete();
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs on every stop, while the pool reference is set only in onCreate.
        threadPoolProxy.shutdown();
    }

    @Override
    public void onMeaasgeResponse(final JSONObject params) {
        Log.e("Stone", "onMeaasgeResponse(DoorbellMessageFragment.java:90)-->>" + params.toString());
        // Parsing is deferred to mHandler so list and adapter changes happen on the handler's
        // thread rather than on the callback's thread.
        Message message = new Message();
        message.obj = params;
        message.what = HANDLER_WAHT_MSGRESP;
        mHandler.sendMessage(message);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.label_settingBtn:                             //删除功能按钮
                // deleatItem is set to -1 so a successful reply clears every row; delall 2 selects
                // the delete-all wording and is passed on to the delete request.
                if (adapter.getRingList().size() > 0) {
                    deleatItem = -1;
                    deleatMessage(flag, null, 2);
                } else {
                    ToastUtil.showMessage(getActivity(), "数据为空");
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Selection is keyed by list position. notifyDataSetChanged redraws each row's check image
        // through updateBackground.
        if (deleatPressed) {
            if (adapter.isItemSelected(position)) {
                adapter.removeSelected(position);
            } else {
                adapter.addSelected(position);
            }
            adapter.notifyDataSetChanged();
        } else {
            // The adapter fills pathLists in getView, so it holds the image URL last drawn for
            // each position.
            HashMap<Integer, String> pathLists = adapter.getPathLists();
            HashMap<String, String> item = adapter.getItem(position);
            String ringtime = item.get("ringtime");
            String time = DateUtils.timedate(ringtime);
            String type = item.get("type");
            String fid = item.get("fid");
            String bid = item.get("bid");
            Log.e("Stone", "onItemClick(DoorbellMessageFragment.java:414)-->>报警方式：" + type + "报警时间：" + ringtime);
            Intent intent = new Intent(getActivity(), PhotoViewActivity.class);

            Bundle bundle = new Bundle();

            // Type "5" opens the viewer in "videoView" mode with fid, bid and both time forms.
            // Every other row, including visitor rows, which carry no type, opens "photoView" with
            // a one-element list holding that row's image URL.
            if ("5".equals(type)) {
                intent.putExtra("ringtime", ringtime);
                intent.putExtra("time", time);
                intent.putExtra("fragment", "videoView");
                intent.putExtra("fid", fid);
                intent.putExtra("bid", bid);
            } else {
                ArrayList<String> list = new ArrayList<>();
                list.add(pathLists.get(position));
                bundle.putStringArrayList("list", list);

                intent.putExtras(bundle);
                intent.putExtra("currentPosition", 0);
                intent.putExtra("time", time);
                intent.putExtra("fragment", "photoView");
            }
            startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        HashMap<String, String> item = adapter.getItem(position);
        // The position is remembered so that a successful delete reply removes exactly this index.
        // delall 0 selects the single-item wording.
        deleatItem = position;
        deleatMessage(flag, item, 0);
        return true;
    }

    /**
     * 当用户拉动ListView的时候，下拉刷新的逻辑
     */
    private void pullToRefresh(String action, long key, long requestTime, int count) {
        // Stays true until a GET_LIST result or a 4002 ping result clears it, and refresh checks
        // it to ignore repeats.
        isLoading = true;
        if ("alarm".equals(action)) {
            doorbellHttp.equesGetAlarmMessageList(bid, key, requestTime, count);
        } else if ("visitor".equals(action)) {
            doorbellHttp.equesGetRingRecordList(bid, key, requestTime, count);
        }
    }

    /**
     * 当用户ListView的列表的最后一条记录显示的时候，
     * 会进入这个函数做上拉的更新数据逻辑。
     */
    private void pullToLoad(String action, long key, long requestTime, int count) {
        // Sets the same flag and makes the same calls as pullToRefresh; the caller's arguments
        // decide which side of the list is fetched.
        isLoading = true;
        if ("alarm".equals(action)) {
            doorbellHttp.equesGetAlarmMessageList(bid, key, requestTime, count);
        } else if ("visitor".equals(action)) {
            doorbellHttp.equesGetRingRecordList(bid, key, requestTime, count);
        }
    }

    /**
     * 删除指定历史消息弹窗逻辑处理
     * 当前页面中长按指定Item的时候，即可删除指定的历史消息
     *
     * @param ring   指定item，为null时不指定
     * @param delall 为2时删除全部
     */
    private void deleatMessage(final String flag, final HashMap<String, String> ring, final int delall) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Not cancelable, so the dialog closes only through one of its two buttons.
        builder.setCancelable(false);
        builder.setTitle("删除记录");
        if (delall == 2) {
            builder.setMessage("确定要删除全部记录吗？");
        } else {
            builder.setMessage("确定要删除该项记录吗？");
        }

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {                                    //对话框确定按钮，确定删除指定的item或者删除全部item
                if ("alarm".equals(flag)) {
                    // Alarm rows are identified by "aid". With no row given, the one-element array
                    // keeps a null entry, and delall carries the choice.
                    String fids[] = new String[1];
                    if (ring != null) {
                        fids[0] = ring.get("aid");
                    }
                    doorbellHttp.equesDelAlarmMessage(bid, fids, delall);
                } else if ("visitor".equals(flag)) {
                    // Visitor rows are identified by "fid" rather than "aid".
                    String fids[] = new String[1];
                    if (ring != null) {
                        fids[0] = ring.get("fid");
                    }
                    doorbellHttp.equesDelRingRecord(bid, fids, delall);
                }
                dialog.dismiss();
                // The progress dialog covers the wait until the matching delalm or delring reply
                // arrives in mHandler.
                deleatDialog.show();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {                                    //对话框取消按钮，不删除指定item
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public boolean onPressBack() {
        return false;
    }

    /**
     * 设置适配器
     */
    private class MessageAdapter extends BaseAdapter {

        /**
         * The fragment's dateList, so removals through getRingList change what the fragment sees
         * as well.
         */
        private List<HashMap<String, String>> ringList;
        private Context context;
        /**
         * Maps list position to the image URL string computed in getView, and is read by
         * onItemClick to open the picture.
         */
        private HashMap<Integer, String> url = new HashMap<>();
        /**
         * Positions currently marked for deletion, stored as boxed Integers.
         */
        private List<Integer> seleteds;
        /**
         * When true, every row shows its check image; set only through setCanChecked.
         */
        private boolean checked;

        MessageAdapter(List<HashMap<String, String>> ringList, Context context) {
            this.ringList = ringList;
            this.context = context;
            this.seleteds = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return ringList.size();
        }

        @Override
        public HashMap<String, String> getItem(int position) {
            return ringList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            URL url = null;
            // Row views are inflated once and then reused with their ViewHolder, so every field
            // set for one row type must be reset for reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.item_doorbell_message, null);
                holder.typeImage = (ImageView) convertView.findViewById(R.id.message_type_image);
                holder.infoImage = (ImageView) convertView.findViewById(R.id.message_info_image);
                holder.checkedImage = (ImageView) convertView.findViewById(R.id.checked_image);
                holder.tvTime = (TextView) convertView.findViewById(R.id.message_time);
                holder.typetv = (TextView) convertView.findViewById(R.id.message_type_tv);
                holder.tvLabel = (TextView) convertView.findViewById(R.id.message_label);
                holder.typeTime = (TextView) convertView.findViewById(R.id.time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            HashMap<String, String> item = ringList.get(position);
            try {
                url = new URL("");
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            //判断是来访还是报警信息
            if ("visitor".equals(flag)) {
                String s = DateUtils.timedate(item.get("ringtime"));
                holder.tvTime.setText(s);
                holder.typetv.setText("有人按了门铃");
                // Visitor pictures are addressed by fid and bid; alarm thumbnails, below, by pvid
                // and bid.
                url = doorbellHttp.equesGetRingPicture(item.get("fid"), item.get("bid"));
                Glide.with(AppContext.getInstance()).load(url.toString()).centerCrop().into(holder.infoImage);
            } else if ("alarm".equals(flag)) {
                String ringtime = item.get("ringtime");
                holder.typeImage.setImageResource(R.mipmap.alarm_item);
                holder.typetv.setText("人体侦测报警");
                // Hidden first because the view may be recycled from a type "5" row, and then
                // shown again only for type "5".
                holder.typeTime.setVisibility(View.GONE);
                String time = DateUtils.timedate(ringtime);
                if ("5".equals(item.get("type"))) {
                    holder.typeTime.setVisibility(View.VISIBLE);
                }
                holder.tvTime.setText(time);
                url = doorbellHttp.equesGetThumbUrl(item.get("pvid"), item.get("bid"));
                Glide.with(AppContext.getInstance()).load(url.toString()).centerCrop().into(holder.infoImage);
            }
            // Records the URL under this position, overwriting any earlier entry, so a tap opens
            // the image last drawn for that row.
            if (url != null) {
                this.url.put(position, url.toString());
            }
            holder.tvLabel.setText(deviceName);

            //显示删除选择框
            if (checked) {
                holder.checkedImage.setVisibility(View.VISIBLE);
                updateBackground(position, holder.checkedImage);
            } else {
                holder.checkedImage.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

        public void setCanChecked(boolean checked) {
            this.checked = checked;
        }

        public HashMap<Integer, String> getPathLists() {
            return url;
        }

        public void addSelected(int position) {
            seleteds.add(position);
        }

        /**
         * The Integer parameter makes remove take the value, not the index. For example,
         * removeSelected(3) drops the entry 3 rather than the fourth element.
         */
        public void removeSelected(Integer seleted) {
            if (seleteds.contains(seleted))
                seleteds.remove(seleted);
        }

        public void removeselected() {
            seleteds.clear();
        }

        /**
         * The int is boxed, so contains compares position values.
         */
        public boolean isItemSelected(int index) {
            return seleteds.contains(index);
        }

        public void updateBackground(int index, View view) {
            view.setBackgroundResource(seleteds.contains(index) ? R.mipmap.single_checked : R.mipmap.single_unchecked);
        }

        public List<HashMap<String, String>> getRingList() {
            return ringList;
        }

        private class ViewHolder {
            private ImageView typeImage;
            private ImageView infoImage;
            private ImageView checkedImage;
            private TextView typetv;
            private TextView tvTime;
            private TextView tvLabel;
            private TextView typeTime;
        }
    }

    /**
     * 设置处理器
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_WAHT_MSGRESP:
                    final JSONObject params = (JSONObject) msg.obj;
                    // The reply's "method" field routes it: two list kinds are parsed into result,
                    // and two delete kinds update the adapter directly.
                    final String method = params.optString("method");
                    final List<HashMap<String, String>> result = new ArrayList<>();
                    Log.e("Stone", "handleMessage(DoorbellMessageFragment.java:105)-->>方法名：" + method);
                    if ("ringlist".equals(method)) {
                        // Each visitor entry becomes a map of fid, ringtime and bid; null entries
                        // are skipped.
                        JSONArray ringlist = params.optJSONArray("rings");
                        for (int i = 0; i < ringlist.length(); i++) {
                            HashMap<String, String> hashMap = new HashMap<>();
                            JSONObject o = ringlist.optJSONObject(i);
                            if (o != null) {
                                String fid = o.optString("fid");
                                String ringtime = o.optString("ringtime");
                                String bid = o.optString("bid");

                                hashMap.put("fid", fid);
                                hashMap.put("ringtime", ringtime);
                                hashMap.put("bid", bid);
                                result.add(hashMap);
                            }
                        }
                    } else if ("almlist".equals(method)) {                                          //解析报警消息列表的数据
                        JSONArray ringlist = params.optJSONArray("alarms");
                        for (int i = 0; i < ringlist.length(); i++) {
                            HashMap<String, String> hashMap = new HashMap<>();
                            JSONObject o = ringlist.optJSONObject(i);
                            if (o != null) {
                                // fid and pvid arrive as arrays, and the loops keep only the last
                                // element; for example, ["a","b"] yields "b", and a missing array
                                // leaves "".
                                JSONArray fidJsarray = o.optJSONArray("fid");
                                JSONArray pvids = o.optJSONArray("pvid");
                                String fid = "";
                                String pvid = "";
                                if (fidJsarray != null) {
                                    for (int y = 0; y < fidJsarray.length(); y++) {
                                        fid = (String) fidJsarray.opt(y);
                                    }
                                }
                                if (pvids != null) {
                                    for (int y = 0; y < pvids.length(); y++) {
                                        pvid = (String) pvids.opt(y);
                                    }
                                }
                                // Alarm "time" is stored under "ringtime" so GET_LIST and the
                                // adapter read one key for both kinds of record; it defaults to
                                // "0".
                                String ringtime = o.optString("time", "0");
                                String bid = o.optString("bid");
                                String aid = o.optString("aid");
                                String create = o.optString("create", "0");
                                String type = o.optString("type", "0");

                                hashMap.put("ringtime", ringtime);
                                hashMap.put("bid", bid);
                                hashMap.put("create", create);
                                hashMap.put("pvid", pvid);
                                hashMap.put("fid", fid);
                                hashMap.put("aid", aid);
                                hashMap.put("type", type);
                                result.add(hashMap);
                            }
                        }
                    } else if ("delalm".equals(method)) {                                           //报警消息删除返回结果
                        // The progress dialog closes on any reply. Only code 4000 changes the
                        // list: it removes the row at deleatItem, or clears all rows when
                        // deleatItem is -1.
                        int code = params.optInt("code");
                        deleatDialog.dismiss();
                        if (code == 4000) {
                            if (deleatItem != -1) {
                                adapter.getRingList().remove(deleatItem);
                                deleatItem = -1;
                            } else {
                                adapter.getRingList().clear();
                            }
                            adapter.notifyDataSetChanged();
                        }
                        // Breaks out before GET_LIST, so a delete reply never changes isLoading or
                        // the time bounds.
                        break;
                    } else if ("delring".equals(method)) {                                          //解析访客记录删除返回结果
                        deleatDialog.dismiss();
                        if (params.optInt("code") == 4000) {
                            if (deleatItem != -1) {
                                adapter.getRingList().remove(deleatItem);
                                deleatItem = -1;
                            } else {
                                adapter.getRingList().clear();
                            }
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    }
                    // Any method other than the two delete kinds reaches this point; an
                    // unrecognized method posts an empty result.
                    Message message = mHandler.obtainMessage();
                    message.what = GET_LIST;
                    message.obj = result;
                    mHandler.sendMessage(message);

                    break;
                case GET_LIST://在UI线程里设置适配器
                    List<HashMap<String, String>> list = (List<HashMap<String, String>>) msg.obj;
                    // The first result becomes dateList itself, and adapter creation happens only
                    // once.
                    if (isFirst) {                                                                   //初次获取到数据的时候设置适配器
                        dateList = list;
                        adapter = new MessageAdapter(dateList, getActivity());
                        listViewMessageInfo.setAdapter(adapter);
                        isFirst = false;
                    }
                    if (isLoad) {                                                                    //当页面被拉动刷新的时候
                        // New rows go before the existing ones, so dateList.get(0) remains the row
                        // used to compute endTime.
                        dateList.addAll(0, list);
                        adapter.notifyDataSetChanged();
                        mPtrFrame.setRefreshing(false);
                        ToastUtil.showMessage(getActivity(), "刷新" + list.size() + "条数据");
                        isLoad = false;
                    }
                    if (isMore) {                                                                    //当页面被拉动加载的时候
                        // Older rows go after the existing ones, so the last row sets startTime
                        // for the next load-more.
                        dateList.addAll(list);
                        adapter.notifyDataSetChanged();
                        listViewMessageInfo.loadComplete();
                        ToastUtil.showMessage(getActivity(), "加载" + list.size() + "条数据");
                        isMore = false;
                    }
                    // Example: a first row with ringtime 50000 and a last row with 20000 give
                    // endTime 53000 and startTime 17000. Each 3000 margin widens the next request
                    // window.
                    if (dateList.size() > 0) {                                                       //无论是什么时候，都动态设置拉动刷新用的时间
                        HashMap<String, String> item = dateList.get(0);
                        HashMap<String, String> item1 = dateList.get(dateList.size() - 1);
                        endTime = (Long.valueOf(item.get("ringtime")) + 3000);
                        startTime = (Long.valueOf(item1.get("ringtime")) - 3000);
                        textView.setVisibility(View.GONE);
                        label_settingBtn.setVisibility(View.VISIBLE);
                    } else {
                        // An empty list shows a per-kind notice and hides the delete button, so
                        // delete-all cannot be pressed with nothing to delete.
                        if ("alarm".equals(flag)) {
                            textView.setText("没有报警记录！");
                        } else if ("visitor".equals(flag)) {
                            textView.setText("没有访客记录！");
                        }
                        label_settingBtn.setVisibility(View.GONE);
                        textView.setVisibility(View.VISIBLE);
                    }
                    // Cleared only after the result is applied, which lets refresh start a new
                    // request.
                    isLoading = false;
                    break;
            }
        }
    };
}
