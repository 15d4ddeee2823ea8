/*
 * Shows a camera's recordings as a list with pull-to-refresh and load-more, fetching them through
 * CameraUtil one time window at a time. When the fragment first becomes visible it asks for the
 * day before now, up to the time the view was created. After that, refresh asks from the newest
 * known boundary up to now, and load-more asks from one more day back up to the oldest boundary.
 * Each query has two steps: a count request and, if the count is positive, a list request, both
 * answered through Handler messages. The flags isFirst, isLoad and isMore tell each reply whether
 * new records replace, precede or follow the current list.
 */
package com.dalravex.assistance.control.devices.camera_device;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.basefragment.BaseRefreshNotitleFragment;
import com.dalravex.assistance.commom.util.ImageHelper;
import com.dalravex.assistance.commom.util.TimeHelper;
import com.dalravex.assistance.commom.widget.LoadMoreListView;
import com.dalravex.assistance.control.devices.camera_device.record.CameraRecordActivity;
import com.dalravex.assistance_core.httphelper.CameraHttp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 云录像及SD卡录像列表
 *
 */

public class RecordListFragment extends BaseRefreshNotitleFragment implements AdapterView.OnItemClickListener, LoadMoreListView.OnLoadListener {
    private LoadMoreListView mListView;
    private RecrodListAdapter mRecordListAdapt;
    private List<RecordInfo> mRecordList;
    private String label;
    private String flag;
    private CameraUtil.CameraParams params;
    private Context context;
    private CameraHttp cameraHttp;
    /**
     * isFirst stays true until a reply to the first query is handled; isLoad marks a running
     * pull-to-refresh and isMore a running load-more; isLoading is set when a query starts and
     * cleared once its count reply is handled.
     */
    private boolean isFirst, isLoad, isMore, isLoading;
    /**
     * Day offset used as the start of the next load-more window: -1 after the first load and one
     * lower on each load-more.
     */
    private int days;
    /**
     * Boundaries taken from the current list: startTime is where the next load-more window ends,
     * and endTime is where the next refresh window begins.
     */
    private String startTime, endTime;
    private CameraUtil cameraUtil;
    private TextView textView;
    /**
     * Read from the TYPE argument and 0 when absent; 2 turns on row background images, and 2 or 3
     * is forwarded to the player screen.
     */
    private int mType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Marks the initial load as pending, so the first time the fragment becomes visible it
        // queries once.
        isFirst = true;
        cameraHttp = CameraHttp.getInstance();
        cameraUtil = CameraUtil.getInstance();
        if (bundle != null) {
            label = bundle.getString("label", "录像");
            flag = bundle.getString("fragment");
            params = bundle.getParcelable("params");
            mType = bundle.getInt("TYPE", 0);
        }
        context = getActivity();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The initial query covers the same clock time yesterday up to endTime, which
        // onViewCreated set to the moment the view was built; days is set to -1 so that load-more
        // continues from that day.
        if (isFirst && isVisibleToUser) {
            loadRecrodList(false, getPreData(-1), endTime);
            days = -1;
            mPtrFrame.setRefreshing(true);
        }
        Log.e("Stone", "setUserVisibleHint(RecordListFragment.java:88)-->>sd卡列表可见：" + isVisibleToUser);
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup container) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_record_lists, container, false);
        container.addView(viewGroup);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView = (LoadMoreListView) view.findViewById(R.id.lv_record_list_view);
        mListView.setOnLoadListener(this);
        mListView.setOnItemClickListener(this);
        textView = (TextView) view.findViewById(R.id.notice);
        // Default empty-state text and icon, shown when the first query returns no records.
        textView.setText("暂无SD卡视频！");
        textView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.empty_record), null, null);
        // For an offline device only the notice is shown and endTime is left unset.
        if (params.getState() == CameraUtil.CameraParams.ChannelState.Offline) {
            textView.setText("设备离线，无法查看视频记录！");
            textView.setVisibility(View.VISIBLE);
        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            Date date = new Date();
            endTime = simpleDateFormat.format(date);
        }
    }

    @Override
    public void refresh() {
        // Refresh is refused while any query or a load-more is running; the spinner is simply
        // turned off.
        if (isLoading || isMore) {
            mPtrFrame.setRefreshing(false);
        } else {
            isLoad = true;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            Date date = new Date();
            String nowTime = simpleDateFormat.format(date);
            // The refresh window runs from endTime, which is one step past the newest record once
            // a list exists, up to now, so only newer recordings come back.
            loadRecrodList(true, endTime, nowTime);
        }
    }

    @Override
    public void loadMore() {
        // Load-more is refused while a query or refresh is running, and loadComplete resets the
        // list footer so the user can try again.
        if (isLoading || isLoad) {
            mListView.loadComplete();
            return;
        }
        isMore = true;
        // Example: after the first load days is -1, so the first load-more asks from two days ago
        // up to startTime, the next from three days ago, and so on.
        days = days - 1;
        Log.e("Stone", "loadMore(RecordListFragment.java:125)-->>endtime:" + startTime);
        loadRecrodList(false, getPreData(days), startTime);
    }

    /**
     * The parameters startTime and endTime hide the fields of the same names; the inner handlers
     * read the parameters, and they update the fields through RecordListFragment.this.
     */
    public void loadRecrodList(final boolean isRefresh, final String startTime, final String endTime) {
        isLoading = true;
        cameraUtil.queryRecordNum(isRefresh, params, startTime, endTime, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Any nonzero what means the count query failed; each running mode has its flag
                // cleared and its progress indicator stopped, and only a failed first load shows
                // the failure notice.
                if (msg.what != 0) {
                    if (isFirst) {
                        isFirst = false;
                        mPtrFrame.setRefreshing(false);
                        textView.setText("查询录像失败！");
                        textView.setVisibility(View.VISIBLE);
                    }
                    if (isLoad) {
                        mPtrFrame.setRefreshing(false);
                        isLoad = false;
                    }
                    if (isMore) {
                        mListView.loadComplete();
                        isMore = false;
                    }
                    Log.e("Stone", "handleMessage(RecordListFragment.java:65)-->>没有获取到记录");
                } else {
                    if (msg.what == 0) {
                        Log.e("Stone", "handleMessage(RecordListFragment.java:151)-->>获取到消息" + msg.arg1 + "条");
                        // arg1 carries the record count; it and arg2 are passed unchanged to the
                        // list query, which is skipped when the count is zero.
                        if (msg.arg1 > 0) {
                            cameraUtil.queryRecordList(params, startTime, endTime, msg.arg2, msg.arg1, new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    // List query failed: the error code in msg.obj is shown in a
                                    // toast, and the notice appears only if this was the first
                                    // load.
                                    if (msg.what != 0) {
                                        Toast.makeText(context, "查询录像失败，错误码：" + msg.obj, Toast.LENGTH_SHORT).show();
                                        if (isFirst) {
                                            textView.setVisibility(View.VISIBLE);
                                            isFirst = false;
                                        }
                                        mPtrFrame.setRefreshing(false);
                                        isLoad = false;
                                        if (isMore) {
                                            mListView.loadComplete();
                                            isMore = false;
                                        }
                                    } else {
                                        List<RecordInfo> recordInfoList = (List<RecordInfo>) msg.obj;
                                        // Records are copied into a new list so that mRecordList
                                        // and the adapter on the first load do not keep the list
                                        // object carried by the message.
                                        List<RecordInfo> recordInfoListnew = new ArrayList<>();
                                        for (int i = 0; i < recordInfoList.size(); i++) {
                                            recordInfoListnew.add(recordInfoList.get(i));
                                        }
                                        Log.e("Stone", "handleMessage(RecordListFragment.java:174)-->>获取数据条数：" + recordInfoList.size());
                                        Log.e("Stone", "handleMessage(RecordListFragment.java:166)-->>isload:" + isLoad);
                                        if (isFirst) {
                                            mPtrFrame.setRefreshing(false);
                                            // The first load gives mRecordList and the adapter the
                                            // same list object, so later addAll calls on
                                            // mRecordList also change what the adapter shows.
                                            mRecordList = recordInfoListnew;
                                            mRecordListAdapt = new RecrodListAdapter(context, recordInfoListnew);
                                            mListView.setAdapter(mRecordListAdapt);
                                            Log.e("Stone", "handleMessage(RecordListFragment.java:177)-->>第一次加载");

                                            isFirst = false;
                                        }
                                        if (isLoad) {
                                            // A refresh can arrive when the first load found
                                            // nothing; in that case an empty list and adapter are
                                            // created here before merging.
                                            if (mRecordList == null) {
                                                mRecordList = new ArrayList<>();
                                                mRecordListAdapt = new RecrodListAdapter(context, mRecordList);
                                                mListView.setAdapter(mRecordListAdapt);
                                            }
                                            // Refresh results are newer, so they are inserted at
                                            // the front.
                                            mRecordList.addAll(0, recordInfoList);
                                            mRecordListAdapt.setRecordList(mRecordList);
                                            mRecordListAdapt.notifyDataSetChanged();
                                            Log.e("Stone", "handleMessage(RecordListFragment.java:182)-->>刷新");
                                            mPtrFrame.setRefreshing(false);
                                            isLoad = false;
                                        }
                                        if (isMore) {
                                            isMore = false;
                                            Log.e("Stone", "handleMessage(RecordListFragment.java:188)-->>开始加载更多：" + mRecordList.size());
                                            // Load-more results are older, so they are appended at
                                            // the end.
                                            mRecordList.addAll(recordInfoList);
                                            mRecordListAdapt.setRecordList(mRecordList);
                                            mRecordListAdapt.notifyDataSetChanged();
                                            mListView.loadComplete();
                                            Log.e("Stone", "handleMessage(RecordListFragment.java:189)-->>加载更多" + mRecordList.size());
                                        }
                                        // The window is recomputed from the merged list: index 0
                                        // supplies the end boundary and the last item the start
                                        // boundary, each moved outward by 1000 so the boundary
                                        // records are not requested again.
                                        if (mRecordList != null && mRecordList.size() > 0) {
                                            Log.e("Stone", "handleMessage(RecordListFragment.java:213)-->>时间戳：" + mRecordList.get(mRecordList.size() - 1).getEndTime());
                                            RecordListFragment.this.startTime = TimeHelper.getDateEN(mRecordList.get(mRecordList.size() - 1).getStartTime() - 1000);
                                            RecordListFragment.this.endTime = TimeHelper.getDateEN(mRecordList.get(0).getEndTime() + 1000);
                                            textView.setVisibility(View.GONE);
                                            // 存储录像信息到CameraUtil中
                                            cameraUtil.setRecordInfoList(mRecordList);
                                            Log.e("Stone", "handleMessage(RecordListFragment.java:127)-->>共获取记录条数：" + mRecordList.size());
                                        }
                                    }
                                }
                            });

                        } else {
                            if (isLoad) {
                                mPtrFrame.setRefreshing(false);
                                isLoad = false;
                            }
                            if (isMore) {
                                mListView.loadComplete();
                                isMore = false;
                            }
                            if (isFirst) {
                                isFirst = false;
                                mPtrFrame.setRefreshing(false);
                                textView.setText("暂无SD卡视频！");
                                textView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                // Runs once the count reply is handled, even while the list query it started is
                // still pending.
                isLoading = false;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, CameraRecordActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("params", params);
        // Every type passes the params bundle, which CameraRecordActivity needs; type 2 and 3 also
        // pass the type, and any other type sends no TYPE extra.
        intent.putExtra("params", bundle);
        switch (mType)  {
            case 2:
                intent.putExtra("TYPE", 2);
                break;
            case 3:
                intent.putExtra("TYPE", 3);
                break;

        }
        // position indexes mRecordList directly; this matches the adapter rows because both share
        // the same list after the first load.
        intent.putExtra("ID", mRecordList.get(position).getId());
        intent.putExtra("MEDIA_TITLE", R.string.record_play_name);
        context.startActivity(intent);
    }

    /**
     * Returns the current time shifted by the given number of days, in the same format as the
     * window boundaries; for example -1 gives the same clock time yesterday.
     */
    private String getPreData(int date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date d = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        calendar.add(Calendar.DATE, date);
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * Caches a row's views on its recycled convertView; mInfo and mPosition are overwritten each
     * time the row is bound, so they always describe the record shown now.
     */
    static class ViewHolder {
        public ImageView mBgImage;// 用来获取视频背景图的
        public TextView mDownload_icon;// 显示下载logo
        public View mDownload_bg;// 作为下载背景图
        public RelativeLayout mBgVideo;// 用来获取视频背景图的
        public TextView mRecordTime;
        public FrameLayout mDownload;
        RecordInfo mInfo;
        int mPosition;
    }

    private class RecrodListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        List<RecordInfo> recordList;

        public RecrodListAdapter(Context context, List<RecordInfo> recordList) {
            mInflater = LayoutInflater.from(context);
            this.recordList = recordList;
        }

        /**
         * Replaces the referenced list; the fragment passes mRecordList, which after the first
         * load is the same object the adapter already holds.
         */
        public void setRecordList(List<RecordInfo> recordList) {
            this.recordList = recordList;
        }

        @Override
        public int getCount() {
            return recordList.size();
        }

        @Override
        public RecordInfo getItem(int position) {
            return recordList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id; onItemClick reads the record id from mRecordList
            // instead.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {

                // A new row is inflated and its views looked up only when there is no view to
                // recycle; recycled rows reuse the holder stored in the tag.
                convertView = mInflater.inflate(R.layout.fragment_record_list_item, null);

                holder = new ViewHolder();
                holder.mBgImage = (ImageView) convertView.findViewById(R.id.record_bg_image);
                holder.mRecordTime = (TextView) convertView.findViewById(R.id.record_time);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.mPosition = position;
            holder.mInfo = getItem(position);
            if (mType == 2) {
                // The default background is set first so that a recycled row does not keep the
                // previous record's image while the new one loads.
                holder.mBgImage.setBackgroundResource(R.mipmap.default_bg);
                if (holder.mInfo.getBackgroudImgUrl() != null && holder.mInfo.getBackgroudImgUrl().length() > 0) {
                    // The image arrives asynchronously, and by then the row may have been recycled
                    // for another record; the handler compares the URL hash with msg.what to
                    // detect this.
                    ImageHelper.loadCacheImage(holder.mInfo.getBackgroudImgUrl(), new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            // 只在条目仍显示同一录像时替换背景
                            if (holder.mInfo.getBackgroudImgUrl() != null && holder.mInfo.getBackgroudImgUrl().hashCode() == msg.what && msg.obj != null) {
                                holder.mBgImage.setBackgroundDrawable((Drawable) msg.obj);
                            }


                        }
                    });


                }

            }

            // Each row shows the record's start time, formatted by TimeHelper.
            holder.mRecordTime.setText(TimeHelper.getDateEN(holder.mInfo.getStartTime()));

            return convertView;
        }
    }
}
