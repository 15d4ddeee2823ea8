/*
 * Lists the cameras on the user's camera account and starts the flow for adding one. When the
 * fragment starts with a stored camera token, init fetches the first page of devices on a worker
 * thread and posts the result to handler, which keeps only devices also stored locally for this
 * gateway and shows them through ListAdapter. Tapping a row opens CameraDetailedFragment. The
 * title-bar setting button runs a two-step chain, getCameraUser then getUserToken, each reporting
 * back through the same handler, which then opens the QR scanner if a token is stored or
 * BindPhoneFragment if not.
 */
package com.dalravex.assistance.my.camera;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.basefragment.BaseTitleFragment;
import com.dalravex.assistance.commom.util.TypefaceUtil;
import com.dalravex.assistance.commom.util.UIHelper;
import com.dalravex.assistance.commom.widget.ProgressBarDialog;
import com.dalravex.assistance_core.camerabean.DeviceListBean;
import com.dalravex.assistance_core.camerabean.UserTokenBean;
import com.dalravex.assistance_core.dbbean.DevicesEntity;
import com.dalravex.assistance_core.dbhelper.DBManager;
import com.dalravex.assistance_core.httpbaen.CameraUserBean;
import com.dalravex.assistance_core.httphelper.CameraHttp;
import com.dalravex.assistance_core.httphelper.LoginHttp;
import com.dalravex.assistance_core.manager.CameraManager;
import com.dalravex.assistance_core.manager.ZytCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LeChangeCameraSettingFragment extends BaseTitleFragment implements View.OnClickListener {
    @BindView(R.id.listView)
    ListView listView;
    private Unbinder unbinder;
    private ProgressBarDialog progress;
    private CameraManager cameraManager;
    /**
     * Stays null until the first successful device reply; each later successful reply replaces it
     * with a new adapter.
     */
    private ListAdapter listAdapter;
    private ZytCore mZytCore;
    private DBManager dbManager;
    /**
     * Message code for the device-list reply; init posts the literal 1, which equals this value.
     */
    private final static int GET_DEVICES = 0x01;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Core services come from the application-wide ZytCore; the camera manager holds the token
        // that onStart, the handler and the worker threads read and write.
        mZytCore = AppContext.getZytCore();
        cameraManager = mZytCore.getmCameraManager();
        dbManager = mZytCore.getmDBManager();
        progress = new ProgressBarDialog(getActivity(), R.style.DialogStyle);
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup root) {
        View inflate = inflater.inflate(R.layout.fragment_lechange_camera_setting, root);
        // The Unbinder is kept so onDestroyView can release the bound listView.
        unbinder = ButterKnife.bind(this, inflate);
        showBackBtn(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTextV.setText("摄像头设置");
        // This button starts the add-camera chain through onClick, which this fragment handles as
        // the listener.
        font_settingBtn.setVisibility(View.VISIBLE);
        font_settingBtn.setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Each row is a map built by the GET_DEVICES branch with the keys devicesId, name,
                // spatialName and label; they are passed on with isAdd false, whereas
                // ScanCaptureFragment passes true and an empty name when it opens the same screen.
                HashMap<String, Object> item = (HashMap<String, Object>) adapterView.getAdapter().getItem(i);
                String devicesID = item.get("devicesId").toString();
                String name = item.get("name").toString();
                String spatialName = item.get("spatialName").toString();
                String label = item.get("label").toString();
                Bundle bundle = new Bundle();
                bundle.putString("devicesID", devicesID);
                bundle.putString("name", name);
                bundle.putString("label", label);
                bundle.putString("spatialName", spatialName);
                bundle.putBoolean("isAdd", false);
                UIHelper.replaceFragmentToBack(getActivity(), R.id.fl_content_mine, CameraDetailedFragment.class.getName(), bundle);
            }
        });

    }

    /**
     * Requests the range "1-50" of the account's device list with the stored token on a new
     * thread, then posts the result, possibly null, as code 1 (GET_DEVICES); nothing is posted if
     * the fragment is being removed by then.
     */
    private void init() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                DeviceListBean bean = CameraHttp.getInstance().deviceList("1-50", mZytCore.getmCameraManager().getToken());
                if (!isRemoving()) {
                    Message message = handler.obtainMessage();
                    message.what = 1;
                    message.obj = bean;
                    handler.sendMessage(message);
                }

            }
        }).start();
    }

    /**
     * Builds rows straight from the local database for the key "01090456" and the current gateway
     * ID, skipping null entries; it creates the adapter on first use and otherwise swaps the new
     * list into the existing one.
     */
    private void readData() {
        List<DevicesEntity> douLightList = dbManager.getDeviceByHaid("01090456", mZytCore.getmZytInfo().getGwID());
        List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

        for (int i = 0; i < douLightList.size(); i++) {
            DevicesEntity devicesEntity = douLightList.get(i);
            HashMap<String, Object> map = new HashMap<String, Object>();
            if (devicesEntity != null) {
                map.put("label", devicesEntity.getLabel());
                map.put("name", devicesEntity.getName());
                map.put("spatialName", devicesEntity.getSpatial_name());
                map.put("devicesId", devicesEntity.getInside_id());
                list.add(map);
            }
        }

        // listView can be null before binding or after unbinding, so the adapter is only attached
        // while the view exists.
        if (listView != null && listAdapter == null) {
            listAdapter = new ListAdapter(list);
            listView.setAdapter(listAdapter);
        } else if (listView != null) {
            listAdapter.setList(list);
            listView.setAdapter(listAdapter);
            listAdapter.notifyDataSetChanged();
        }
    }

    private final static int GET_TOKEN = 0x00;
    /**
     * Created with the default Handler constructor, so it runs on the Looper of the thread that
     * constructs the fragment; the worker threads hand their results here through the three
     * message codes.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message message) {
            super.handleMessage(message);

            switch (message.what) {
                case GET_DEVICES: {
                    DeviceListBean obj = (DeviceListBean) message.obj;
                    if (obj != null) {
                        // 判断是否有摄像头
                        if (obj.getResult().getData().getCount() == 0) {
                            // An account with no cameras clears the stored token and leaves the
                            // list as it was, so the next onStart skips init until a new token is
                            // stored.
                            cameraManager.setToken("");
                            return;
                        }

                        // Only a result code of "0" is treated as success; any other code leaves
                        // the list untouched.
                        if (obj.getResult().getCode().equals("0")) {
                            List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
                            for (int i = 0; i < obj.getResult().getData().getDevices().size(); i++) {
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                String devicesId = obj.getResult().getData().getDevices().get(i).getDeviceId();
                                // Each server device is looked up locally by its ID and dropped if
                                // there is no local record, so only cameras known both to the
                                // server and to this gateway are shown; for example, 3 server
                                // devices of which 2 are stored locally give 2 rows.
                                DevicesEntity devicesEntity = (DevicesEntity) dbManager.getSingleDevicesEntity("01090456", mZytCore.getmZytInfo().getGwID(), devicesId);
                                if (devicesEntity != null) {
                                    map.put("label", devicesEntity.getLabel());
                                    map.put("name", devicesEntity.getName());
                                    map.put("spatialName", devicesEntity.getSpatial_name());
                                    map.put("devicesId", devicesId);
                                    list.add(map);
                                }

                            }

                            // A new adapter replaces any previous one on each successful reply.
                            if (listView != null) {
                                listAdapter = new ListAdapter(list);
                                listView.setAdapter(listAdapter);
                            } else if (listView != null && listAdapter != null) {
                                listAdapter.setList(list);
                                listView.setAdapter(listAdapter);
                                listAdapter.notifyDataSetChanged();
                            }
                        }

                    }
                }
                break;
                case GET_TOKEN: {
                    // A successful reply stores the new token; on a null or failed reply the token
                    // keeps its earlier value, which is empty if the GET_CAMERA_USER branch
                    // cleared it.
                    UserTokenBean obj = (UserTokenBean) message.obj;
                    if (obj != null) {
                        Log.e("test", new Gson().toJson(obj));
                        if (obj.getResult().getCode().equals("0")) {
                            cameraManager.setToken(obj.getResult().getData().getUserToken());
                        }
                    }

                    // The stored token, not only this reply, picks the next screen. Tracing an
                    // account with no phone number: the token is cleared, the token request fails,
                    // the token is still empty, so BindPhoneFragment opens.
                    if (!TextUtils.isEmpty(mZytCore.getmCameraManager().getToken())) {
                        UIHelper.replaceFragmentToBack(getActivity(), R.id.fl_content_mine, ScanCaptureFragment.class.getName(), null);
                    } else {
                        UIHelper.replaceFragmentToBack(getActivity(), R.id.fl_content_mine, BindPhoneFragment.class.getName(), null);
                    }
                    progress.dismiss();

                }
                break;

                case GET_CAMERA_USER :{
                    CameraUserBean obj = (CameraUserBean) message.obj;
                    // phoneNumber stays empty when the reply is null.
                    String phoneNumber = "";
                    if (obj != null) {
                        phoneNumber = obj.getExtdata().getPhoneNum();
                    }

                    // Clearing first means that only a token returned by the following request can
                    // lead to the scanner.
                    if ("".equals(phoneNumber)) {
                        mZytCore.getmCameraManager().setToken("");
                    }

                    // The token request is made even for an empty number; the GET_TOKEN branch
                    // then chooses the screen.
                    getUserToken(phoneNumber);

                }
                break ;
            }
        }
    };
    private final static int GET_CAMERA_USER = 0x02;

    @Override
    public void onStart() {
        super.onStart();
        // Devices are loaded only when a token is already stored; without one no adapter is set
        // and the list shows nothing.
        if (!TextUtils.isEmpty(mZytCore.getmCameraManager().getToken())) {
            init();
        }
    }

    /**
     * Holds a row's text views in the row's tag, so getView looks them up only once per inflated
     * row.
     */
    class ViewHolder {
        TextView devicesID;
        TextView name;

        TextView tv_font_camera;
    }

    /**
     * Rows come from the list of maps: getCount and getItem read it directly, and getItemId is
     * simply the position.
     */
    class ListAdapter extends BaseAdapter {
        List<HashMap<String, Object>> list;
        DeviceListBean deviceListBean;

        public ListAdapter(DeviceListBean deviceListBean) {
            this.deviceListBean = deviceListBean;
        }

        public ListAdapter(List<HashMap<String, Object>> list) {
            this.list = list;
        }

        public void setList(List<HashMap<String, Object>> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.listview_item, null, false);
                holder.devicesID = (TextView) convertView.findViewById(R.id.devicesID);
                holder.name = (TextView) convertView.findViewById(R.id.name);

                holder.tv_font_camera = (TextView) convertView.findViewById(R.id.tv_font_camera);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.devicesID.setText(list.get(i).get("devicesId").toString());
            // The name view shows the label value, not the name value.
            holder.name.setText(list.get(i).get("label").toString());

            // The camera text view uses the shared typeface from TypefaceUtil.
            holder.tv_font_camera.setTypeface(TypefaceUtil.getFontTypeface());

            return convertView;
        }
    }

    @Override
    public void back() {
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the bound listView is null, which is why readData and the handler check
        // it before use.
        unbinder.unbind();
    }

    /**
     * Fetches a camera-service user token for the phone number on a new thread and posts it,
     * possibly null, as GET_TOKEN unless the fragment is being removed.
     */
    private void getUserToken(final String phoneNumber) {



        new Thread(new Runnable() {
            @Override
            public void run() {
                UserTokenBean bean = CameraHttp.getInstance().getUserToken(phoneNumber);
                if (!isRemoving()) {
                    Message message = handler.obtainMessage();
                    message.what = GET_TOKEN;
                    message.obj = bean;
                    handler.sendMessage(message);
                }

            }
        }).start();
    }

    /**
     * First step of the setting-button chain: asks the login service for the camera user of the
     * current gateway, using the gateway ID and the app user token, and posts the reply as
     * GET_CAMERA_USER.
     */
    private void getCameraUser() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                CameraUserBean bean = LoginHttp.getInstance().getCameraUser(AppContext.getZytInfo().getGwID(),AppContext.getZytInfo().getUserToken());
                if (!isRemoving()) {
                    Message message = handler.obtainMessage();
                    message.what = GET_CAMERA_USER;
                    message.obj = bean;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        // Only the title-bar setting button is handled; the id check is needed because this
        // fragment is the listener itself.
        if (v.getId() == R.id.tv_font_setting){
            getCameraUser();
        }
    }
}
