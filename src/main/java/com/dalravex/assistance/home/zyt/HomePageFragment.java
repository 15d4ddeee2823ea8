package com.dalravex.assistance.home.zyt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_CMDID_E;
import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.basefragment.BaseFragment;
import com.dalravex.assistance.commom.util.ScreenUtil;
import com.dalravex.assistance.commom.widget.recyclerviewindicator.CircleIPageIndicator;
import com.dalravex.assistance.commom.widget.recyclerviewindicator.GridPagerSnapHelper;
import com.dalravex.assistance.commom.widget.recyclerviewindicator.GridPagerUtils;
import com.dalravex.assistance.scene.SceneControlManager;
import com.dalravex.assistance_core.dbbean.ScenesEntity;
import com.dalravex.assistance_core.dbhelper.DBManager;
import com.dalravex.assistance_core.httpbaen.HomeSensorDataEntity;
import com.dalravex.assistance_core.httphelper.LoginHttp;
import com.dalravex.assistance_core.manager.AssistanceManager;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Home page with a paged scene grid, sensor readings polled every 10 s and an unread-alarm badge.
 */
public class HomePageFragment extends BaseFragment {

    @BindView(R.id.rv_scene)
    RecyclerView rvScene;

    @BindView(R.id.iv_message)
    ImageView ivMessage;
    @BindView(R.id.tv_pm)
    TextView tvPM;
    @BindView(R.id.tv_HCHO)
    TextView tvHCHO;
    @BindView(R.id.tv_TOVC)
    TextView tvTOVC;
    @BindView(R.id.tv_sunshine)
    TextView tvSunshine;
    @BindView(R.id.tv_wet)
    TextView tvWet;
    @BindView(R.id.indicator)
    CircleIPageIndicator indicator;

    @BindView(com.dalravex.assistance.community.R.id.tv_temperature)
    TextView tvTemperature;
    @BindView(R.id.notice)
    ImageView imgNotice;

    private List<ScenesEntity> datas;

    private SceneControlManager sceneControlManager;
    private AppContext appContext;
    private BroadcastReceiver broadcastReceiver;

    /**
     * With a horizontal GridLayoutManager, RECYCLER_ROW is the span count. One page holds 2 × 3 =
     * 6 scene cells.
     */
    private final int RECYCLER_ROW = 2;// 横向的条目数量
    private final int RECYCLER_COL = 3;// 纵向的条目数量
    private boolean isTask = false;
    private static int GET_SENSOR_DATA = 1;
    /**
     * Poll delay in milliseconds: 10 * 1000 = 10 s after each fetch result is posted.
     */
    private int time = 10 * 1000;

    private Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Scenes of the current gateway. initRecycler replaces this list with the transformed one
        // the adapter shows.
        datas = DBManager.getDbManager(activity).getSenceList(AssistanceManager.getmAssistanceManager().getmZytCore().getmZytInfo().getGwID());
        sceneControlManager = new SceneControlManager(getActivity());
        sceneControlManager.registerListener();
        appContext = AppContext.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_page_sgai, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (appContext.isRead()) {
            imgNotice.setVisibility(View.GONE);
        } else {
            imgNotice.setVisibility(View.VISIBLE);
        }
        initRecycler();
    }

    private void initRecycler() {
        rvScene.setHasFixedSize(true);
        GridPagerSnapHelper pagerSnapHelper = new GridPagerSnapHelper();
        pagerSnapHelper.setRow(RECYCLER_ROW).setColumn(RECYCLER_COL);
        pagerSnapHelper.attachToRecyclerView(rvScene);
        // Each cell is a third of the screen width, so three columns fill one page width.
        int itemWidth = ScreenUtil.getScreenWidth(activity) / RECYCLER_COL;
        // datas is reassigned, so click positions index the same list the adapter displays.
        datas = GridPagerUtils.transformAndFillEmptyData(datas, RECYCLER_ROW, RECYCLER_COL);
        SceneAdapter adapter = new SceneAdapter(activity, datas, itemWidth);
        rvScene.setLayoutManager(new GridLayoutManager(activity, RECYCLER_ROW, GridLayoutManager.HORIZONTAL, false));
        rvScene.setAdapter(adapter);

        indicator.setRecyclerView(rvScene);
        indicator.setPageColumn(RECYCLER_COL);
        // ARGB colour with alpha 0xe0.
        indicator.setFillColor(Color.parseColor("#e0387ef5"));
        indicator.setRadius(12);
        adapter.setItemListener(new SceneAdapter.OnRecyclerItemListener() {
            @Override
            public void onItemClick(View itemView, int itemPosition) {
                sceneControlManager.sendMsg(HA_CMDID_E.HA_CMDID_SCENE_ACTIVE, HA_ATTRID_E.HA_ATTRID_UUID, datas.get(itemPosition).getScenes_uuid());
            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new receiver is registered on every resume and unregistered in onPause, so each
        // registration has one matching unregister.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String type = null;
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    type = bundle.getString("type", "");
                    String tittle = bundle.getString("tittle", "");
                    String content = bundle.getString("content", "");
                }
                // Type "2" marks a new alarm and shows the badge. With no extras, type stays null
                // and nothing changes.
                if ("2".equals(type)) {
                    appContext.setRead(false);
                    imgNotice.setVisibility(View.VISIBLE);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("alarmMessage");
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending results and poll ticks are dropped while paused. Fetching starts again only from
        // onStart.
        mHandler.removeCallbacksAndMessages(null);
        isTask = false;
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    private void initData() {
        // isTask allows at most one fetch in flight. It is cleared by the handler when the result
        // arrives, or by onPause.
        if (isTask) {
            return;
        }
        isTask = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocking network call on a worker thread; the result reaches the UI through
                // mHandler.
                final HomeSensorDataEntity sensorData = LoginHttp.getInstance().getSensorData(AssistanceManager.getmAssistanceManager().getmZytCore().getmZytInfo().getGwID(), "", AppContext.getZytInfo().getUserToken());
                // Nothing is posted once the fragment is being removed or the fetch flag was
                // cleared.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!HomePageFragment.this.isRemoving() && isTask) {
                            Message message = mHandler.obtainMessage();
                            message.what = GET_SENSOR_DATA;
                            message.obj = sensorData;
                            mHandler.sendMessage(message);
                            // Message 2 schedules the next initData after time ms.
                            mHandler.sendEmptyMessageDelayed(2, time);// 轮训
                        }
                    }
                });
            }
        }).start();
    }

    @OnClick({R.id.iv_message})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_message:
                appContext.setRead(true);
                imgNotice.setVisibility(View.GONE);
                Intent intent=new Intent(activity, MessageListActivity.class);
                intent.putExtra("fragment","sgailist");
                startActivity(intent);
                break;
        }
    }

    private void setData(TextView textView, String valuve, String type) {
        if (textView == null)
            return;
        // valuve must be non-null; an empty reading shows "--".
        if (valuve.isEmpty()) {
            textView.setText("--");
        } else {
            switch (type) {
                case "HA_ATTRID_CUR_TEMP"://温度
                    textView.setText(valuve + "°");
                    break;
                case "HA_ATTRID_HUMIDITY"://湿度
                    textView.setText(valuve + "% ");
                    break;
                case "HA_ATTRID_PM25"://pm2.5
                    textView.setText(valuve);
                    break;
                case "HA_ATTRID_AIR_QUALITY"://有机气体
                    // An unparsable reading falls back to 0, which maps to the lowest level.
                    double tovc = 0;
                    try {
                        tovc = Double.parseDouble(valuve);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    textView.setText(getTovcLevel(tovc));
                    break;
                case "HA_ATTRID_AIR_FORMALDEHYDE"://甲醛
                    double hcho = 0;
                    try {
                        hcho = Double.parseDouble(valuve);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String level = getHCHOLevel(hcho);
                    textView.setText(level);
                    break;
                case "HA_ATTRID_CUR_LIGHT"://光照
                    double light = 0;
                    try {
                        light = Double.parseDouble(valuve);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    textView.setText(getLightLevel(light));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handles messages on the looper of the thread that creates the fragment. Views are updated
     * here, not on the worker thread.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == GET_SENSOR_DATA) {
                isTask = false;
                HomeSensorDataEntity entity = (HomeSensorDataEntity) msg.obj;
                // Result 1 means success. Every extdata value is cast to String, so a non-string
                // value throws ClassCastException.
                if (entity != null && entity.getResult() == 1) {
                    HashMap<String, Object> extdata = entity.getExtdata();
                    Set<String> keys = extdata.keySet();
                    for (String rKey : keys) {
                        String rVal = (String) extdata.get(rKey);
                        Log.e("test", "rKey---" + rKey + "--rVal--" + rVal);
                        switch (rKey) {
                            case "HA_ATTRID_CUR_TEMP":
                                setData(tvTemperature, rVal, rKey);
                                break;
                            case "HA_ATTRID_HUMIDITY":
                                setData(tvWet, rVal, rKey);
                                break;
                            case "HA_ATTRID_PM25":
                                setData(tvPM, rVal, rKey);
                                break;
                            case "HA_ATTRID_CUR_LIGHT":
                                setData(tvSunshine, rVal, rKey);
                                break;
                            case "HA_ATTRID_AIR_QUALITY":
                                setData(tvTOVC, rVal, rKey);
                                break;
                            case "HA_ATTRID_AIR_FORMALDEHYDE":
                                setData(tvHCHO, rVal, rKey);
                                break;

                        }
                    }
                }

            }
            // Poll tick: start the next fetch.
            if (msg.what == 2) {
                initData();
            }
        }
    };

    @Override
    public void onStop() {
        super.onStop();
        // Clears again in case messages were posted after onPause.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sceneControlManager.removeListener();

    }

    /**
     * 甲醛浓度：
     * 轻度（<0.1）
     * 中度（<0.5）
     * 重度（<0.6）
     * 极度（>=0.6）
     */
    private String getHCHOLevel(double data) {
        // Upper bounds are exclusive: 0.1 gives "中度", 0.5 gives "重度", 0.6 gives "极度".
        if (data < 0.1) {
            return "轻度";
        } else if (data < 0.5) {
            return "中度";
        } else if (data < 0.6) {
            return "重度";
        } else {
            return "极度";
        }
    }

    /**
     * 光照值:
     * 暗: <= 1675
     * 偏暗: 1675~1900
     * 亮: >=1900
     */
    private String getLightLevel(double data) {
        // 1675 itself is "暗" and 1900 itself is "亮"; e.g. 1800 gives "偏暗".
        if (data <= 1675) {
            return "暗";
        } else if (data < 1900) {
            return "偏暗";
        } else {
            return "亮";
        }
    }

    /**
     * TVOC（总挥发性有机物）:
     * 低<0.5
     * 中0.5~0.7
     * 高>=0.7
     */
    private String getTovcLevel(double data) {
        // Upper bounds are exclusive: 0.5 gives "中" and 0.7 gives "高".
        if (data < 0.5) {
            return "低";
        } else if (data < 0.7) {
            return "中";
        }
        return "高";
    }
}
