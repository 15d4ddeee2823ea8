/*
 * Shows humidity, PM2.5 level, light level and temperature readings on a full-screen page that can
 * be pulled to refresh. The first readings come from the "sensor" argument map read in onCreate,
 * and are drawn in onViewCreated once the TextViews are bound. A refresh starts a background
 * thread that fetches fresh data and posts it to the handler, which redraws the views. The isTask
 * flag, shared by refresh, initData and the handler, keeps a second fetch from starting and is
 * cleared only when a GET_SENSOR_DATA message arrives.
 */
package com.dalravex.assistance.home.sgai;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.basefragment.BaseRefreshFragment;
import com.dalravex.assistance_core.httpbaen.HomeSensorDataEntity;
import com.dalravex.assistance_core.httphelper.LoginHttp;
import com.dalravex.assistance_core.manager.AssistanceManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * 名称: 传感器数据界面
 */

public class SensorSgaiFragment extends BaseRefreshFragment {
    Unbinder unbinder;
    @BindView(R.id.wet_value)
    TextView wetValue;
    @BindView(R.id.pm25_level)
    TextView pm25Level;
    @BindView(R.id.light_level)
    TextView lightLevel;

    @BindView(R.id.temp_value)
    TextView tempValue;
    /**
     * Message code for a finished fetch; the handler also treats code 2 as a request to start one.
     */
    private final int GET_SENSOR_DATA = 5;
    private static final int LEVEL_ONE = 0;
    private static final int LEVEL_TWO = 1;
    private static final int LEVEL_THREE = 2;
    private static final int LEVEL_FOUR = 3;
    private static final int LEVEL_FIVE = 4;

    /**
     * Maps attribute id to reading, taken from the fragment arguments; it stays null when there
     * were none, and then nothing is drawn at start.
     */
    private HashMap<String, Object> sensorDatas;

    /**
     * True from the start of a fetch until its result reaches the handler; read on both the fetch
     * thread and the handler thread.
     */
    private boolean isTask = false;


    public SensorSgaiFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            sensorDatas = (HashMap<String, Object>) bundle.getSerializable("sensor");
        }
    }

    @Override
    protected boolean fullScreen() {
        return true;
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup container) {
        View sensorView = inflater.inflate(R.layout.fragment_sensor_infor_new, null, false);
        baseLl.setBackgroundResource(R.mipmap.sensor_bg_one);
        // Alpha 00 in #AARRGGBB makes the toolbar and top strip fully transparent, so the sensor
        // background image shows through.
        toolbar.setBackgroundColor(Color.parseColor("#00387ef5"));
        viewTop.setBackgroundColor(Color.parseColor("#00387ef5"));
        showBackBtn(true);
        container.addView(sensorView);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, where the TextViews that showSensorValue writes to are bound.
        showSensorValue(sensorDatas);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            unbinder = ButterKnife.bind(this, view);
        }
        return view;
    }

    @Override
    public void refresh() {
        // While a fetch is in flight only the refresh indicator is stopped; the running fetch
        // updates the views when it finishes.
        if (isTask) {
            mPtrFrame.setRefreshing(false);
        } else {
            initData();
        }
    }


    /**
     * Formats one reading into textView by attribute key. An empty rVal shows --, and a null
     * textView is skipped. For PM2.5, isLevel 0 shows the raw number and 1 shows a level label;
     * humidity, temperature and light ignore isLevel.
     */
    private void setData(TextView textView, String rVal, String rKEY, int isLevel) {
        if (textView == null) {
            return;
        }
        if (!rVal.isEmpty()) {
            switch (rKEY) {
                case "HA_ATTRID_HUMIDITY"://湿度
                    textView.setText(rVal + "% ");
                    break;
                case "HA_ATTRID_PM25":
                    if (isLevel == 0) {
                        textView.setText(rVal);
                    } else if (isLevel == 1) {
                        int data = 0;
                        try {
                            // The value is truncated to int: "80.7" gives 80, which getPM25Level
                            // maps to LEVEL_TWO, so levelNames[1] is shown. An unparseable value
                            // shows -- and leaves the switch.
                            data = (int) Double.parseDouble(rVal);
                        } catch (Exception e) {
                            e.printStackTrace();
                            textView.setText("--");
                            break;
                        }
                        int level = getPM25Level(data);
                        textView.setText(getResources().getString(levelNames[level]));
                    }
                    break;
                case "HA_ATTRID_CUR_TEMP":
                    textView.setText(rVal + "℃");
                    break;
                case "HA_ATTRID_CUR_LIGHT":
                    // If parsing fails, datas stays 0, which getLightLevel puts in the lowest
                    // band.
                    double datas = 0;
                    try {
                        datas = Double.parseDouble(rVal);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String lightContent = getLightLevel(datas);
                    textView.setText(lightContent);
                    break;
            }
        } else {
            textView.setText("--");
        }
    }

    /**
     * @param rMap 传感器属性ID到数值的映射
     */
    private void showSensorValue(HashMap<String, Object> rMap) {
        if (rMap == null) {
            return;
        }
        // Entries are handled in the map's iteration order, keys not listed below are ignored, and
        // each value is cast to String.
        Set rKeySet = rMap.keySet();
        Iterator rIt = rKeySet.iterator();
        while (rIt.hasNext()) {
            String rKEY = (String) rIt.next();
            String rVal = (String) rMap.get(rKEY);
            Log.e("test", "rKey---" + rKEY + "--rVal--" + rVal);
            switch (rKEY) {
                case "HA_ATTRID_HUMIDITY"://湿度
                    setData(wetValue, rVal, rKEY, 0);
                    break;
                case "HA_ATTRID_PM25":
                    setData(pm25Level, rVal, rKEY, 1);
                    break;
                case "HA_ATTRID_CUR_TEMP":
                    setData(tempValue, rVal, rKEY, 0);
                    break;
                case "HA_ATTRID_CUR_LIGHT":
                    setData(lightLevel, rVal, rKEY, 1);
                    break;
            }

        }

    }

    /**
     * There are three bands: 1675 or less gives the first label, above 1675 and below 1900 the
     * second, and 1900 or more the third; 1800, for example, falls in the middle band.
     */
    private String getLightLevel(double data) {
        if (data <= 1675.0) {
            return "暗";
        } else if (data > 1675 && data < 1900.0) {
            return "偏暗";
        } else {
            return "亮";
        }
    }

    private int[] levelNames = {R.string.level_one, R.string.level_two, R.string.level_three, R.string.level_four, R.string.level_five, R.string.level_six};

    /**
     * The thresholds are upper-exclusive: 74 returns LEVEL_ONE, 75 to 114 LEVEL_TWO, 115 to 149
     * LEVEL_THREE, and 150 or more LEVEL_FIVE.
     */
    private int getPM25Level(int data) {
        if (data < 75) {
            return LEVEL_ONE;
        } else if (data < 115) {
            return LEVEL_TWO;
        } else if (data < 150) {
            return LEVEL_THREE;
        } else {
            return LEVEL_FIVE;
        }
    }

    private void initData() {
        if (!isTask) {
            // The flag is set before the thread starts, so a refresh arriving meanwhile does not
            // start a second fetch.
            isTask = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The network call runs off the calling thread, using the gateway id and user
                    // token from shared app state; the handler accepts a null entity.
                    HomeSensorDataEntity sensorDataEntity = LoginHttp.getInstance().getSensorData(AssistanceManager.getmAssistanceManager().getmZytCore().getmZytInfo().getGwID(), "", AppContext.getZytInfo().getUserToken());
                    // No message is posted once the fragment is being removed, so a late result
                    // does not reach its views.
                    if (!isRemoving()) {
                        if (isTask) {
                            Message msg = handler.obtainMessage();
                            msg.what = GET_SENSOR_DATA;
                            msg.obj = sensorDataEntity;
                            handler.sendMessage(msg);
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * The handler is created at field initialisation, so it handles messages on the looper of the
     * thread that constructed the fragment.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    initData();
                    break;
                case GET_SENSOR_DATA:
                    // Clearing isTask here re-enables refresh; the views update only when the
                    // result is 1.
                    isTask = false;
                    mPtrFrame.setRefreshing(false);
                    HomeSensorDataEntity data = (HomeSensorDataEntity) msg.obj;
                    if (data != null) {
                        if (data.getResult() == 1) {
                            HashMap<String, Object> rData = data.getExtdata();
                            showSensorValue(rData);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound TextViews; setData's null check covers a result that arrives after
        // this.
        unbinder.unbind();
    }
}
