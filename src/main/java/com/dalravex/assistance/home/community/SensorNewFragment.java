/*
 * Shows the latest readings from a gateway's sensors and refreshes them about every ten seconds
 * while the fragment is alive. onStart calls initData, which fetches on a worker thread and hands
 * the result to mHandler on the handler's thread. The GET_SENSOR_DATA message sends each known key
 * to setData, and setData writes the value, a unit and a band label into the matching TextView. A
 * second message, sent 10 s later, calls initData again. isTask is shared by all of these: it
 * stops a second fetch from starting and stops results from being delivered after onDestroy.
 */
package com.dalravex.assistance.home.community;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance_core.httpbaen.HomeSensorDataEntity;
import com.dalravex.assistance_core.httphelper.LoginHttp;
import com.dalravex.assistance_core.manager.AssistanceManager;

import java.util.HashMap;

public class SensorNewFragment extends Fragment{
    private TextView temText, humiText,tovcText, pmText, fumesText, lightText;
    private LinearLayout temLayout, humiLayout, tovcLayout, pmLayout, fumesLayout,lightLayout;
    private String initValue = "--";
    /**
     * The what code for a fetched result; the reschedule message uses the literal 2 instead.
     */
    private static int GET_SENSOR_DATA = 1;
    /**
     * Delay in milliseconds between delivering one result and starting the next fetch, so the real
     * period is this plus the fetch time.
     */
    private int time = 10000;
    /**
     * True from the start of a fetch until its result is handled, and false after onDestroy; both
     * initData and the posted delivery check it.
     */
    private boolean isTask = false;
    private int[] colors = new int[]{R.color.level_one, R.color.level_two, R.color.level_three,
                                    R.color.level_four, R.color.level_five, R.color.level_six};
    private int[] levelNames = new int[]{R.string.level_one, R.string.level_two, R.string.level_three,
                                        R.string.level_four, R.string.level_five, R.string.level_six};
    private int[] levelTovc = new int[]{R.string.level_low, R.string.level_mid, R.string.level_high};
    private int[] levelLight = new int[]{R.string.level_dark, R.string.level_normal, R.string.level_bright};
    private static final int LEVEL_ONE = 0;
    private static final int LEVEL_TWO = 1;
    private static final int LEVEL_THREE = 2;
    private static final int LEVEL_FOUR = 3;
    private static final int LEVEL_FIVE = 4;
    private static final int LEVEL_SIX = 5;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v =  inflater.inflate(R.layout.fragment_sensor_new,container,false);
        // Views are looked up here, before onStart starts the first fetch, so setData never sees
        // null TextViews.
        initView(v);
        return v;
    }

    private void initView(View v) {
        temText = (TextView) v.findViewById(R.id.temText);
        fumesText = (TextView) v.findViewById(R.id.fumesText);
        lightText = (TextView) v.findViewById(R.id.lightText);
        pmText = (TextView) v.findViewById(R.id.pmText);
        humiText = (TextView) v.findViewById(R.id.humiText);
        tovcText = (TextView) v.findViewById(R.id.tovcText);
        temLayout = (LinearLayout) v.findViewById(R.id.layout_temp);
        fumesLayout = (LinearLayout) v.findViewById(R.id.layout_fumes);
        lightLayout = (LinearLayout) v.findViewById(R.id.layout_light);
        pmLayout = (LinearLayout) v.findViewById(R.id.layout_pm);
        humiLayout = (LinearLayout) v.findViewById(R.id.layout_humi);
        tovcLayout = (LinearLayout) v.findViewById(R.id.layout_tovc);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Every onStart tries to start a fetch; isTask turns the call into a no-op while one is
        // already in flight.
        initData();
    }

    /**
     * Writes value plus a unit or level label into tv. An empty value shows "---" with no unit.
     * An unparsable PM2.5 value is shown as received with no level; an unparsable light value is
     * graded as 0.
     */
    private void setData(TextView tv, String value, String key) {
        String unit = "" ;
        int level;
        // Empty values skip the unit and are shown as "---". Keys not listed below keep unit ""
        // and show the value bare.
        if (!value.isEmpty()) {
            switch (key) {
                case "HA_ATTRID_CUR_TEMP":
                    unit = "°C";
                    // only reports a malformed value, the text is shown as received
                    try {
                        Double.parseDouble(value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "HA_ATTRID_CUR_LIGHT":
                    unit = "  ";
                    double light;
                    try {
                        light = Double.parseDouble(value);
                    } catch (Exception e) {
                        light = 0;
                        e.printStackTrace();
                    }
                    // Example: "30" gives light 30, which is at most 50, so level 0 and the first
                    // levelLight entry follows the value.
                    level = getLightLevel(light);
                    unit = unit + getResources().getString(levelLight[level]);
                    break;
                case "HA_ATTRID_PM25":
                    int pm25;
                    try {
                        // The cast truncates, so "80.9" becomes 80; that is at least 75 and below
                        // 115, so level 1 and the second levelNames entry.
                        pm25 = (int) Double.parseDouble(value);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Leaving the switch here keeps unit "" and shows the raw text with no
                        // level label.
                        break;
                    }
                    level = getPM25Level(pm25);
                    unit = "  " + getResources().getString(levelNames[level]);
                    break;
                case "HA_ATTRID_HUMIDITY":
                    // Humidity gets a unit but no band label.
                    unit = "% ";
                    break;
                case "HA_ATTRID_AIR_FORMALDEHYDE":
                    double fumes;
                    try {
                        fumes = Double.parseDouble(value);
                    } catch (Exception e) {
                        fumes=0;
                        e.printStackTrace();
                    }
                    // Example: 0.55 is at least 0.5 and below 0.6, giving level 2. An unparsable
                    // value counts as 0 and shows the lowest band.
                    level = getFumesLevel(fumes);
                    unit = "  " + getResources().getString(levelNames[level]);
                    break;
                case "HA_ATTRID_AIR_QUALITY":
                    double tovc;
                    try {
                        tovc = Double.parseDouble(value);
                    } catch (Exception e) {
                        tovc=0;
                        e.printStackTrace();
                    }
                    // getTovcLevel returns 0 to 2, which matches the three entries of levelTovc.
                    level = getTovcLevel(tovc);
                    unit = "  " + getResources().getString(levelTovc[level]);
                    break;

            }
        } else {
            value = "---";
        }
        tv.setText(value + unit);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        if (!isTask) {
            isTask = true;
            // The network call runs off the handler's thread; the UI is touched only inside
            // mHandler.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // Gets the current readings for the gateway ID held by AssistanceManager,
                    // passing the user token from AppContext.
                    final HomeSensorDataEntity mEntity = LoginHttp
                            .getInstance()
                            .getSensorData(
                                    AssistanceManager
                                            .getmAssistanceManager()
                                            .getmZytCore()
                                            .getmZytInfo()
                                            .getGwID(),

                                    "",
                                    AppContext.getZytInfo().getUserToken());

                    // Posting moves the isTask and isRemoving checks onto the handler's thread, so
                    // they are ordered with onDestroy's reset of isTask.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // If onDestroy ran while the fetch was in flight, isTask is false
                            // here, so nothing is sent and the refresh loop ends.
                            if (!isRemoving() && isTask) {
                                Message msg = mHandler.obtainMessage();
                                msg.what = GET_SENSOR_DATA;
                                msg.obj = mEntity;
                                mHandler.sendMessage(msg);
                                // Queued after the result message, so the result has already
                                // cleared isTask when message 2 calls initData. This is scheduled
                                // even when the fetch returned null, so a failed fetch is simply
                                // retried.
                                mHandler.sendEmptyMessageDelayed(2, time);
                            }
                        }
                    });

                }
            }).start();
        }
    }

    @Override
    public void onDestroy() {
        // Drops a pending result or reschedule, so no message can restart initData after the view
        // is gone.
        mHandler.removeCallbacksAndMessages(null);
        isTask = false;
        super.onDestroy();

    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment, and
     * that thread runs both handleMessage and the posted delivery.
     */
    protected Handler mHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // 获取所有传感器当前数据
            if (msg.what == GET_SENSOR_DATA) {
                // Cleared before anything else so the later message 2 can start the next fetch
                // even if this result is unusable.
                isTask = false;
                HomeSensorDataEntity entity = (HomeSensorDataEntity) msg.obj;
                if (entity != null) {
                    // With a null entity or a result other than 1, every TextView keeps its
                    // previous text.
                    if (entity.getResult() == 1) {
                        HashMap<String, Object> extdata = entity.getExtdata();
                        // Only keys present in extdata are updated; missing sensors keep their
                        // last shown value.
                        for (String rKey : extdata.keySet()) {

                            String rVal = (String) extdata.get(rKey);
                            Log.e("test", "rKey---" + rKey + "--rVal--"
                                    + rVal);
                            switch (rKey) {
                                case "HA_ATTRID_HUMIDITY":
                                    setData(humiText, rVal, rKey);
                                    break;
                                case "HA_ATTRID_PM25":
                                    setData(pmText, rVal, rKey);
                                    break;
                                case "HA_ATTRID_CUR_TEMP":
                                    setData(temText, rVal, rKey);
                                    break;
                                case "HA_ATTRID_CUR_LIGHT":
                                    setData(lightText, rVal, rKey);
                                    break;
                                case "HA_ATTRID_AIR_FORMALDEHYDE":
                                    setData(fumesText, rVal, rKey);
                                    break;
                                case "HA_ATTRID_AIR_QUALITY":
                                    setData(tovcText, rVal, rKey);
                                    break;


                            }
                        }
                    }
                }
            }
            // Message 2 starts the next fetch; if isTask were still set, initData would do nothing
            // and refreshing would stop.
            if (msg.what == 2) {
                initData();
            }
        }
    };

    /**
     * 甲醛 级别，相同颜色表示同级别
     *
     * @param fumes
     */
    private int getFumesLevel(double fumes) {

        // Returns one of 0, 1, 2 or 4; index 3 is never produced, and values of 0.6 or more all
        // map to index 4.
        if (fumes < 0.1) {
            return LEVEL_ONE;
        } else if (fumes < 0.5) {
            return LEVEL_TWO;
        } else if (fumes < 0.6) {
            return LEVEL_THREE;
        } else {
            return LEVEL_FIVE;
        }
    }

    /**
     * 温度级别
     *
     * @param temperature
     */
    private int getTemperatureLevel(double temperature) {
        // Bands: up to 51 gives 0, up to 101 gives 1, up to 151 gives 2, up to 201 gives 3, below
        // 300 gives 4, else 5. The "> 50" style checks never change the result because earlier
        // branches have already returned; for example, 250 gives 4 and 300 gives 5.
        if (temperature <= 51) {
            return LEVEL_ONE;
        } else if (temperature > 50 && temperature <= 101) {
            return LEVEL_TWO;
        } else if (temperature > 101 && temperature <= 151) {
            return LEVEL_THREE;
        } else if (temperature > 151 && temperature <= 201) {
            return LEVEL_FOUR;
        } else if (temperature > 201 && temperature < 300) {
            return LEVEL_FIVE;
        } else {
            return LEVEL_SIX;
        }
    }

    /**
     * 光照级别，相同颜色表示同级别
     *
     * @param light
     */
    private int getLightLevel(double light) {
        // 50 or less gives 0, below 2000 gives 1, and 2000 or more gives 2.
        if (light <= 50) {
            return LEVEL_ONE;
        } else if (light < 2000) {
            return LEVEL_TWO;
        } else {
            return LEVEL_THREE;
        }
    }

    /**
     * pm2.5 级别，相同颜色表示同级别
     *
     * @param pm
     */
    private int getPM25Level(int pm) {
        // Negative input falls into level 0. Values of 150 or more give index 4, and index 3 is
        // never returned.
        if (pm < 75) {
            return LEVEL_ONE;
        } else if (pm < 115) {
            return LEVEL_TWO;
        } else if (pm < 150) {
            return LEVEL_THREE;
        } else {
            return LEVEL_FIVE;
        }
    }

    /**
     * 湿度 级别，相同颜色表示同级别
     *
     * @param humidity
     */
    private int getHumidityLevel(double humidity) {
        // Uses the same band edges as getTemperatureLevel. A NaN input fails every comparison and
        // reaches the last branch, giving 5.
        if (humidity <= 51) {
            return LEVEL_ONE;
        } else if (humidity > 50 && humidity <= 101) {
            return LEVEL_TWO;
        } else if (humidity > 101 && humidity <= 151) {
            return LEVEL_THREE;
        } else if (humidity > 151 && humidity <= 201) {
            return LEVEL_FOUR;
        } else if (humidity > 201 && humidity < 300) {
            return LEVEL_FIVE;
        } else {
            return LEVEL_SIX;
        }
    }
    /**
     * TVOC 级别，相同颜色表示同级别
     *
     * @param tovc
     */
    private int getTovcLevel(double tovc) {

        // Below 0.5 gives 0, below 0.7 gives 1, and anything else gives 2; for example, 0.6 gives
        // 1.
        if (tovc < 0.5) {
            return LEVEL_ONE;
        } else if (tovc < 0.7) {
            return LEVEL_TWO;
        } else {
            return LEVEL_THREE;
        }
    }

}
