/*
 * Finds gateways on the local network, lets the user pick one and binds it to an account. The
 * first onStart starts a scan in getGWInfos, and its result reaches MyHandler as a GW_INFO
 * message. The handler then fills the ListView through ListAdapter, and onItemClick records which
 * row was chosen. The add button uploads the chosen gateway's configuration; after a successful
 * upload the handler sends the bind request, and the ADD_GW reply decides whether to close the
 * screen or show a hint. The "isLogin" flag in the arguments bundle switches between the login
 * flow and the flow for a user who is already signed in.
 */
package com.dalravex.assistance.elian;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.basefragment.BaseTitleFragment;
import com.dalravex.assistance.commom.util.ToastUtil;
import com.dalravex.assistance.commom.util.UIHelper;
import com.dalravex.assistance.commom.widget.ProgressBarDialog;
import com.dalravex.assistance.control.SwitchGatewayFragment;
import com.dalravex.assistance.login.LoginFragment;
import com.dalravex.assistance_core.dbbean.GatewayEntity;
import com.dalravex.assistance_core.dbbean.UserGateways;
import com.dalravex.assistance_core.httpbaen.BindGatewayEntity;
import com.dalravex.assistance_core.httphelper.DevicesHttp;
import com.dalravex.assistance_core.httphelper.HttpMessageEntity;
import com.dalravex.assistance_core.httphelper.LoginHttp;
import com.dalravex.assistance_core.manager.AssistanceManager;
import com.dalravex.assistance_core.manager.GatewayInfoEntity;
import com.dalravex.assistance_core.manager.ZytCore;
import com.dalravex.assistance_core.mobile.MobilePhoneNetworkManager;

import java.util.ArrayList;
import java.util.List;

public class GatewayListFragment extends BaseTitleFragment implements
        AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Message codes that MyHandler uses to tell the scan result, the bind reply and the
     * configuration-upload reply apart.
     */
    private static int GW_INFO = 1001;
    private static int ADD_GW = 1002;
    private static int UPLOAD_CONFIG = 1003;
    @BindView(R.id.gw_listView)
    ListView gw_listView;
    @BindView(R.id.hint_TextV)
    TextView hint_TextV;
    @BindView(R.id.btn_add)
    Button btn_add;
    private List<GatewayInfoEntity> gwInfos;
    private MyHandler handler;
    private Unbinder unbinder;
    /**
     * isInit records that the first scan has started, so later onStart calls do not scan again.
     * isBack records that the view was rebuilt after that scan, so the list must be attached again
     * from the existing gwInfos.
     */
    private boolean isInit;
    private boolean isBack;
    private ListAdapter adapter;
    /**
     * The gateway picked in the list. It stays null until a row is clicked, and the add button
     * checks for that.
     */
    private GatewayInfoEntity gatewayInfoEntity = null;
    private Bundle bundle;
    private String username = "";
    private String passowrd = "";
    /**
     * Position of the highlighted row, where -1 means no row is highlighted; ListAdapter compares
     * every row against it.
     */
    private int selectId = -1;
    private ProgressBarDialog progressBar;
    private LoginHttp loginHttp;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("test", "onCreate");
        progressBar = new ProgressBarDialog(getActivity(), R.style.progress_bar_dialog);
        loginHttp = LoginHttp.getInstance();

        // The credentials come from the fragment arguments and are sent later with the bind
        // request. If a key is absent, getString returns null, which replaces the empty default.
        bundle = getArguments();
        if (bundle != null) {
            username = bundle.getString("userName");
            passowrd = bundle.getString("password");
        }

        // The handler is created here on the main thread, so it uses the main looper and
        // handleMessage can safely update views.
        handler = new MyHandler();
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup parentView) {
        Log.e("test", "addView");
        // When the view is inflated again after the first scan, the old adapter still belongs to
        // the destroyed ListView. It is dropped here so that onStart builds a new one.
        if (isInit) {
            isBack = true;
            adapter = null;
        }
        View v = inflater.inflate(R.layout.fragment_gw_add_list, parentView);
        showBackBtn(true);

        unbinder = ButterKnife.bind(this, v);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.e("test", "onViewCreated");
        titleTextV.setText("智能网关");
        label_settingBtn.setVisibility(View.VISIBLE);
        label_settingBtn.setText("添加网关");
        label_settingBtn.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("test", "onStart username=" + username);
        // On later starts the gwInfos already found are shown again without a new scan. On the
        // first start the progress dialog stays open until MyHandler handles GW_INFO.
        if (isInit) {
            if (isBack) {
                gw_listView.setVisibility(View.VISIBLE);
                btn_add.setVisibility(View.VISIBLE);
                btn_add.setOnClickListener(this);
                if (adapter == null) {
                    adapter = new ListAdapter();
                    gw_listView.setAdapter(adapter);
                    gw_listView.setOnItemClickListener(this);
                }
            }
        } else {
            isInit = true;
            progressBar.show();
            getGWInfos();
        }


    }

    @Override
    public void back() {
        if (getFragmentManager() != null)
            getFragmentManager().popBackStack();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("test", "onDestroyView");
        // Reset so that the next addView decides again whether the list must be attached. unbind
        // sets the bound views to null, so nothing may use them after this point.
        isBack = false;
        unbinder.unbind();
        stopThread();
    }

    @Override
    public void onDestroy() {
        Log.e("test", "onDestroy");
        super.onDestroy();
    }

    /**
     * Runs one discovery window: it stops any earlier broadcast, starts a new one, waits, stops
     * it, then reads the collected list and reports it with GW_INFO. If the sleep is interrupted,
     * the exception is only printed and no GW_INFO message is sent.
     */
    private void getGWInfos() {
        Runnable run = new Runnable() {
            @Override
            public void run() {

                try {
                    ZytCore zytCore = AssistanceManager.getmAssistanceManager().getmZytCore();
                    zytCore.getmLocalQueryManager().stopIPBroadCast();
                    zytCore.getmLocalQueryManager().startIPBroadCast();
                    // 6 * 1000 ms gives gateways six seconds to answer before the list is read.
                    Thread.sleep(6 * 1000);
                    zytCore.getmLocalQueryManager().stopIPBroadCast();
                    gwInfos = zytCore.getmLocalQueryManager().getGatewayList();
                    handler.sendEmptyMessage(GW_INFO);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        // The task is posted through mHander after startThread. MyHandler drops any message that
        // arrives while mhandlerThread is null or interrupted.
        startThread();
        mHander.post(run);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Clears any earlier hint, such as the prompt to pick a gateway.
        hint_TextV.setText("");
        gatewayInfoEntity = gwInfos.get(position);
        // Tapping the highlighted row again keeps the selection and skips the redraw. Tapping
        // another row, for example moving from row 0 to row 2, updates selectId and redraws, so
        // only row 2 shows the selected image.
        if (selectId == position)
            return;
        else {
            selectId = position;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.label_settingBtn:
                // Adding a gateway through the setup screen needs Wi-Fi, so when Wi-Fi is off the
                // button only shows a warning.
                if (!MobilePhoneNetworkManager.isWifiConnected(getActivity())) {
                    ToastUtil.showMessage("请检查wifi是否连接");
                    return;
                }
                int viewId = R.id.switch_gateway_layout;
                // In the login flow the next screen replaces the login container; otherwise it
                // replaces the gateway-switch container. The same arguments bundle is passed on in
                // both cases.
                if (bundle.getBoolean("isLogin")) {
                    viewId = R.id.fLayout_login;
                }
                UIHelper.replaceFragmentRightInLeftOut(getActivity(), viewId,
                        GatewayNetFragment.class.getName(), bundle);
                break;
            case R.id.btn_add:
                // The upload needs a chosen gateway; without one, only a hint is shown.
                if (gatewayInfoEntity == null) {
                    hint_TextV.setText("请选择要添加的智能网关");
                    return;
                }
                final String gwIP = gatewayInfoEntity.getIP();
                progressBar.show();
                Log.e("test", "绑定网关gwIP=" + gwIP);
                // Uploads the configuration for the chosen IP through mHander. The reply, which
                // may be null, reaches MyHandler as UPLOAD_CONFIG.
                Runnable uploadConfig = new Runnable() {
                    @Override
                    public void run() {
                        HttpMessageEntity httpMessageEntity = DevicesHttp.getInstance().
                                gatewayUploadConfig(gwIP);
                        Message message = handler.obtainMessage();
                        message.what = UPLOAD_CONFIG;
                        message.obj = httpMessageEntity;
                        handler.sendMessage(message);
                    }
                };
                startThread();
                mHander.post(uploadConfig);
                break;
        }
    }

    /**
     * Keeps one row's child views, so getView calls findViewById once per inflated row rather than
     * on every rebind.
     */
    private class ViewHold {
        TextView auto_bind_gw_label;
        TextView auto_bind_gw_id;
        TextView auto_bind_gw_ip;
        CheckBox cb_cur_gw;
    }

    /**
     * Shows gwInfos as rows. When gwInfos is null it reports zero rows, and each row's id is
     * simply its position.
     */
    class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (gwInfos != null)
                return gwInfos.size();
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (gwInfos != null)
                return gwInfos.get(position);
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHold hold;
            if (convertView == null) {
                hold = new ViewHold();
                convertView = View.inflate(getActivity(), R.layout.auto_bind_listview_item, null);
                hold.auto_bind_gw_label = (TextView) convertView
                        .findViewById(R.id.auto_bind_gw_label);
                hold.auto_bind_gw_id = (TextView) convertView.findViewById(R.id.auto_bind_gw_id);
                hold.auto_bind_gw_ip = (TextView) convertView.findViewById(R.id.auto_bind_gw_ip);
                hold.cb_cur_gw = (CheckBox) convertView.findViewById(R.id.cb_cur_gw);
                convertView.setTag(hold);
            } else {
                hold = (ViewHold) convertView.getTag();
            }

            // The middle column shows the entry's user name. This is the same value that is
            // matched against bound gateway uuids and sent as the gateway id when binding.
            hold.auto_bind_gw_label.setText(gwInfos.get(position).getLabel());
            hold.auto_bind_gw_id.setText(gwInfos.get(position).getUserName());
            hold.auto_bind_gw_ip.setText(gwInfos.get(position).getIP());

            // Both branches set an image, so a recycled row never keeps the selection look of the
            // row it showed before.
            if (selectId == position)
                hold.cb_cur_gw.setBackgroundResource(R.mipmap.cb_encode_selected);
            else
                hold.cb_cur_gw.setBackgroundResource(R.mipmap.cb_encode_unselected);

            return convertView;
        }

    }


    /**
     * Runs on the main thread and drives the whole flow: UPLOAD_CONFIG leads to the bind request,
     * GW_INFO fills the list and ADD_GW ends the flow. Every accepted message first calls
     * stopThread, and a step that posts more work calls startThread again before posting.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive while mhandlerThread is null or interrupted are ignored
            // entirely.
            if (mhandlerThread == null || mhandlerThread.isInterrupted()) return;
            stopThread();
            if (msg.what == UPLOAD_CONFIG) {
                HttpMessageEntity messageEntity = (HttpMessageEntity) msg.obj;
                // A null reply, or one with mSuccess false, ends the flow with a message and
                // closes the dialog. The bind step runs only after a successful upload.
                if (messageEntity == null) {
                    ToastUtil.showMessage("上传配置失败");
                    progressBar.dismiss();
                    return;
                }
                if (!messageEntity.mSuccess) {
                    ToastUtil.showMessage(messageEntity.mMessageContent);
                    progressBar.dismiss();
                    return;
                }

                // Binds the chosen gateway, identified by its user name, to the account from the
                // arguments, using the stored user token. The dialog stays open until ADD_GW
                // arrives.
                Runnable run = new Runnable() {
                    @Override
                    public void run() {
                        BindGatewayEntity centerCodeVo = loginHttp.bindGatewayById(gatewayInfoEntity.getUserName(),
                                username,
                                passowrd,
                                1, "",
                                AppContext.getZytInfo().getUserToken());
                        Message message = handler.obtainMessage();
                        message.what = ADD_GW;
                        message.obj = centerCodeVo;
                        handler.sendMessage(message);
                    }
                };
                startThread();
                mHander.post(run);
            }
            if (msg.what == GW_INFO) {
                if (gwInfos.size() == 0) {
                    ToastUtil.showMessage("未查找到网关信息");
                    progressBar.dismiss();
                    return;
                }
                progressBar.dismiss();
                Log.e("TEST", "gwInfos.size()11111111111111=" + gwInfos.size());
                // Outside the login flow the user already has an account, so gateways stored in
                // the database as bound to that user are removed from the results.
                if (!bundle.getBoolean("isLogin")) {
                    // Drop gateways that the current user has already bound
                    List<UserGateways> list = AppContext.getDBManager().queryUserGateways(AppContext.getZytInfo().getUserName());
                    List<GatewayEntity> newList = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        GatewayEntity gatewayEntity = AppContext.getDBManager().queryGateway(
                                list.get(i).getGateways_gateway_uuid());
                        gatewayEntity.setUser_type(list.get(i).getUser_type());
                        newList.add(gatewayEntity);
                    }
                    List<GatewayInfoEntity> delList = new ArrayList<>();
                    // Each bound gateway is matched with the first discovered entry whose user
                    // name equals its uuid. For example, if A and B are bound and A, C and B are
                    // discovered, delList holds A and B, and only C stays in the list.
                    for (int i = 0; i < newList.size(); i++) {
                        for (int j = 0; j < gwInfos.size(); j++) {
                            if (newList.get(i).getGateway_uuid().equals(
                                    gwInfos.get(j).getUserName())) {
                                Log.e("TEST", "GATEWAY="
                                        + newList.get(i).getGateway_uuid());
                                delList.add(gwInfos.get(j));
                                break;
                            }
                        }
                    }
                    gwInfos.removeAll(delList);
                }
                Log.e("TEST", "gwInfos.size()22222222222222=" + gwInfos.size());
                // The size is checked again because filtering can remove every gateway that was
                // found.
                if (gwInfos.size() == 0) {
                    ToastUtil.showMessage("未查找到网关信息");
                    progressBar.dismiss();
                    return;
                }
                gw_listView.setVisibility(View.VISIBLE);
                btn_add.setVisibility(View.VISIBLE);
                btn_add.setOnClickListener(GatewayListFragment.this);
                // The adapter is created only once per view; after the view is rebuilt, addView
                // and onStart create the new one.
                if (adapter == null) {
                    adapter = new ListAdapter();
                    gw_listView.setAdapter(adapter);
                    gw_listView.setOnItemClickListener(GatewayListFragment.this);
                }
            }
            // Result code 1 means success, and codes 3, 4 and 5 each get their own hint; code 5
            // names the user from getExtdata who must authorize. Any other code, or a null reply,
            // shows a general failure message.
            if (msg.what == ADD_GW) {
                progressBar.dismiss();
                BindGatewayEntity result = (BindGatewayEntity) msg.obj;
                if (result != null) {
                    if (!result.getMsg().isEmpty())
                        ToastUtil.showMessage(result.getMsg());
                    if (result.getResult() == 1) {
                        // On success in the login flow, the credentials are handed to
                        // LoginFragment's static fields; otherwise SwitchGatewayFragment.isLogin
                        // is set. In both cases the screen is then popped from the back stack.
                        if (bundle.getBoolean("isLogin")) {
                            LoginFragment.mUserName = username;
                            LoginFragment.mPassword = passowrd;
                        } else {
                            SwitchGatewayFragment.isLogin = true;
                        }
                        if (getFragmentManager() != null) {
                            getFragmentManager().popBackStack();
                        }
                    } else if (result.getResult() == 3) {
                        hint_TextV.setText("由于添加智能网关时没有配置完信息，请重新添加智能网关完成配置");
                    } else if (result.getResult() == 4) {
                        hint_TextV.setText("智能网关已经被该用户添加");
                    } else if (result.getResult() == 5) {
                        hint_TextV.setText("请联系" + result.getExtdata() + "该用户授权");
                    } else {
                        hint_TextV.setText("添加智能网关失败");
                    }
                } else {
                    hint_TextV.setText("添加智能网关失败");
                }
            }
        }
    }

}
