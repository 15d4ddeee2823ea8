/*
 * Shows the user's gateways in a list. Tapping a row switches the current gateway, a long press
 * deletes one, and a search button opens another screen, but only over Wi-Fi. The list is built by
 * joining the user-gateway rows in the local database with each gateway's record, and the adapter
 * reads gatewayEntityList directly. Login, switching and removal are posted to mHander after
 * startThread, and their results come back as LOGIN, REMOVE_GW or SWITCH_GW messages to MyHandler,
 * which first calls stopThread. A successful switch sets flags on AbstractControlFragment and
 * ControlFragment and finishes the activity, while a removal sets the same flags and logs in again
 * so that initData rebuilds the list.
 */
package com.dalravex.assistance.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.basefragment.BaseTitleFragment;
import com.dalravex.assistance.commom.util.ToastUtil;
import com.dalravex.assistance.commom.util.UIHelper;
import com.dalravex.assistance.elian.GatewayListFragment;
import com.dalravex.assistance.login.LoginEntity;
import com.dalravex.assistance.login.LoginUtil;
import com.dalravex.assistance.my.equesdoorbeel.DoorbellHttp;
import com.dalravex.assistance_core.camerabean.UserTokenBean;
import com.dalravex.assistance_core.dbbean.GatewayEntity;
import com.dalravex.assistance_core.dbbean.UserGateways;
import com.dalravex.assistance_core.dbhelper.DBManager;
import com.dalravex.assistance_core.httpbaen.CameraUserBean;
import com.dalravex.assistance_core.httpbaen.ResetPasswordEntity;
import com.dalravex.assistance_core.httphelper.CameraHttp;
import com.dalravex.assistance_core.httphelper.LoginHttp;
import com.dalravex.assistance_core.manager.WorkConfig;
import com.dalravex.assistance_core.manager.ZytCore;
import com.dalravex.assistance_core.mobile.MobilePhoneNetworkManager;
import com.dalravex.assistance_core.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换网关
 */
public class SwitchGatewayFragment extends BaseTitleFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Static flag read on later onStart calls: when it is true it is cleared and a new login runs,
     * and a successful login reloads the list.
     */
    public static boolean isLogin = false;
    @BindView(R.id.lv_switch_gw)
    ListView lv_switch_gw;
    private Unbinder unbinder;
    private DBManager mDBManager;
    private ZytCore mZytCore;
    private MyHandler handler;
    /**
     * Database rows for the logged-in user; index i here matches index i in gatewayEntityList,
     * which onItemClick relies on to pair a tapped row with its user type.
     */
    private List<UserGateways> userGatewaysList;
    private List<GatewayEntity> gatewayEntityList = new ArrayList<GatewayEntity>();
    private SwitchGatewayAdapter adapter = new SwitchGatewayAdapter();
    /**
     * Message codes placed in what for MyHandler: LOGIN is 1001, REMOVE_GW is 1002 and SWITCH_GW
     * is 1003.
     */
    private static int LOGIN = 1001;
    private static int REMOVE_GW = 1002;
    private static int SWITCH_GW = 1003;
    private DoorbellHttp doorbellHttp;
    /**
     * Records that initData has already run, so onStart loads the list only on the first start.
     */
    private boolean isLoad = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mZytCore = AppContext.getZytCore();
        mDBManager = AppContext.getDBManager();
        // Created on the thread running onCreate, the main thread, so its handleMessage can touch
        // views and the adapter.
        handler = new MyHandler();
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup contentView) {
        View view = inflater.inflate(R.layout.fragment_switch_gateway, contentView);
        // The returned Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        lv_switch_gw.setAdapter(adapter);
        lv_switch_gw.setOnItemClickListener(this);
        lv_switch_gw.setOnItemLongClickListener(this);
        showBackBtn(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTextV.setText("网关");
        label_settingBtn.setVisibility(View.VISIBLE);
        label_settingBtn.setText("查找");
        label_settingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without Wi-Fi a toast asks the user to connect, and the search screen is not
                // opened.
                if (MobilePhoneNetworkManager.isWifiConnected(getActivity())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("userName", AppContext.getZytInfo().getUserName());
                    bundle.putString("password", AppContext.getZytInfo().getPassword());
                    // Passes the stored credentials, with isLogin false, to GatewayListFragment,
                    // which replaces the content of switch_gateway_layout.
                    bundle.putBoolean("isLogin", false);
                    UIHelper.replaceFragmentRightInLeftOut(getActivity(), R.id.switch_gateway_layout, GatewayListFragment.class.getName(), bundle);
                } else {
                    ToastUtil.showMessage("请在WiFi下进行");
                }
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        if (!isLoad) {
            isLoad = true;
            initData();
        } else {
            // Later starts do not reload on their own; only a pending isLogin request triggers a
            // login and, on success, initData.
            if (isLogin) {
                isLogin = false;
                login(AppContext.getZytInfo().getUserName(), AppContext.getZytInfo().getPassword());
            }
        }
    }

    /**
     * Runs LoginUtil.login with the given credentials through mHander and sends the LoginEntity
     * back as a LOGIN message; MyHandler calls initData on success or toasts the entity's message
     * on failure.
     */
    private void login(String userName, String password) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                LoginEntity entity = LoginUtil.getInstance().login(getActivity(), userName, password, true);
                // When mhandlerThread is null or interrupted, the result is dropped instead of
                // being sent to handler.
                if (mhandlerThread == null || mhandlerThread.isInterrupted()) {
                    return;
                }
                Message message = handler.obtainMessage();
                message.what = LOGIN;
                message.obj = entity;
                handler.sendMessage(message);
            }
        };
        startThread();
        mHander.post(runnable);
    }

    /**
     * Rebuilds gatewayEntityList from the local database: each UserGateways row's gateway is
     * looked up by uuid and given that row's user type, so the order follows userGatewaysList.
     */
    private void initData() {
        String userName = WorkConfig.getValuesString(getActivity(), WorkConfig.USER_NAME);
        userGatewaysList = mDBManager.queryUserGateways(AppContext.getZytInfo().getUserName());
        Log.e("test", "有网关数据userName=" + userName);
        // Cleared before refilling so that calls made after a re-login do not append duplicate
        // rows.
        gatewayEntityList.clear();
        if (userGatewaysList != null) {
            for (int i = 0; i < userGatewaysList.size(); i++) {
                GatewayEntity gatewayEntity = mDBManager.queryGateway(userGatewaysList.get(i).getGateways_gateway_uuid());
                gatewayEntity.setUser_type(userGatewaysList.get(i).getUser_type());
                gatewayEntityList.add(gatewayEntity);
                Log.e("test", "有网关数据=" + gatewayEntity.getGateway_uuid());
            }
            adapter.notifyDataSetChanged();
        } else {
            // A null query result leaves the list empty and shows a no-data toast.
            Toast.makeText(getActivity(), "没有数据", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adapter over gatewayEntityList; each row id is simply its position.
     */
    class SwitchGatewayAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return gatewayEntityList.size();
        }

        @Override
        public Object getItem(int position) {
            return gatewayEntityList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.switch_gateway_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // getString keeps the label text before its last 【, e.g. "Home【x】" gives "Home"; a
            // label with no 【 yields null, and the row falls back to the default gateway name.
            String gateWayName = getString(gatewayEntityList.get(position).getLabel());
            if (gateWayName == null) {
                gateWayName = "智能网关";
            }
            // A user type of 0 is marked as main user, and any other value as sub user.
            holder.gw_label.setText(gateWayName + (gatewayEntityList.get(position).getUser_type() == 0 ? "(主用户)" : "(子用户)"));
            holder.gw_id.setText(gatewayEntityList.get(position).getGateway_uuid().trim());
            // The gateway now in use, the one equal to ZytInfo's gwID, gets the selected check
            // image and every other row gets the unselected one, so a recycled view is always
            // reset.
            if (AppContext.getZytInfo().getGwID().equals(gatewayEntityList.get(position).getGateway_uuid())) {
                holder.cb_cur_gw.setBackgroundResource(R.mipmap.cb_encode_selected);
            } else {
                holder.cb_cur_gw.setBackgroundResource(R.mipmap.cb_encode_unselected);
            }
            return convertView;
        }

        /**
         * ButterKnife fills this holder through
         * SwitchGatewayFragment$SwitchGatewayAdapter$ViewHolder_ViewBinding; one holder is stored
         * as the tag of each inflated row and reused along with it.
         */
        class ViewHolder {
            @BindView(R.id.gw_label)
            TextView gw_label;
            @BindView(R.id.gw_id)
            TextView gw_id;
            @BindView(R.id.cb_cur_gw)
            CheckBox cb_cur_gw;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases ButterKnife's view fields, then calls stopThread for the worker that
        // startThread started.
        unbinder.unbind();
        stopThread();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtil.e("onItemClick", "onItemClick");
        // Tapping the gateway already in use just closes the activity without reconnecting.
        if (AppContext.getZytInfo().getGwID().equals(gatewayEntityList.get(position).getGateway_uuid())) {
            getActivity().finish();
            return;
        }
        final GatewayEntity gatewayEntity = (GatewayEntity) parent.getAdapter().getItem(position);
        // Taken by position from userGatewaysList, relying on initData to keep it index-aligned
        // with the adapter's list.
        final UserGateways userGateways = userGatewaysList.get(position);
        final Activity activity = getActivity();
        // Stops the current remote session and connects to the chosen gateway; it then either
        // falls back to the old one or commits the new gateway and refreshes its camera and
        // doorbell data.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                //停止服务
                AppContext.getZytCore().getmMessageManager().stopRemote();
                //连接网关
                boolean isConnect = AppContext.getAssistanceManager().connectRemote(AppContext.getZytInfo().getUserName(), AppContext.getZytInfo().getPassword(), gatewayEntity.getGateway_uuid());
                // On a failed connect nothing is saved and the previous gateway is connected again.
                if (!isConnect) {
                    // getGwID still returns the previous gateway here, because it is overwritten
                    // only in the success branch below.
                    AppContext.getAssistanceManager().connectRemote(AppContext.getZytInfo().getUserName(), AppContext.getZytInfo().getPassword(), AppContext.getZytInfo().getGwID());
                    if (mhandlerThread == null || mhandlerThread.isInterrupted()) {
                        return;
                    }
                    // stopThread and the failure toast are posted to handler so they run on its
                    // thread; no message is sent, so the activity stays open.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            stopThread();
                            ToastUtil.showMessage("切换网关失败");
                        }
                    });
                }
                if (isConnect) {
                    // Commits the new gateway to ZytInfo and saves its uuid under
                    // WorkConfig.GW_ID; this must come before the doorbell login below, which
                    // reads getGwID.
                    AppContext.getZytInfo().setGwID(gatewayEntity.getGateway_uuid());
                    AppContext.getZytInfo().setGwName(gatewayEntity.getLabel());
                    AppContext.getZytInfo().setGwVersion(gatewayEntity.getGateway_version());
                    AppContext.getZytInfo().setUserType(userGateways.getUser_type());
                    AppContext.getZytInfo().setDeviceID(gatewayEntity.getDevice_id());
                    WorkConfig.setValuesString(activity, WorkConfig.GW_ID, gatewayEntity.getGateway_uuid());
                    Log.e("test", "切换成功");
                    Log.e("DevTag", "run(SwitchGatewayFragment.java:132)-->>" + "切换后的ID：" + AppContext.getZytInfo().getGwID());
                    // notifyDataSetChanged has to run on the UI thread; the check mark then moves
                    // to the new current gateway.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                    //查询门口机
                    CameraUserBean cameraUserBean = LoginHttp.getInstance().getCameraUser(gatewayEntity.getGateway_uuid(), AppContext.getZytInfo().getUserToken());
                    // Camera data is updated only when this query returns result 1; otherwise the
                    // previous phone number and token are kept. With a non-empty phone number and
                    // a token reply of code "0" the new token is stored, and an empty number or
                    // any other reply stores an empty token.
                    if (cameraUserBean != null && cameraUserBean.getResult() == 1) {
                        mZytCore.getmCameraManager().setPhoneNumber(cameraUserBean.getExtdata().getPhoneNum());
                        if (!TextUtils.isEmpty(cameraUserBean.getExtdata().getPhoneNum())) {
                            UserTokenBean userTokenBean = CameraHttp.getInstance().getUserToken(mZytCore.getmCameraManager().getPhoneNumber());
                            if (userTokenBean != null && userTokenBean.getResult().getCode().equals("0")) {
                                mZytCore.getmCameraManager().setToken(userTokenBean.getResult().getData().getUserToken());
                            } else {
                                mZytCore.getmCameraManager().setToken("");
                            }
                        } else {
                            mZytCore.getmCameraManager().setToken("");
                        }
                    }
                    //查询门铃
                    doorbellHttp = DoorbellHttp.getInstance(activity);
                    // Read after setGwID above, so this is the newly selected gateway's uuid.
                    String manager = AppContext.getZytInfo().getGwID();
                    doorbellHttp.login(manager);
                    if (mhandlerThread == null || mhandlerThread.isInterrupted()) {
                        return;
                    }
                    // SWITCH_GW makes MyHandler set the switch flags and finish the activity.
                    handler.sendEmptyMessage(SWITCH_GW);
                }
            }
        };
        startThread();
        mHander.post(runnable);

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Confirmation dialog; only the "是" button calls removeUser, with the gateway's device id
        // and user type.
        final GatewayEntity gatewayEntity = (GatewayEntity) parent.getAdapter().getItem(position);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setTitle("删除");
        builder.setMessage("是否删除【" + getString(gatewayEntity.getLabel()) + "(" + gatewayEntity.getGateway_uuid().trim() + ")】该网关？");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                removeUser(gatewayEntity.getDevice_id(), gatewayEntity.getUser_type());
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
        // Returning true consumes the long press, so onItemClick does not also run for it.
        return true;
    }

    /**
     * Asks the server to remove the current user from the device, then sends REMOVE_GW with the
     * user type in arg1 and the ResetPasswordEntity, which may be null, in obj.
     */
    private void removeUser(final String deviceID, final int usertype) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ResetPasswordEntity entity = LoginHttp.getInstance().removeUser(deviceID, AppContext.getZytInfo().getUserName(), AppContext.getZytInfo().getUserToken());
                if (mhandlerThread == null || mhandlerThread.isInterrupted()) {
                    return;
                }
                Message message = handler.obtainMessage();
                message.what = REMOVE_GW;
                message.arg1 = usertype;
                message.obj = entity;
                handler.sendMessage(message);
            }
        };
        startThread();
        mHander.post(runnable);
    }

    /**
     * Runs on the thread that created it in onCreate; every message first triggers stopThread and
     * is then handled according to its what code.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            stopThread();
            if (msg.what == LOGIN) {
                LoginEntity entity = (LoginEntity) msg.obj;
                // Success means a result equal to LoginUtil.loginOK, and it rebuilds the list from
                // the database.
                if (entity.getResult() == LoginUtil.loginOK) {
                    Log.e("test", "登录成功");
                    initData();
                } else {
                    Log.e("test", "LoginFragment:" + entity.getMsg());
                    ToastUtil.showMessage(entity.getMsg());
                }
            }
            if (msg.what == REMOVE_GW) {
                ResetPasswordEntity entity = (ResetPasswordEntity) msg.obj;
                int userType = msg.arg1;
                // A null response or a result other than 1 counts as failure and leaves the list
                // unchanged.
                if (entity == null) {
                    ToastUtil.showMessage("删除网关失败");
                    return;
                } else {
                    if (entity.getResult() != 1) {
                        ToastUtil.showMessage("删除网关失败");
                        return;
                    }
                }
                // The size is still the one from before the removal, so a size of 1 means the last
                // gateway was removed; the app then logs out and closes the activity.
                if (gatewayEntityList.size() <= 1) {
                    AppContext.getInstance().logout(getActivity());
                    getActivity().finish();
                    return;
                }
                // Sets the control-screen flags and logs in again; the LOGIN reply calls initData,
                // so the list is rebuilt from the database.
                AbstractControlFragment.isFirst = true;
                AbstractControlFragment.currentView = 0;
                ControlFragment.isSwitch = true;
                login(AppContext.getZytInfo().getUserName(), AppContext.getZytInfo().getPassword());
            }
            if (msg.what == SWITCH_GW) {
                // Sets the same flags as after a removal before closing the activity.
                AbstractControlFragment.isFirst = true;
                AbstractControlFragment.currentView = 0;
                ControlFragment.isSwitch = true;
                getActivity().finish();
            }
        }
    }

    /**
     * Returns the label text before its last 【, or null when there is none; e.g. "Office【2】" gives
     * "Office", and "A【b【c" gives "A【b".
     */
    private String getString(String lable) {
        int index = lable.lastIndexOf("【");
        if (index != -1) {
            return lable.substring(0, index);
        } else {
            return null;
        }
    }

}
