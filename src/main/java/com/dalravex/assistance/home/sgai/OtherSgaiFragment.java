/*
 * Shows a home dashboard with the latest alarm, PM2.5 and temperature readings and two scene
 * buttons, and keeps the readings fresh while visible. onStart requests home data once and starts
 * a sensor polling loop; both network calls run on background threads and hand their results to
 * the main-thread handler by message code (0 home data, 1 sensor data, 2 timer tick). The isTask
 * flag links initData, the handler and onPause so that only one poll is in flight and polling
 * stops when the fragment pauses. A broadcast receiver, live between onResume and onPause, shows
 * the unread-alarm badge; the read flag lives in AppContext.
 */
package com.dalravex.assistance.home.sgai;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.dalravex.assistance.commom.util.ToastUtil;
import com.dalravex.assistance.home.zyt.MessageListActivity;
import com.dalravex.assistance.scene.SceneControlManager;
import com.dalravex.assistance_core.dbbean.ScenesEntity;
import com.dalravex.assistance_core.dbhelper.DBManager;
import com.dalravex.assistance_core.httpbaen.HomeDataEntity;
import com.dalravex.assistance_core.httpbaen.HomeSensorDataEntity;
import com.dalravex.assistance_core.httphelper.LoginHttp;
import com.dalravex.assistance_core.manager.AssistanceManager;
import com.dalravex.assistance_core.manager.ZytCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class OtherSgaiFragment extends BaseFragment {


    /**
     * View fields bound by ButterKnife in onCreateView; after unbind in onDestroyView they are
     * cleared, which is why the handler and setData check them for null before use.
     */
    @BindView(R.id.pm25_value)
    TextView pm25Value;
    @BindView(R.id.pm25_level)
    TextView pm25Level;
    @BindView(R.id.temp_value)
    TextView tempValue;
    @BindView(R.id.alarm_info)
    TextView alarmInfo;
    @BindView(R.id.notice)
    ImageView imageNotice;

    /**
     * Core and database managers fetched in onCreate so that showScene can read scene labels as
     * soon as the view exists.
     */
    private ZytCore mZytCore;
    private DBManager mDBManager;
    Unbinder unbinder;
    @BindView(R.id.scene_name_go_home)
    TextView sceneNameGoHome;
    @BindView(R.id.scene_name_out_home)
    TextView sceneNameOutHome;
    @BindView(R.id.ll_base_alarm)
    LinearLayout llBaseAlarm;
    @BindView(R.id.ll_base_sensor)
    LinearLayout llBaseSensor;
    @BindView(R.id.ll_go_home)
    LinearLayout llGoHome;
    @BindView(R.id.ll_out_home)
    LinearLayout llOutHome;

    /**
     * Last sensor attribute map received; the sensor detail click passes it on as a Serializable
     * extra, so it stays null until the first successful poll.
     */
    private HashMap<String, Object> sensorDatas;

    /**
     * Alarm list from the last successful home-data load; the alarm click uses null or empty here
     * to decide whether to show the "no alarm" toast.
     */
    private List<HomeDataEntity.ExtData.Data> homeDateList;  //首页数据的集合
    private LoginHttp loginHttp; //网络请求
    private SceneControlManager sceneControlManager;  //情景控制
    private AppContext appContext;
    private boolean isLoading;

    /**
     * Handler message codes; the timer tick uses the literal 2 in both initData and handleMessage.
     */
    private final int GET_HOME_DATA = 0;
    private final int GET_SENSOR_DATA = 1;
    private BroadcastReceiver broadcastReceiver;
    /**
     * True while a sensor poll is running or its result is pending; initData will not start a
     * second one, and onPause clears it so a late result is dropped.
     */
    private boolean isTask = false;
    /**
     * Delay in milliseconds between sensor polls, so 10000 means a new fetch about ten seconds
     * after each result.
     */
    private int time =10000;

    private static final int LEVEL_ONE = 0;  //优
    private static final int LEVEL_TWO = 1;   //良
    private static final int LEVEL_THREE = 2;   //轻度污染
    private static final int LEVEL_FOUR = 3;   //中度污染
    private static final int LEVEL_FIVE = 4;   //重度污染


    /**
     * Label resources indexed by the level constants returned from getPM25Level, e.g. LEVEL_TWO
     * (1) selects R.string.level_two.
     */
    private int[] levelNames = new int[]{
            R.string.level_one,
            R.string.level_two,
            R.string.level_three,
            R.string.level_four,
            R.string.level_five,
            R.string.level_six
    };

    /*
   * This Fragment Get The Home Datas
   */
    public OtherSgaiFragment() {
    }


    /**
     * Sets up the managers and singletons the later lifecycle callbacks rely on.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mZytCore = AssistanceManager.getmAssistanceManager().getmZytCore();
        mDBManager = mZytCore.getmDBManager();
        sceneControlManager = new SceneControlManager(getActivity());
        loginHttp = LoginHttp.getInstance();
        appContext = AppContext.getInstance();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_sgai_other, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener registered here is removed in onDestroyView, so each view lifetime
        // registers and releases it once.
        sceneControlManager.registerListener();
        showScene();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts the sensor poll loop and a one-off home-data request with type 1 and an empty
        // query time.
        initData();
        pullToRefresh(GET_HOME_DATA, 1, "");
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new receiver is built on each resume and unregistered in onPause, so registrations
        // never pile up.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //获取信息的类型
                Bundle bundle = intent.getExtras();
                // Only the type decides the action; title and content are read but not used.
                String type = bundle.getString("type", "");
                bundle.getString("tittle", "");
                bundle.getString("content", "");
                //根据不同的命令类型显示数据
                if ("2".equals(type)) {
                    //提示
                    appContext.setRead(false);
                    imageNotice.setVisibility(View.VISIBLE);
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("alarmMessage");
        // Listens for the "alarmMessage" action; a type of "2" marks alarms unread in AppContext
        // and shows the badge.
        getActivity().registerReceiver(broadcastReceiver, filter);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Releases the scene listener registered in onViewCreated.
        sceneControlManager.removeListener();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops any queued timer tick or pending sensor message, and clearing isTask makes an
        // in-flight fetch skip posting its result, so polling stops until onStart.
        handler.removeCallbacksAndMessages(null);
        isTask = false;
        getActivity().unregisterReceiver(broadcastReceiver);
    }


    /**
     * *监听
     */
    @OnClick({R.id.ll_base_alarm, R.id.ll_base_sensor, R.id.ll_go_home, R.id.ll_out_home})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_base_alarm:
                // With no alarm list loaded and nothing unread, only a toast is shown; if an
                // unread broadcast arrived the list screen still opens.
                if (homeDateList == null || homeDateList.size() <= 0) {
                    //有消息但是首页消息没有加载出
                    if (appContext.isRead()) {
                        ToastUtil.showMessage("无报警信息");
                        return;
                    }
                }
                //显示列表详情
                Intent intent = new Intent(getActivity(), MessageListActivity.class);
                intent.putExtra("fragment", "sgailist");
                // Opening the list counts as reading the alarms, so the read flag is set and the
                // badge hidden before the activity starts.
                appContext.setRead(true);
                imageNotice.setVisibility(View.GONE);
                getActivity().startActivity(intent);
                break;
            case R.id.ll_base_sensor:
                //传感器详情
                Intent i = new Intent(getActivity(), MessageListActivity.class);
                Bundle bundle = new Bundle();
                // Sends the last sensor map (possibly null) with the "sensor" mode flag to the
                // same list activity.
                bundle.putSerializable("sensor", sensorDatas);
                i.putExtra("fragment", "sensor");
                i.putExtras(bundle);
                getActivity().startActivity(i);
                break;
            case R.id.ll_go_home:
                //回家模式
                sceneControlManager.sendMsg(HA_CMDID_E.HA_CMDID_SCENE_ACTIVE, HA_ATTRID_E.HA_ATTRID_UUID, "1");
                break;
            case R.id.ll_out_home:
                //出行模式
                sceneControlManager.sendMsg(HA_CMDID_E.HA_CMDID_SCENE_ACTIVE, HA_ATTRID_E.HA_ATTRID_UUID, "2");
                break;
        }
    }


    /**
     * @Description  显示场景
     * @return  void
     **/
    private void showScene(){
        ScenesEntity scenesEntity = null;
        // Looks up scene ids "1" and "2" for the current gateway; a missing scene leaves its
        // button text as set in the layout.
        for(int i=1;i<3;i++){
            // 获取当前的档位，区分外出模式和回家模式
            scenesEntity = (ScenesEntity) mDBManager.getSingleScenesEntity(String.valueOf(i),mZytCore.getmZytInfo().getGwID());
            if(scenesEntity!=null && i==1){
                sceneNameGoHome.setText(scenesEntity.getLabel());
            }else if(scenesEntity!=null && i==2){
                sceneNameOutHome.setText(scenesEntity.getLabel());
            }
        }
    }




    /*
    * 网络获取数据
    * querytime 查询时间
    */
    private void pullToRefresh(final int what, final int type, final String queryTime) {
        // Runs the refresh request off the main thread and delivers the result, null included, to
        // the handler under the caller's message code.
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

    /**
     * Writes one sensor value into a view: an empty value shows "--", temperature gets a ℃ suffix,
     * and PM2.5 shows either the raw value (isLevel 0) or its level label (isLevel 1). Other keys
     * leave the view unchanged.
     */
    private void setData(TextView textView, String value, String key, int isLevel) {
        if (textView == null) return;

        if (!value.isEmpty()) {
            switch (key) {
                case "HA_ATTRID_CUR_TEMP":   //温度
                    textView.setText(value + "℃");
                    break;
                case "HA_ATTRID_PM25":     //pm2.5
                    if (isLevel == 0) {  //设置值
                        textView.setText(value);

                    } else if (isLevel == 1) {
                        //设置等级
                        int pm25 = 0;
                        try {
                            // Fractional readings are truncated: "82.6" becomes 82, which
                            // getPM25Level maps to LEVEL_TWO, shown as R.string.level_two; a
                            // non-numeric value shows "--".
                            pm25 = (int) Double.parseDouble(value);
                        } catch (Exception e) {
                            textView.setText("--");
                            break;
                        }
                        int level = getPM25Level(pm25);
                        textView.setText(getResources().getString(levelNames[level]));
                    }
                    break;
                default:
                    break;
            }

        } else {
            textView.setText("--");
        }
    }

    /**
     * Created with the default constructor as a field, so it handles messages on the thread that
     * built the fragment, where the views may be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_HOME_DATA:
                    //更新首页数据
                    HomeDataEntity homeDataEntity = (HomeDataEntity) msg.obj;
                    // A null result means the request produced no data; a result of "0" means the
                    // server reported a failure. Both return before isLoading is cleared.
                    if (homeDataEntity == null) {  //加载数据失败
                        Log.e("test", "返回数据为空");
                        return;
                    }
                    if (homeDataEntity.getResult().equals("0")) {
                        ToastUtil.showMessage(getActivity(), "加载数据失败");
                        return;
                    }
                    if (homeDataEntity != null) {
                        homeDateList = homeDataEntity.getExtdata().getResults();
                    } else {
                        homeDateList = new ArrayList<>();
                        ToastUtil.showMessage(getActivity(), "加载数据失败");
                    }

                    //有数据展示数据,没数据展示提示语

                    if (alarmInfo == null) {
                        return;
                    }
                    if (0 == homeDateList.size()) {
                        //没数据
                        alarmInfo.setText("暂无报警信息");
                    } else {
                        //有数据
                        HomeDataEntity.ExtData.Data data = homeDateList.get(0);
                        // The badge follows the shared read flag, so a broadcast marking alarms
                        // unread keeps it visible after a reload.
                        if (appContext.isRead()) {
                            //已读
                            imageNotice.setVisibility(View.GONE);
                        } else {
                            //没读
                            imageNotice.setVisibility(View.VISIBLE);
                        }
                        // Only the newest entry is shown: the device label taken from the push
                        // title, then characters 11 to 18 of its date string, then the alarm
                        // suffix.
                        alarmInfo.setText(getDeviceLabel(data.getPush_title()) + " " + data.getDate().substring(11, 19) + " 发生报警");
                    }
                    isLoading = false;
                    break;

                case GET_SENSOR_DATA:
                    // Clearing isTask here lets the upcoming timer tick start the next poll.
                    isTask = false;
                    HomeSensorDataEntity sensorData = (HomeSensorDataEntity) msg.obj;
                    if (sensorData != null) {
                        //遍历数组数据显示在页面上
                        if (sensorData.getResult() == 1) {
                            //更新传感器数据
                            HashMap<String, Object> extdata = sensorData.getExtdata();
                            sensorDatas = extdata;
                            Set<String> strings = extdata.keySet();

                            // Each reading is dispatched by attribute key; PM2.5 fills both the
                            // value view and the level view.
                            for (String rKey : strings) {
                                String rVal = (String) extdata.get(rKey);
                                Log.e("test", "rKey---" + rKey + "--rVal--" + rVal);
                                switch (rKey) {
                                    case "HA_ATTRID_PM25":
                                        setData(pm25Value, rVal, rKey, 0);
                                        setData(pm25Level, rVal, rKey, 1);
                                        break;
                                    case "HA_ATTRID_CUR_TEMP":
                                        setData(tempValue, rVal, rKey, 0);
                                        break;
                                }
                            }

                        }
                    }

                    break;

                // Timer tick queued by initData after each delivered sensor result, which restarts
                // the fetch.
                case 2:
                    //定时器
                    initData();
                    break;

            }
        }
    };


    // 获得首页传感器数据
    private void initData() {
        // The guard keeps one fetch per cycle; the result and the next tick are posted only if the
        // fragment is not being removed and polling was not stopped meanwhile.
        if (!isTask) {
            isTask = true;
            // 查询首页传感器
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final HomeSensorDataEntity homeData =
                            LoginHttp.getInstance().getSensorData(AssistanceManager.getmAssistanceManager().getmZytCore().getmZytInfo().getGwID(), "", AppContext.getZytInfo().getUserToken());

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isRemoving() && isTask) {
                                Message msg = handler.obtainMessage();
                                msg.what = GET_SENSOR_DATA;
                                msg.obj = homeData;
                                handler.sendMessage(msg);
                                handler.sendEmptyMessageDelayed(2, time);
                            }
                        }
                    });
                }
            }).start();
        }
    }


    /**
     * @param str 中文字符串
     * @Description 获取中文字符串 【】中间的英文字符
     * @return java.lang.String
     **/
    private String getDeviceLabel(String str) {
        // Returns the text between the last opening marker character and the last closing one; if
        // neither is found both indices stay 0 and the result is empty.
        int ind1 = 0;
        int ind2 = 0;

        for (int i = 0; i < str.length(); i++) {
            if ((char) 12304 == str.charAt(i)) { //【为12304
                ind1 = i + 1;
            }
            if ((char) 12305 == str.charAt(i)) {
                ind2 = i;
            }
        }
        return str.substring(ind1, ind2);
    }


    /**
     * Maps a PM2.5 value to a level index by thresholds: below 75 gives 0, below 115 gives 1,
     * below 150 gives 2, and 150 or more gives LEVEL_FIVE (4); e.g. 120 gives LEVEL_THREE.
     */
    private int getPM25Level(int value) {
        if (value < 75) {
            return LEVEL_ONE;
        } else if (value < 115) {
            return LEVEL_TWO;
        } else if (value < 150) {
            return LEVEL_THREE;
        } else {
            return LEVEL_FIVE;
        }
    }

}
