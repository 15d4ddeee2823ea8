/*
 * Shows the user's cameras as a list and lets the user add one, edit one, or open the camera user
 * screen. Blocking CameraHttp calls run on worker threads and post their results to the fragment's
 * handler, which uses msg.what to tell a device list from a user token. onStart loads the device
 * list only when CameraManager already holds a token. The add button first refreshes the token,
 * then either offers the add flow or sends the user to registration. Rows are kept only for
 * devices that have a local DevicesEntity for the current gateway, and tapping a row opens
 * CameraDetailedFragment in edit mode.
 */
package com.dalravex.assistance.my.camera;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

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
import com.dalravex.assistance_core.httphelper.CameraHttp;
import com.dalravex.assistance_core.manager.CameraManager;
import com.dalravex.assistance_core.manager.ZytCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CameraListFragment extends BaseTitleFragment {

    /**
     * Message codes: handleMessage compares msg.what with these two values to decide whether
     * msg.obj is a DeviceListBean or a UserTokenBean.
     */
    private static int GET_DEVICES = 1;
    private static int GET_TOKEN = 0;
    private ZytCore mZytCore;
    private CameraManager cameraManager;
    private DBManager dbManager;
    @BindView(R.id.listView)
    ListView listView;
    private Unbinder unbinder;
    private ListAdapter listAdapter;
    private ProgressBarDialog progress;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The core, camera manager and database manager are fetched once here and shared by the
        // worker threads and the handler.
        mZytCore = AppContext.getZytCore();
        cameraManager = mZytCore.getmCameraManager();
        dbManager = mZytCore.getmDBManager();
        // Created up front so onClick can show it before the token request and the handler can
        // dismiss it when the reply arrives.
        progress = new ProgressBarDialog(getActivity(), R.style.DialogStyle);
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_camera_list, container);
        // The Unbinder is kept for onDestroyView; binding fills listView and attaches both button
        // clicks to onClick.
        unbinder = ButterKnife.bind(this, view);
        showBackBtn(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTextV.setText("摄像头设置");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each item is a map built in handleMessage with devicesId, name and label set;
                // they are passed on with isAdd false so the detail screen opens on an existing
                // device.
                HashMap<String, Object> data = (HashMap<String, Object>) parent.getAdapter().getItem(position);
                String devicesID = data.get("devicesId").toString(), name = data.get("name").toString(), label = data.get("label").toString();
                Bundle bundle = new Bundle();
                bundle.putString("devicesID", devicesID);
                bundle.putString("name", name);
                bundle.putString("label", label);
                bundle.putBoolean("isAdd", false);
                UIHelper.replaceFragmentToBack(getActivity(),
                        R.id.fl_content_mine,
                        CameraDetailedFragment.class.getName(),
                        bundle);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Without a stored token nothing is loaded, and the list stays empty until the fragment
        // starts again with a token.
        if (!TextUtils.isEmpty(mZytCore.getmCameraManager().getToken()))
            init();
    }

    private void init() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread because the call blocks; it passes the fixed "1-50"
                // argument, and a null result is checked by the handler.
                final DeviceListBean deviceListBean = CameraHttp.getInstance().deviceList("1-50", mZytCore.getmCameraManager().getToken());
                // While the fragment is being removed, the reply is dropped instead of posted.
                if (!isRemoving()) {
                    Message message = handler.obtainMessage();
                    message.what = GET_DEVICES;
                    message.obj = deviceListBean;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    @OnClick({R.id.addDeviceBtn, R.id.updateUserBtn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addDeviceBtn:
                // The progress dialog stays up until the handler processes the token reply.
                getUserToken();
                progress.show();
                break;
            case R.id.updateUserBtn:
                UIHelper.replaceFragmentToBack(getActivity(),
                        R.id.fl_content_mine,
                        CameraUserFragment.class.getName(),
                        null);
                break;
        }
    }

    private void getUserToken() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The token is requested by the phone number held in CameraManager; a null bean is
                // tolerated by the token check in handleMessage.
                final UserTokenBean bean = CameraHttp.getInstance().getUserToken(cameraManager.getPhoneNumber());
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
     * Asks whether the device is already on the network. Yes opens CameraDetailedFragment with an
     * empty ID and name and isAdd true; no opens CameraAddFragment. Each choice cancels the dialog
     * after navigating.
     */
    private void addDevices() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示").setMessage("确定设备是否已经入网！").setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Bundle bundle = new Bundle();
                bundle.putString("devicesID", "");
                bundle.putString("name", "");
                bundle.putBoolean("isAdd", true);
                UIHelper.replaceFragmentToBack(getActivity(),
                        R.id.fl_content_mine,
                        CameraDetailedFragment.class.getName(),
                        bundle);
                dialog.cancel();
            }
        }).setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UIHelper.replaceFragmentToBack(getActivity(),
                        R.id.fl_content_mine,
                        CameraAddFragment.class.getName(),
                        null);
                dialog.cancel();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void back() {
        // getFragmentManager returns null once the fragment is detached, and the pop is skipped
        // then.
        if (getFragmentManager() != null)
            getFragmentManager().popBackStack();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing the bindings sets listView to null, which is what the handler's listView check
        // relies on when a device reply arrives late.
        unbinder.unbind();
    }

    /**
     * Adapter over the maps built in handleMessage; getCount, getItem and getView all read the
     * list field.
     */
    class ListAdapter extends BaseAdapter {
        DeviceListBean deviceListBean;
        List<HashMap<String, Object>> list;


        public ListAdapter(DeviceListBean deviceListBean) {
            this.deviceListBean = deviceListBean;
        }

        public ListAdapter(List<HashMap<String, Object>> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, so they change whenever the list is rebuilt.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder viewHolder;
            // A row is inflated and its three TextViews are cached in a ViewHolder tag only when
            // no recycled view is offered; later calls reuse the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(getActivity()).inflate(R.layout.listview_item, null, false);
                viewHolder.devicesID = view.findViewById(R.id.devicesID);
                viewHolder.name = view.findViewById(R.id.name);
                viewHolder.tv_font_camera = view.findViewById(R.id.tv_font_camera);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.devicesID.setText(list.get(position).get("devicesId").toString());
            // The row shows the label, not the name, next to the device ID.
            viewHolder.name.setText(list.get(position).get("label").toString());
            viewHolder.tv_font_camera.setTypeface(TypefaceUtil.getFontTypeface());
            return view;
        }
    }

    /**
     * Caches a row's text views so getView skips findViewById on recycled rows.
     */
    class ViewHolder {
        TextView devicesID, name, tv_font_camera;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The list is rebuilt only when the bean is present and its result code is "0"; any
            // other reply leaves the current adapter in place.
            if (msg.what == GET_DEVICES) {
                DeviceListBean deviceListBean = (DeviceListBean) msg.obj;
                if (deviceListBean != null) {
                    if (deviceListBean.getResult().getCode().equals("0")) {
                        List<HashMap<String, Object>> list = new ArrayList<>();
                        // For example, if three devices come back and only two have local records
                        // for this gateway, the list gets two rows; the third is skipped.
                        for (int i = 0; i < deviceListBean.getResult().getData().getDevices().size(); i++) {
                            HashMap<String, Object> nodeData = new HashMap<String, Object>();
                            String devicesId = deviceListBean.getResult().getData().getDevices().get(i).getDeviceId();
                            // Looks up the device in the local database by a fixed type string,
                            // the current gateway ID and the device ID from the server.
                            DevicesEntity devicesEntity = (DevicesEntity) dbManager.getSingleDevicesEntity("01090456", mZytCore.getmZytInfo().getGwID(), devicesId);
                            if (devicesEntity != null) {
                                nodeData.put("label", devicesEntity.getLabel());
                                nodeData.put("name", devicesEntity.getName());
                                nodeData.put("devicesId", devicesId);
                                list.add(nodeData);
                            }
                        }
                        // The reply can arrive after the view is destroyed, so the adapter is
                        // installed only while listView is still bound.
                        if (listView != null) {
                            listAdapter = new ListAdapter(list);
                            listView.setAdapter(listAdapter);
                        }
                    }
                }
            }

            if (msg.what == GET_TOKEN) {
                UserTokenBean userTokenBean = (UserTokenBean) msg.obj;
                if (userTokenBean != null) {
                    // A reply with code "0" overwrites the stored token; a failed or missing reply
                    // keeps the earlier token.
                    if (userTokenBean.getResult().getCode().equals("0")) {
                        cameraManager.setToken(userTokenBean.getResult().getData().getUserToken());
                    }
                }
                // This reads the stored token, so an earlier token still opens the add dialog even
                // if this refresh failed; with no token at all the user goes to
                // CameraRegisterUserFragment.
                if (!TextUtils.isEmpty(mZytCore.getmCameraManager().getToken())) {
                    addDevices();
                } else {
                    UIHelper.replaceFragmentToBack(getActivity(),
                            R.id.fl_content_mine,
                            CameraRegisterUserFragment.class.getName(),
                            null);
                }
                // Every token reply that reaches the handler dismisses the dialog, whatever the
                // outcome.
                progress.dismiss();
            }
        }
    };

}
