/*
 * Shows one card of home data, whose kind is set by the subType argument and whose filter depends
 * on the title argument. On view creation and on each updateUI call it fetches on a worker thread;
 * the main-thread handler then filters the reply, hides the card when one of the two known titles
 * has nothing left, and otherwise shows up to three rows in a list sized to fit them. Tapping a
 * row opens HomeDataActivity with that entry, and tapping the more link opens MoreInfoActivity
 * with the same subType and fallback image.
 */
package com.dalravex.assistance.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.basefragment.BaseFragment;
import com.dalravex.assistance_core.httpbaen.OfficeHomeDataEntity;
import com.dalravex.assistance_core.httphelper.LoginHttp;
import com.dalravex.assistance_core.manager.AssistanceManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class InfoModelFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, HomeFragmentOfficeManager.Observer{
    private Unbinder unbinder;
    /**
     * Bound in onCreateView and set back to null in onDestroyView; the handler treats a null
     * lv_info_model as meaning the view is gone.
     */
    @BindView(R.id.lv_info_model)
    ListView lv_info_model;
    @BindView(R.id.tv_model_bar)
    TextView tv_model_bar;
    @BindView(R.id.ll_more_info)
    LinearLayout ll_more_info;

    /**
     * The what code of the fetch reply message.
     */
    private final int GET_HOME_DATA = 0;
    private LoginHttp loginHttp;
    private String title;
    private String icon;
    private int subType = 0;
    private int default_img = 0;
    /**
     * Set by updateUI; stays null until the parent first refreshes, so the handler stops only a
     * spinner it was handed.
     */
    private SwipeRefreshLayout mPtrFrame;
    /**
     * Root of the card, shown or hidden by the handler.
     */
    private ViewGroup viewGroup;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginHttp = LoginHttp.getInstance();
        // Arguments come from HomeFragmentOfficeManager.loadFragment; title must be set before any
        // reply is handled, because resetDatas calls title.equals.
        Bundle bundle = getArguments();
        if(bundle != null) {
            title = bundle.getString("title");
            icon = bundle.getString("icon");
            subType = bundle.getInt("subType");
            default_img = bundle.getInt("default_img");
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_alarm_info,container,false);
        unbinder = ButterKnife.bind(this, viewGroup);
        TextView fa_home_reserve = (TextView)viewGroup.findViewById(R.id.fa_home_reserve);
        TextView more_info = (TextView)viewGroup.findViewById(R.id.more_info);
        // icon is a glyph string, drawn with the typeface fontUtil supplies.
        fa_home_reserve.setText(icon);
        fa_home_reserve.setTypeface(fontUtil.getmTypeface());
        more_info.setTypeface(fontUtil.getmTypeface());
        return viewGroup;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ll_more_info.setOnClickListener(this);
        lv_info_model.setOnItemClickListener(this);
        tv_model_bar.setText(title);   //设置显示的标题
        // First fetch for this card; later fetches come from updateUI.
        update();

    }

    /**
     * 调用此方法前需要 title 一定要设值
     */
    private void update() {

        // The request runs off the main thread, and the reply, null or not, is posted to handler,
        // which makes every view change. Type 0 with an empty query time is also what
        // MoreInfoFragment sends for its first page; the count argument here is 3, against 10
        // there.
        new Thread(new Runnable() {
            @Override
            public void run() {
               String userName = AssistanceManager.getmAssistanceManager().getmZytCore().getmZytInfo().getUserName();
               OfficeHomeDataEntity entity = loginHttp.getHomeData(userName,0,"",3,subType, AppContext.getZytInfo().getUserToken());
               Message message = handler.obtainMessage();
               message.what = GET_HOME_DATA;
               message.obj = entity;
               handler.sendMessage(message);
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.ll_more_info) {
             Intent  intent = new Intent(getActivity(),MoreInfoActivity.class);
             // The more screen gets the same subType and fallback image, so it asks for the same
             // kind of entries.
             intent.putExtra("subType", subType);
             intent.putExtra("default_img", default_img);
             getActivity().startActivity(intent);
             getActivity().overridePendingTransition(R.anim.anim_in,R.anim.anim_out);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(),HomeDataActivity.class);
        // Position maps straight to the adapter's list, so only the first three entries can be
        // opened.
        intent.putExtra("data",(OfficeHomeDataEntity.ExtData.Data)parent.getAdapter().getItem(position));
        getActivity().startActivity(intent);
    }

    /**
     * Sets the list's height to the sum of its rows plus dividers, so every row shows at once.
     * Each row is built fresh and measured with unspecified width and height. Example: three rows
     * of 80 px with a 2 px divider give 240 + 2 × 2 = 244 px.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // With no adapter there is nothing to size.
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // There is one divider fewer than there are rows.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));//listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }


    @Override
    public void updateUI(SwipeRefreshLayout mPtrFrame) {
        // Kept so the handler can stop this spinner when the new reply arrives.
        this.mPtrFrame = mPtrFrame;
        update();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views, so a reply that arrives later skips the view updates.
        unbinder.unbind();
    }

    /**
     * Stored in a row's tag so a recycled row skips findViewById.
     */
    class ViewHolder {
        TextView home_push_title;
        TextView home_push_date;
        ImageView home_model_img;
        TextView home_push_data;
    }

    /**
     * Created without a looper argument, so messages are handled on the thread that built the
     * fragment; the worker in update only posts to it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == GET_HOME_DATA) {
                // The spinner is stopped before the view check, so it ends even when the card's
                // view is gone.
                if(mPtrFrame != null && mPtrFrame.isRefreshing()) {
                    mPtrFrame.setRefreshing(false);
                }
                if(lv_info_model == null) {
                    return;
                }
                OfficeHomeDataEntity entity = (OfficeHomeDataEntity)msg.obj;
                // A null reply or a result other than 1 leaves the card as it was.
                if(entity != null && entity.getResult() == 1) {
                    List<OfficeHomeDataEntity.ExtData.Data> datas = entity.getExtdata().getResults();
                   List<OfficeHomeDataEntity.ExtData.Data> resultDatas = resetDatas(datas);
                    // For these two titles an empty filtered list hides the whole card; any other
                    // title shows an empty list instead.
                    if(resultDatas.size() == 0 && "安防信息".equals(title)) {
                        viewGroup.setVisibility(View.GONE);
                        return;
                    }
                    if(resultDatas.size() == 0 && "预约信息".equals(title)) {
                        viewGroup.setVisibility(View.GONE);
                        return;
                    }
                    viewGroup.setVisibility(View.VISIBLE);
                    lv_info_model.setAdapter(new InfoAdapter(resultDatas));
                    // Sizing has to follow setAdapter, since it measures the adapter's rows.
                    setListViewHeightBasedOnChildren(lv_info_model);
                }
            }
        }
    };

    class InfoAdapter extends BaseAdapter {

        private List<OfficeHomeDataEntity.ExtData.Data> datas;

        public InfoAdapter(List<OfficeHomeDataEntity.ExtData.Data> datas) {
            this.datas = datas;
        }

        @Override
        public int getCount() {
            // Caps the rows at three: five entries still give 3, two give 2.
            if(datas.size() >= 3)
                return  3;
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
            if (convertView == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_alarm_info_item, null);
                viewHolder = new ViewHolder();
                viewHolder.home_model_img = (ImageView) view.findViewById(R.id.home_model_img);
                viewHolder.home_push_title = (TextView) view.findViewById(R.id.home_push_title);
                viewHolder.home_push_date = (TextView) view.findViewById(R.id.home_push_date);
                viewHolder.home_push_data = (TextView)view.findViewById(R.id.home_push_data);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            String url = data.getPushImage();
            // When the push image fails to load, Glide shows default_img from the arguments.
            Glide.with(InfoModelFragment.this)
                    .load(url)
                    .error(default_img)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(viewHolder.home_model_img);
            // A non-empty project name is added in brackets, so title A with project B shows as
            // A(B).
            if(!data.getProjectName().isEmpty()) {
                viewHolder.home_push_title.setText(data.getTitle()+ "(" + data.getProjectName() + ")");

            } else {
                viewHolder.home_push_title.setText(data.getTitle());
            }
            // For a value laid out as yyyy-MM-dd HH:mm:ss, characters 11 to 18 are the HH:mm:ss
            // part; a shorter string throws StringIndexOutOfBoundsException.
            viewHolder.home_push_date.setText(data.getCreate_date().substring(11,19));
            viewHolder.home_push_data.setText(data.getEq_desc());
            return view;
        }
    }
    //过滤掉过时的数据
    private List<OfficeHomeDataEntity.ExtData.Data> resetDatas(List<OfficeHomeDataEntity.ExtData.Data> datas) {
        // Filters the reply's list in place and returns that same list. For the title 预约信息 an
        // entry is dropped once its end date lies before now (a difference of exactly zero is
        // kept), and an end date that cannot be parsed is logged while its entry stays. For any
        // other title, only entries whose create date begins with today's yyyy-MM-dd, by the
        // device clock and zone, are kept.
        if(title.equals("预约信息")) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            Date currentTime = new Date(System.currentTimeMillis());
            Iterator<OfficeHomeDataEntity.ExtData.Data> iterator = datas.iterator();
            while (iterator.hasNext()) {
                try {
                    Date oldTime = formatter.parse(iterator.next().getEnd_date());
                    long key = currentTime.getTime() - oldTime.getTime();
                    if(key > 0) {
                        iterator.remove();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            Date currentTime = new Date(System.currentTimeMillis());
           String currentdata = formatter.format(currentTime);
            Iterator<OfficeHomeDataEntity.ExtData.Data> iterator = datas.iterator();
            while (iterator.hasNext()) {
                // The first ten characters are the yyyy-MM-dd prefix; a create date shorter than
                // that throws.
                String d = iterator.next().getCreate_date().substring(0,10);
                    if(!currentdata.equals(d)) {
                        iterator.remove();
                    }
                }
        }


        return datas;
    }
}
