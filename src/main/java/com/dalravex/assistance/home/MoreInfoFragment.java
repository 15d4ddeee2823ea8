/*
 * Lists today's home data entries for one subType, with pull to refresh and load more. Every fetch
 * runs on a worker thread and posts its reply to handler: the first page and each refresh use
 * PULL_TO_REFRESH and put new entries in front, while load more uses PULL_TO_LOAD and appends
 * them. After each merge resetDatas drops entries not created today, and the adapter, which shares
 * the datas list, redraws.
 */
package com.dalravex.assistance.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.basefragment.BaseRefreshFragment;
import com.dalravex.assistance.commom.widget.LoadMoreListView;
import com.dalravex.assistance_core.httpbaen.OfficeHomeDataEntity;
import com.dalravex.assistance_core.httphelper.LoginHttp;
import com.dalravex.assistance_core.manager.AssistanceManager;
import com.dalravex.assistance_core.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

public class MoreInfoFragment extends BaseRefreshFragment implements AdapterView.OnItemClickListener, LoadMoreListView.OnLoadListener {

    /**
     * Message codes; PULL_TO_REFRESH also marks the first load.
     */
    private final int PULL_TO_REFRESH = 0;
    private final int PULL_TO_LOAD = 1;
    private LoginHttp loginHttp;

    private LoadMoreListView more_list_view;
    private InfoAdapter adapter;
    /**
     * The same list object the adapter holds, so it is only ever changed in place; assigning a new
     * list here would leave the adapter showing the old one.
     */
    private ArrayList<OfficeHomeDataEntity.ExtData.Data> datas = new ArrayList<>();
    private int subType = 0;
    private int default_img = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginHttp = LoginHttp.getInstance();
        Bundle bundle = getArguments();
        if (bundle != null) {
            subType = bundle.getInt("subType");
            default_img = bundle.getInt("default_img");
        }
        // The adapter is made once per instance over datas and set on each new list view in
        // onViewCreated.
        adapter = new InfoAdapter(datas);
        LogUtil.e("datas.size","="+datas.size());
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup viewGroup) {
        more_list_view = (LoadMoreListView) inflater.inflate(R.layout.fragment_more_alarm_info, null, false);
        showBackBtn(true);
        viewGroup.addView(more_list_view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The first page is fetched only while nothing is held, so a return from HomeDataActivity
        // keeps the list as it was.
        if (datas.isEmpty()) loadMoreData(PULL_TO_REFRESH,0, "");
    }

    @Override
    public void refresh() {
        if(datas.size() <= 0) {
            return;
        }
        // Sends type 1 with the first held entry's create date as query time; with nothing held,
        // no request is sent.
        loadMoreData(PULL_TO_REFRESH,1,datas.get(0).getCreate_date());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTextV.setText("更多信息");
        more_list_view.setAdapter(adapter);
        more_list_view.setOnLoadListener(this);
        more_list_view.setOnItemClickListener(this);
    }



    /**
     * The what argument picks the handler branch, while type and queryTime go to getHomeData with
     * a count argument of 10. Calls here pass 0 with an empty time for the first page, 1 with the
     * first entry's date on refresh, and 2 with the last entry's date on load more.
     */
    private void loadMoreData(final int what,final int type,final String queryTime) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String userName = AssistanceManager.getmAssistanceManager().getmZytCore().getmZytInfo().getUserName();
                OfficeHomeDataEntity entity = loginHttp.getHomeData(userName, type, queryTime, 10, subType, AppContext.getZytInfo().getUserToken());
                Message message = handler.obtainMessage();
                message.what = what;
                message.obj = entity;
                handler.sendMessage(message);
            }
        }).start();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions index datas directly, since it is the same list the adapter shows.
        OfficeHomeDataEntity.ExtData.Data data = datas.get(position);
        Intent intent =new Intent(getActivity(), HomeDataActivity.class);
        intent.putExtra("data",data);
        getActivity().startActivity(intent);
    }


    class ViewHolder {
        TextView home_push_title;
        TextView home_push_date;
        TextView home_push_data;
        ImageView home_model_img;
    }


    /**
     * Unlike the card on the home page, this adapter shows every held entry and the full create
     * date.
     */
    class InfoAdapter extends BaseAdapter {

        private ArrayList<OfficeHomeDataEntity.ExtData.Data> datas;

        public InfoAdapter(ArrayList<OfficeHomeDataEntity.ExtData.Data> datas) {
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OfficeHomeDataEntity.ExtData.Data data = datas.get(position);
            ViewHolder viewHolder = null;
            View view = null;
            // A recycled row already carries its ViewHolder in its tag.
            if(convertView == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_alarm_info_item,null);
                viewHolder = new ViewHolder();
                viewHolder.home_model_img = (ImageView)view.findViewById(R.id.home_model_img);
                viewHolder.home_push_title = (TextView)view.findViewById(R.id.home_push_title);
                viewHolder.home_push_date = (TextView)view.findViewById(R.id.home_push_date);
                viewHolder.home_push_data = (TextView)view.findViewById(R.id.home_push_data);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder)view.getTag();
            }
            String url = data.getPushImage();
            // When the image fails to load, Glide shows default_img from the arguments.
            Glide.with(MoreInfoFragment.this)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .error(default_img)
                    .into(viewHolder.home_model_img);

            viewHolder.home_push_title.setText(data.getTitle());
            viewHolder.home_push_date.setText(data.getCreate_date());
            viewHolder.home_push_data.setText(data.getEq_desc());
            return view;
        }
    }

    /**
     * Created without a looper argument, so messages are handled on the thread that built the
     * fragment; the workers in loadMoreData only post to it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that comes after the user has left is dropped.
            if (!isAdded()) return;
            switch (msg.what) {
                case PULL_TO_REFRESH:
                    OfficeHomeDataEntity entity0 = (OfficeHomeDataEntity)msg.obj;
                    // A null reply or a result other than 1 shows a toast and stops the spinner
                    // without touching the list.
                    if(entity0 == null || entity0.getResult() != 1) {
                        Toast.makeText(getActivity(),"加载数据失败", Toast.LENGTH_SHORT).show();
                        mPtrFrame.setRefreshing(false);
                        return;
                    }
                    ArrayList<OfficeHomeDataEntity.ExtData.Data> results = entity0.getExtdata().getResults();
                    // New entries go in front of the held ones: results a, b and held c, d give a,
                    // b, c, d. Entries are not compared, so one that is returned again is held
                    // twice.
                    ArrayList<OfficeHomeDataEntity.ExtData.Data> temp = new ArrayList<>();
                    temp.addAll(results);
                    temp.addAll(datas);
                    // datas is cleared and refilled rather than replaced, which keeps the
                    // adapter's reference valid.
                    datas.clear();
                    datas.addAll(temp);
                    // Filtering runs on the merged list, so held entries from an earlier day are
                    // dropped as well.
                    resetDatas();
                    adapter.notifyDataSetChanged();
                    mPtrFrame.setRefreshing(false);
                    break;
                case PULL_TO_LOAD:
                    OfficeHomeDataEntity entity1 = (OfficeHomeDataEntity)msg.obj;
                    if(entity1 == null || entity1.getResult() != 1) {
                        Toast.makeText(getActivity(),"加载数据失败", Toast.LENGTH_SHORT).show();
                        // loadComplete is called on failure as well as on success.
                        more_list_view.loadComplete();
                        return;
                    }
                    ArrayList<OfficeHomeDataEntity.ExtData.Data> results1 = entity1.getExtdata().getResults();
                    // Load more appends its results at the end.
                    datas.addAll(results1);
                    resetDatas();
                    adapter.notifyDataSetChanged();
                    more_list_view.loadComplete();
                    break;
            }
        }
    };

    @Override
    public void loadMore() {
        // Needs a held entry: it sends type 2 with the last entry's create date; with an empty
        // list nothing is requested.
        if(datas.size() <= 0) {
            return;
        }
        loadMoreData(PULL_TO_LOAD,2,datas.get(datas.size()-1).getCreate_date());
    }

    // 只保留当天的数据
    private void resetDatas() {
        // Keeps only entries whose create date starts with today's yyyy-MM-dd, by the device clock
        // and zone. It edits datas in place, so callers notify the adapter afterwards. A create
        // date shorter than ten characters throws StringIndexOutOfBoundsException.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date currentTime = new Date(System.currentTimeMillis());
        String currentdata = formatter.format(currentTime);
        Iterator<OfficeHomeDataEntity.ExtData.Data> iterator = datas.iterator();
        while (iterator.hasNext()) {
            String d = iterator.next().getCreate_date().substring(0,10);
            if(!currentdata.equals(d)) {
                iterator.remove();
            }
        }
    }
}
