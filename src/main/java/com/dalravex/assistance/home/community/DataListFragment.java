/*
 * Shows a paged list of pushed security items with pull-to-refresh and load-more. Each request
 * runs on a new background thread through LoginHttp.refresh and posts its result to handler on the
 * main thread, where msg.what tells which request it was. A first-page load replaces the list and
 * the adapter, a refresh puts newer items in front, and a load-more appends older ones.
 * homeDateList is the one list the adapter reads, so it is changed only on the main thread, before
 * notifyDataSetChanged. Tapping a row opens DataDetailActivity with that row's content URL and
 * title.
 */
package com.dalravex.assistance.home.community;

import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.basefragment.BaseRefreshFragment;
import com.dalravex.assistance.commom.util.ToastUtil;
import com.dalravex.assistance.commom.widget.LoadMoreListView;
import com.dalravex.assistance_core.httpbaen.HomeDataEntity;
import com.dalravex.assistance_core.httphelper.LoginHttp;
import com.dalravex.assistance_core.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DataListFragment extends BaseRefreshFragment implements AdapterView.OnItemClickListener, LoadMoreListView.OnLoadListener {
    /**
     * Message codes for handler. LOAD_MORE is also sent as the request type for the next page,
     * while the first-page and refresh requests send type 1.
     */
    private final int GET_HOME_DATA = 0;
    private final int REFRESH_HOME_DATA = 1;
    private final int LOAD_MORE = 2;
    private LoginHttp loginHttp;
    private ListViewAdapter adapter;
    private List<HomeDataEntity.ExtData.Data> homeDateList;
    private LoadMoreListView lv_load_more;
    /**
     * Today's date as yyyy-MM-dd, computed once in onCreate. It anchors a load-more on an empty
     * list and decides whether a row shows its time or its date.
     */
    private String dateStr;
    /**
     * True from the start of a first-page or refresh request until handler processes its result.
     * refresh() checks it to skip pulls that would overlap.
     */
    private boolean isLoading;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginHttp = LoginHttp.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date curDate = new Date(System.currentTimeMillis());
        dateStr = simpleDateFormat.format(curDate);
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup group) {
        showBackBtn(true);
        lv_load_more = ((LoadMoreListView) inflater.inflate(R.layout.fragment_home_data_list, group, false));
        group.addView(lv_load_more);
    }

    /**
     * Called on pull-to-refresh. It asks for items newer than the first (newest) entry, or sends
     * an empty date when the list is empty. While a request is in flight it only stops the
     * spinner, so at most one such result is pending.
     */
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
        titleTextV.setText("安防信息");
        lv_load_more.setOnItemClickListener(this);
        lv_load_more.setOnLoadListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back to the fragment reloads the first page and drops the
        // items loaded before.
        pullToRefresh(GET_HOME_DATA, 1, "");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes homeDateList directly, so it has to match the adapter's row order.
        HomeDataEntity.ExtData.Data data = homeDateList.get(position);
        Intent intent = new Intent(getActivity(), DataDetailActivity.class);
        intent.putExtra("contentUrl", data.getContentUrl());
        intent.putExtra("pushTitle", data.getPush_title());
        LogUtil.e("pushTitle", data.getPush_title());
        startActivity(intent);
    }

    /**
     * Shared by the first-page load and refresh. what selects the handler branch, while type and
     * date go to the server. isLoading is set before the thread starts, so a pull that arrives
     * meanwhile is ignored.
     */
    private void pullToRefresh(final int what, final int type, final String date) {
        isLoading = true;
        //发起请求
        new Thread(new Runnable() {
            @Override
            public void run() {
                //网络请求数据
                HomeDataEntity info = loginHttp.refresh(AppContext.getZytInfo().getUserName(),
                        type, date, AppContext.getZytInfo().getUserToken());
                //返回主线程操作
                Message msg = handler.obtainMessage();
                // The result is handed to the main thread because homeDateList and the views are
                // only touched there.
                msg.what = what;
                msg.obj = info;
                handler.sendMessage(msg);
            }
        }).start();
    }

    private void pullToLoad() {
        // Read on the calling thread before the request starts. The last item's date anchors the
        // next page, and today's date is used when the list is empty.
        final String time = homeDateList.size() == 0 ? dateStr : homeDateList.get(homeDateList.size() - 1).getDate();
        //发起请求
        new Thread(new Runnable() {
            @Override
            public void run() {
                //网络请求数据
                HomeDataEntity info = loginHttp.refresh(AppContext.getZytInfo().getUserName(),
                        LOAD_MORE, time, AppContext.getZytInfo().getUserToken());
                //返回主线程操作
                Message msg = handler.obtainMessage();
                msg.what = LOAD_MORE;
                msg.obj = info;
                handler.sendMessage(msg);
            }
        }).start();
    }

    //重写LoadMoreListView.OnLoadListener的接口方法
    @Override
    public void loadMore() {
        // Called by the list's load listener. handler's LOAD_MORE branch calls
        // lv_load_more.loadComplete() when the result arrives, whether it succeeded or not.
        pullToLoad();
        LogUtil.e("loadMore", "loadMore");
    }


    /**
     * Main-thread receiver for all three request kinds. msg.obj holds the HomeDataEntity, or null
     * when no response came back.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HomeDataEntity info = (HomeDataEntity) msg.obj;

            // A null response or a result of "0" goes to each branch's failure case, which ends
            // the refresh or the load-more, and isLoading is reset after the switch for the first
            // page and refresh results only.
            if (info != null && info.getResult().equals("0")) {
                info = null;
            }
            switch (msg.what) {
                case GET_HOME_DATA:
                    if (info != null) {
                        // The first page becomes the list itself. A fresh adapter is bound even on
                        // failure, so later refreshes and load-mores have an empty list to extend.
                        homeDateList = info.getExtdata().getResults();
                    } else {
                        homeDateList = new ArrayList<>();
                        ToastUtil.showMessage(getActivity(), "加载数据失败");
                    }
                    adapter = new ListViewAdapter();
                    lv_load_more.setAdapter(adapter);
                    break;
                case REFRESH_HOME_DATA:
                    if (info != null) {
                        List<HomeDataEntity.ExtData.Data> data = info.getExtdata().getResults();
                        // New items go ahead of the existing ones in a temporary list, which is
                        // then copied back into homeDateList so the adapter keeps the same list
                        // object. Example: 3 new items on top of 10 existing give 13 rows, with
                        // the 3 new ones first.
                        List<HomeDataEntity.ExtData.Data> dataArrayList = new ArrayList<>();
                        dataArrayList.addAll(data);
                        dataArrayList.addAll(homeDateList);
                        homeDateList.clear();
                        homeDateList.addAll(dataArrayList);
                        adapter.notifyDataSetChanged();
                        ToastUtil.showMessage(getActivity(), "刷新" + data.size() + "条数据");
                    } else {
                        ToastUtil.showMessage(getActivity(), "加载数据失败");
                    }
                    //通知刷新完毕
                    mPtrFrame.setRefreshing(false);
                    break;
                case LOAD_MORE:
                    if (info != null) {
                        List<HomeDataEntity.ExtData.Data> data = info.getExtdata().getResults();
                        // Older items are appended after the last row, whose date anchored this
                        // request in pullToLoad.
                        homeDateList.addAll(data);
                        adapter.notifyDataSetChanged();
                        ToastUtil.showMessage(getActivity(), "刷新" + data.size() + "条数据");
                    } else {
                        ToastUtil.showMessage(getActivity(), "加载数据失败");
                    }
                    lv_load_more.loadComplete();
                    // Returns before the reset below and leaves isLoading untouched, since
                    // pullToLoad does not set it.
                    return;
            }
            isLoading = false;
        }
    };

    /**
     * Reads homeDateList on every call, so after notifyDataSetChanged it reflects each change made
     * in handler.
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
            ViewHolder holder = null;
            // Rows are recycled. A view is inflated, and its child views are cached in a
            // ViewHolder tag, only when convertView is null.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.fragment_alarm_info_item, null);

                holder.home_model_img = (ImageView) convertView.findViewById(R.id.home_model_img);
                holder.home_push_title = (TextView) convertView.findViewById(R.id.home_push_title);
                holder.home_push_date = (TextView) convertView.findViewById(R.id.home_push_date);
                holder.home_push_data = (TextView) convertView.findViewById(R.id.home_push_data);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }

            final String url = homeDateList.get(position).getPush_image();
            int defaultRes;
            // Chooses a fallback icon by subType: "1" and "2" have their own icons, and any other
            // value gets the generic push icon.
            switch (homeDateList.get(position).getSubType()) {
                case "1":
                    defaultRes = R.mipmap.home_security_new;
                    break;
                case "2":
                    defaultRes = R.mipmap.home_meeting_new;
                    break;
                default:
                    defaultRes = R.mipmap.home_push;
                    break;
            }
            // With an image URL, Glide shows the default message icon while loading and on error.
            // The subType icon is used only when the URL is null or empty.
            if (url != null && !url.isEmpty()) {
                Glide.with(getActivity())
                        .load(url)
                        .asBitmap()
                        .placeholder(R.mipmap.home_default_message)
                        .error(R.mipmap.home_default_message)
                        .into(holder.home_model_img);
            } else {
                Glide.with(getActivity())
                        .load(defaultRes)
                        .asBitmap()
                        .into(holder.home_model_img);
            }

            holder.home_push_data.setText(homeDateList.get(position).getContent());
            holder.home_push_title.setText(homeDateList.get(position).getPush_title());
            // The item date must be at least 19 characters long. Characters 0 to 9 are compared
            // with dateStr, and characters 11 to 18 are the time part.
            String dateTemp = homeDateList.get(position).getDate().substring(0, 10);
            String timeTemp = homeDateList.get(position).getDate().substring(11, 19);
            // today's items show only the time, older ones the date
            if (dateStr.equals(dateTemp)) {
                holder.home_push_date.setText(timeTemp);
            } else {
                holder.home_push_date.setText(dateTemp);
            }
            return convertView;
        }
    }

    /**
     * Caches one row's child views so that getView does not look them up again on recycled rows.
     */
    class ViewHolder {
        ImageView home_model_img;
        TextView home_push_title;
        TextView home_push_data;
        TextView home_push_date;
    }

}
