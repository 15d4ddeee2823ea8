/*
 * Polls sensor readings for the user's gateway and shows temperature, humidity, PM2.5, light and
 * air quality. initData runs one request on a background thread and posts the result back to
 * mHandler. The handler fills the matching text views and schedules message 2 after time
 * milliseconds to call initData again, so polling repeats while the fragment lives. isTask marks a
 * request in flight, which keeps onStart and the repeat from starting two at once. onDestroy
 * clears isTask and all pending messages to stop the loop.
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
import android.widget.TextView;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance_core.httpbaen.HomeSensorDataEntity;
import com.dalravex.assistance_core.httphelper.LoginHttp;
import com.dalravex.assistance_core.manager.AssistanceManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class SensorFragment extends Fragment {
    private static int GET_SENSOR_DATA = 1;
    /**
     * Placeholder shown until the first reading arrives. Units are appended per field.
     */
    String initValue = "--";
    /**
     * Delay in milliseconds between receiving one result and starting the next request. 10000
     * gives one request about every 10 seconds, plus the time the request itself takes.
     */
    private int time = 10000;
    private TextView humiText;
    private TextView lightText;
    private TextView pmText;
    private TextView fumesText;
    private TextView temText;
    /**
     * True while a request is running or its result is still queued. It is cleared when mHandler
     * handles the result, and by onDestroy.
     */
    private boolean isTask = false;


    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sensor, container, false);
        temText = (TextView) view.findViewById(R.id.temText);
        fumesText = (TextView) view.findViewById(R.id.fumesText);
        lightText = (TextView) view.findViewById(R.id.lightText);
        pmText = (TextView) view.findViewById(R.id.pmText);
        humiText = (TextView) view.findViewById(R.id.humiText);
        setData(temText, initValue);
        setData(fumesText, initValue);
        setData(lightText, initValue+" lx");
        setData(pmText, initValue+" ug/m³");
        setData(humiText, initValue+" %");
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        initData();
    }

    private void setData(TextView text, String value) {
        text.setText(value);
    }

    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == GET_SENSOR_DATA) {
                isTask = false;
                HomeSensorDataEntity info = (HomeSensorDataEntity) msg.obj;
                if (info != null) {
                    // Only a result of 1 updates the views. Any other result, or a null response,
                    // leaves the previous values, and polling still goes on.
                    if (info.getResult() == 1) {
                        HashMap<String, Object> maps = info.getExtdata();
                        Set<String> keySet = maps.keySet();
                        Iterator<String> iterator = keySet.iterator();
                        while (iterator.hasNext()){
                            String rKey = iterator.next();
                            // Each value is cast to String, so the extdata values must be strings.
                            // Keys not listed below are ignored.
                            String rVal =(String)maps.get(rKey);
                            Log.e("test", "rKey---"+rKey+"--rVal--"+rVal);
                            switch (rKey){
                                case "HA_ATTRID_CUR_TEMP":
                                    //温度
                                    setData(temText, rVal);
                                    break;
                                case "HA_ATTRID_HUMIDITY":
                                    //湿度(%)
                                    setData(humiText, rVal + " %");
                                    break;
                                case "HA_ATTRID_PM25":
                                    //PM2.5,单位: ug/m3
                                    setData(pmText, rVal + " ug/m³");
                                    break;
                                case "HA_ATTRID_CUR_LIGHT":
                                    //光照强度, Unit: Lux
                                    setData(lightText, rVal + " lx");
                                    break;
                                case "HA_ATTRID_AIR_QUALITY":
                                    //空气质量
                                    setData(fumesText, rVal);
                                    break;
                            }
                        }
                    }
                }
            }
            // Message 2 is the delayed repeat sent after each result, and it starts the next
            // request.
            if (msg.what == 2) {
                initData();
            }
        }

        ;
    };

    private void initData() {
        if (!isTask) {
            isTask = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The gateway ID and the token are read on the worker thread for each request,
                    // so every poll uses the current values.
                    String zytserver = AssistanceManager.getmAssistanceManager().getmZytCore().getmZytInfo().getGwID();
                    final HomeSensorDataEntity info = LoginHttp.getInstance().getSensorData(zytserver,"", AppContext.getZytInfo().getUserToken());
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Drops the result if the fragment is being removed or onDestroy has
                            // cleared isTask. That also stops the repeat from being scheduled.
                            if (SensorFragment.this.isRemoving() || !isTask) {
                                return;
                            }

                            Message msg = mHandler.obtainMessage();
                            // The result message is sent before the delayed repeat, so isTask is
                            // already false when initData runs again.
                            msg.what = GET_SENSOR_DATA;
                            msg.obj = info;
                            mHandler.sendMessage(msg);
                            mHandler.sendEmptyMessageDelayed(2, time);
                        }
                    });
                }
            }).start();
        }
    }


    @Override
    public void onDestroy() {
        // Removing every pending message and runnable ends the polling loop. Clearing isTask means
        // a result still in flight gets dropped when it is posted.
        mHandler.removeCallbacksAndMessages(null);
        isTask = false;
        super.onDestroy();
    }
}
