/*
 * Shows live sensor readings (PM2.5, temperature, humidity) for the gateway's devices in a
 * ViewPager with one page per device, plus two buttons that activate shortcut scenes. Each refresh
 * runs through update(): it titles the header with the current device and its space, fetches
 * readings over HTTP on a worker thread, and posts them to the handler. The handler stores them in
 * sensorData and calls notifyDataSetChanged, and the adapter then rebuilds only the selected page
 * from that shared field. Page selection, pull-to-refresh (updateUI) and a 45-second POLLING
 * message all re-enter update(), and onDetach cancels pending messages.
 */
package com.dalravex.assistance.home;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;
import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.basefragment.BaseFragment;
import com.dalravex.assistance.commom.util.TypefaceUtil;
import com.dalravex.assistance.core.IMessageSendListener;
import com.dalravex.assistance.scene.SceneControlManager;
import com.dalravex.assistance_core.dbbean.DevicesEntity;
import com.dalravex.assistance_core.dbbean.ScenesEntity;
import com.dalravex.assistance_core.dbbean.ShortcutScenesEntity;
import com.dalravex.assistance_core.dbbean.SpacesEntity;
import com.dalravex.assistance_core.httpbaen.HomeSensorDataEntity;
import com.dalravex.assistance_core.manager.MessageManager;
import com.dalravex.assistance_core.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class OfficeSensorFragment extends BaseFragment implements View.OnClickListener, HomeFragmentOfficeManager.Observer, ViewPager.OnPageChangeListener, IMessageSendListener {
    @BindView(R.id.vp_home_sensor)
    ViewPager vp_home_sensor;
    @BindView(R.id.tv_home_sensor)
    TextView tv_home_sensor;
    @BindView(R.id.fa_home_work)
    TextView fa_home_work;
    @BindView(R.id.fa_home_home)
    TextView fa_home_home;
    @BindView(R.id.label_work_model)
    TextView label_work_model;
    @BindView(R.id.label_home_model)
    TextView label_home_model;
    @BindView(R.id.line_work_model)
    LinearLayout line_work_model;
    @BindView(R.id.line_home_model)
    LinearLayout line_home_model;
    /**
     * Loaded once in onCreate for the current gateway; page index i of the pager maps to
     * list_device.get(i).
     */
    private List<DevicesEntity> list_device;
    private List<ScenesEntity> list_scene;
    private HomeSensorDataEntity sensorData;
    private Unbinder unbinder;
    /**
     * What-codes for the handler: a fetched reading versus a scheduled re-poll.
     */
    private final int GET_SENSOR_DATA = 0;
    private final int POLLING = 1;
    /**
     * Index of the selected pager page, also used as the index into list_device when fetching and
     * titling.
     */
    private int cur_position = 0;
    private SceneControlManager sceneControlManager;
    private String pm25;
    private String temp;
    private String humidity;
    private SensorAdapter adapter;
    private SwipeRefreshLayout mPtrFrame;
    /**
     * Runs on the thread that creates the fragment, so worker-thread results reach the views only
     * through these messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_SENSOR_DATA:
                    // Only set when the refresh came through updateUI; this ends the
                    // pull-to-refresh spinner once data arrives.
                    if (mPtrFrame != null && mPtrFrame.isRefreshing()) {
                        mPtrFrame.setRefreshing(false);
                        LogUtil.e("OfficeSensorFragment", "refresh" + mPtrFrame.isRefreshing());
                    }
                    sensorData = (HomeSensorDataEntity) msg.obj;
                    // Triggers getItemPosition, which marks only the current page for re-inflation
                    // so it picks up the new sensorData.
                    adapter.notifyDataSetChanged();
                    LogUtil.e("cur_position", cur_position + "");
                    break;
                case POLLING:
                    // Each poll re-fetches for the device at cur_position at that moment, and the
                    // fetch schedules the next poll.
                    update( list_device);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sceneControlManager = new SceneControlManager(getActivity());
        sceneControlManager.registerListener();
        // Devices and scenes must be loaded here, before onViewCreated reads them for labels and
        // the first update.
        list_device = AppContext.getDBManager().getDeviceByHaid(AppContext.getZytInfo().getGwID());
        adapter = new SensorAdapter(getActivity());
        getShutScene();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_weather, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view,  @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vp_home_sensor.setOnPageChangeListener(this);
        line_work_model.setOnClickListener(this);
        line_home_model.setOnClickListener(this);
        fa_home_work.setTypeface(TypefaceUtil.getFontTypeface());
        fa_home_home.setTypeface(TypefaceUtil.getFontTypeface());
        // With fewer than two shortcut scenes the labels and icons keep their layout defaults.
        if (list_scene != null && list_scene.size() >= 2) {
            label_work_model.setText(list_scene.get(0).getLabel());
            label_home_model.setText(list_scene.get(1).getLabel());
            String work_icon = fontUtil.getScenesIcon(list_scene.get(0).getIcon()).getNews_image();
            String home_icon = fontUtil.getScenesIcon(list_scene.get(1).getIcon()).getNews_image();
            fa_home_work.setText(fontUtil.getIcon(work_icon));
            fa_home_home.setText(fontUtil.getIcon(home_icon));
        }
        // The adapter is attached before the first update so the handler's notifyDataSetChanged
        // has a pager to refresh.
        vp_home_sensor.setAdapter(adapter);
        update(list_device);
    }

    /**
     * Collects the gateway's shortcut scenes in stored order, dropping any whose scene record is
     * no longer found; the first two become the work and home buttons.
     */
    private void getShutScene() {
        list_scene = new ArrayList<>();
        ContentValues cv = new ContentValues();
        cv.put("gateway_uuid", AppContext.getZytInfo().getGwID());
        List<ShortcutScenesEntity> list_shortCutScenes = AppContext.getDBManager().getEntityList(ShortcutScenesEntity.class, cv);
        for (int i = 0; i < list_shortCutScenes.size(); i++) {
            ScenesEntity scenes = (ScenesEntity) AppContext.getDBManager().getSingleScenesEntity(list_shortCutScenes.get(i).getScenes_uuid(), AppContext.getZytInfo().getGwID());
            if (scenes != null) list_scene.add(scenes);
        }
    }

    private void update(List<DevicesEntity> list_device) {
        // tv_home_sensor is null before the view exists and after unbind, so polls or refreshes
        // outside that window do nothing.
        if (list_device != null&&list_device.size()!=0&&tv_home_sensor!=null) {
            SpacesEntity spacesEntity = (SpacesEntity) AppContext.getDBManager().getSpace(list_device.get(cur_position).getSpatial_name(), AppContext.getZytInfo().getGwID());
            // Header reads as device label followed by its space label in brackets, for example
            // "Sensor 1(Office)".
            tv_home_sensor.setText(list_device.get(cur_position).getLabel() + "(" + spacesEntity.getLabel() + ")");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // cur_position is read when the thread runs, not when update was called, so a
                    // page change in between fetches the newer page's device.
                    HomeSensorDataEntity sensorData = AppContext.getLoginHttp().getSensorData(AppContext.getZytInfo().getGwID(), list_device.get(cur_position).getName(), AppContext.getZytInfo().getUserToken());
                    // Once detached, onDetach has cleared the messages, and no result or poll is
                    // posted again.
                    if (!isAdded()) return;
                    Message msg = handler.obtainMessage();
                    msg.obj = sensorData;
                    msg.what = GET_SENSOR_DATA;
                    handler.sendMessage(msg);
                    // keep a single pending poll so repeated updates don't stack polling chains
                    handler.removeMessages(POLLING);
                    handler.sendEmptyMessageDelayed(POLLING, 45*1000);
                }
            }).start();

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The scenes whose labels onViewCreated shows; the layout's own labels stand for
            // scenes 1 and 2.
            case R.id.line_work_model:
                sceneControlManager.sendMsg(HA_CMDID_E.HA_CMDID_SCENE_ACTIVE, HA_ATTRID_E.HA_ATTRID_UUID, list_scene.size() >= 2 ? list_scene.get(0).getScenes_uuid() : 1 + "");
                break;
            case R.id.line_home_model:
                sceneControlManager.sendMsg(HA_CMDID_E.HA_CMDID_SCENE_ACTIVE, HA_ATTRID_E.HA_ATTRID_UUID, list_scene.size() >= 2 ? list_scene.get(1).getScenes_uuid() : 2 + "");
                break;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view field, which is why update checks tv_home_sensor before using
        // views.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        sceneControlManager.removeListener();
        // Removes queued results and the pending POLLING message, ending the polling loop.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void updateUI(SwipeRefreshLayout mPtrFrame) {
        this.mPtrFrame = mPtrFrame;
        update(list_device);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Keeps cur_position aligned with the visible page before fetching its device's readings.
        cur_position = i;
        update(list_device);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }


    private class SensorAdapter extends PagerAdapter {
        private Context context;
        private ViewGroup viewGroup;

        public SensorAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // With no devices one placeholder page is still shown, and update skips fetching for
            // it.
            if (list_device == null||list_device.size()==0)
                return 1;
            else
                return list_device.size();
        }

        @Override
        public int getItemPosition(Object object) {
            View v = (View) object;
            // The tag is the position stored in instantiateItem; returning POSITION_NONE for the
            // selected page makes the pager destroy and re-create it. For example, with
            // cur_position 2 only page 2 gets new values and pages 1 and 3 keep the text they were
            // built with.
            if (cur_position == ((int) v.getTag())) {
                return POSITION_NONE;
            } else {
                return POSITION_UNCHANGED;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The field is overwritten on every call, so it always holds the most recently
            // inflated page.
            viewGroup = (ViewGroup) View.inflate(context, R.layout.home_sensor, null);
            viewGroup.setTag(position);
            container.addView(viewGroup);
            TextView fa_pm = (TextView) viewGroup.findViewById(R.id.fa_home_pm);
            TextView fa_tem = (TextView) viewGroup.findViewById(R.id.fa_home_tem);
            TextView fa_humidity = (TextView) viewGroup.findViewById(R.id.fa_home_humidity);
            fa_pm.setTypeface(TypefaceUtil.getFontTypeface());
            fa_tem.setTypeface(TypefaceUtil.getFontTypeface());
            fa_humidity.setTypeface(TypefaceUtil.getFontTypeface());
            TextView label_pm = (TextView) viewGroup.findViewById(R.id.label_home_pm);
            TextView label_tem = (TextView) viewGroup.findViewById(R.id.label_home_tem);
            TextView label_humidity = (TextView) viewGroup.findViewById(R.id.label_home_humidity);
            // Values are filled only when the response result is 1; otherwise the page keeps the
            // layout's default text.
            if (sensorData != null && sensorData.getResult() == 1) {
                LogUtil.e("sensorData","=pm2.5=" + sensorData.getExtdata().get("HA_ATTRID_PM25") + "ug/m3" + "tem=" + sensorData.getExtdata().get("HA_ATTRID_CUR_TEMP") + "℃" + "humidity=" + sensorData.getExtdata().get("HA_ATTRID_HUMIDITY") + "%RH");
                label_pm.setText(sensorData.getExtdata().get("HA_ATTRID_PM25") + "ug/m3");
                label_tem.setText(sensorData.getExtdata().get("HA_ATTRID_CUR_TEMP") + "℃");
                label_humidity.setText(sensorData.getExtdata().get("HA_ATTRID_HUMIDITY") + "%RH");
            }
            return viewGroup;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    public void OnReportReceived(ProtocolMessage protocolMessage) {
        LogUtil.e("OfficeSensorFragment", "OnReportReceived");
        if (protocolMessage != null) {
            protocolMessage.getAttr();
        }
    }

    /**
     * Registers this fragment under the device's name in MessageManager, then sends a DEV_READ
     * request for that device through the core message manager.
     */
    private void updatePM25(int cur_position) {
        MessageManager.register(list_device.get(cur_position).getName(), this);
        LogUtil.e("list_device",list_device.get(cur_position).getName());
        LogUtil.e("list_device",list_device.get(cur_position).getLabel());
        ProtocolMessage protocolMessage = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
        ControlXML attrEditable = protocolMessage.getAttrEditable();
        attrEditable.setCmdId(HA_CMDID_E.HA_CMDID_DEV_READ);
        attrEditable.setEqName(list_device.get(cur_position).getName());
        AppContext.getZytCore().getmMessageManager().sendMessage(protocolMessage);
    }

}
