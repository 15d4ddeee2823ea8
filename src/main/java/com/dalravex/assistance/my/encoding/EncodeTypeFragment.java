/*
 * Shows a list of device-type names for the user to pick from before going on to a brand screen.
 * Each time the fragment starts, it shows a progress dialog that the user cannot cancel and runs a
 * chain of steps. A pool thread fetches an id string using the stored user token, and the
 * main-thread handler parses it, sets it as the SDK device id and starts device registration on
 * the pool. When registration reports back, the type list is fetched and handed to the SortView.
 * Every step posts its result to one handler, which switches on message codes, so each step starts
 * only after the one before it reports. A failure at the id or list step dismisses the dialog,
 * shows a toast and pops the back stack.
 */
package com.dalravex.assistance.my.encoding;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.basefragment.BaseTitleFragment;
import com.dalravex.assistance.commom.util.ThreadPoolUtil;
import com.dalravex.assistance.commom.util.ToastUtil;
import com.dalravex.assistance.commom.util.UIHelper;
import com.dalravex.assistance.commom.widget.ProgressBarDialog;
import com.dalravex.assistance.commom.widget.sortlistview.SortView;
import com.dalravex.assistance_core.httpbaen.UuidBean;
import com.dalravex.assistance_core.httphelper.LoginHttp;
import com.dalravex.assistance_core.httphelper.YkanHttp;
import com.dalravex.assistance_core.manager.YkanSDKManager;
import com.dalravex.assistance_core.utils.LogUtil;
import com.dalravex.assistance_core.yaokanbean.DeviceTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示遍码类型列表
 */

public class EncodeTypeFragment extends BaseTitleFragment implements SortView.OnItemClickListener {
    /**
     * Bound in addView and set to null when onDestroyView unbinds.
     */
    @BindView(R.id.sort_view)
    SortView sortView;
    /**
     * Returned by ButterKnife.bind in addView; onDestroyView calls unbind on it to release the
     * bound views.
     */
    private Unbinder unbinder;
    /**
     * Not cancelable, so it stays up through the whole id, register and list chain; only the list
     * result and the failure branches of the handler dismiss it.
     */
    private ProgressBarDialog progress;
    /**
     * Null until the type list arrives; its order matches the names given to sortView, so a click
     * position indexes straight into it.
     */
    private List<DeviceTypeBean.DeviceType> list_device_type;
    /**
     * Message codes the handler switches on; each background task posts exactly one of them when
     * it finishes.
     */
    private final int GET_DEVICE_TYPE = 0;
    private static final int GET_UUID = 1;
    private static final int REGISTE_RDEVICE = 2;
    /**
     * Shared pool from ThreadPoolUtil that runs each blocking HTTP call away from the main thread.
     */
    private ThreadPoolUtil.ThreadPoolProxy threadPoolProxy;
    private boolean firstLoad = true;
    /**
     * Parsed from the server reply in the handler; OnItemClick forwards it only when it is
     * non-null.
     */
    private String uuid;
    /**
     * Obtained again on every getUuid call; the handler sets the device id on it before
     * registration starts.
     */
    private YkanSDKManager ykanSDKManager;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        threadPoolProxy = ThreadPoolUtil.getDownloadPool();
        progress = new ProgressBarDialog(getActivity(), R.style.progress_bar_dialog);
        progress.setCancelable(false);
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup container) {
        // Inflates into the base fragment's container and binds sortView; this must happen before
        // onViewCreated, which uses sortView.
        unbinder = ButterKnife.bind(this, inflater.inflate(R.layout.fragment_encode_brand, container));
        showBackBtn(true);

    }

    @Override
    public void back() {
        // getFragmentManager is null when the fragment is not attached, and then back does
        // nothing; the handler's failure paths rely on this method.
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTextV.setText("设备类型");
        sortView.setOnItemClickListener(this);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        // onStart runs each time the fragment becomes visible again, so the whole chain and its
        // dialog repeat on every return.
        super.onStart();
        //获取uuid
        getUuid();
    }

    /**
     * First step: shows the dialog and initialises the SDK manager with the activity. It then asks
     * LoginHttp on a pool thread for the id, passing an empty first argument and the token from
     * AppContext, and posts the raw reply string as GET_UUID.
     */
    private void getUuid() {
        progress.show();
        ykanSDKManager = YkanSDKManager.init(getActivity());
        threadPoolProxy.execute(new Runnable() {
            @Override
            public void run() {
                String uuid = LoginHttp.getInstance().getEcodeUuid("", AppContext.getZytInfo().getUserToken());
                Message message = new Message();
                message.what = GET_UUID;
                message.obj = uuid;
                handler.sendMessage(message);
            }
        });

    }

    /**
     * Last step, called only from the REGISTE_RDEVICE branch; fetches the types on a pool thread
     * and posts the bean, which can be null, as GET_DEVICE_TYPE.
     */
    private void initData() {
        //访问网络资源
        threadPoolProxy.execute(new Runnable() {
            @Override
            public void run() {
                DeviceTypeBean deviceType = YkanHttp.getInstance().getDeviceType();
                android.os.Message msg = handler.obtainMessage();
                msg.what = GET_DEVICE_TYPE;
                msg.obj = deviceType;
                handler.sendMessage(msg);
            }
        });

    }

    /**
     * item点击事件
     *
     * @param view
     * @param position
     */
    @Override
    public void OnItemClick(View view, int position) {
        // The position indexes list_device_type directly: tapping row 2 sends the third type's
        // getT value as "type_id" and its name as "type_name". EncodeBrandFragment is added over
        // fl_content_mine with a back-stack entry, so Back returns here.
        Bundle data = new Bundle();
        data.putInt("type_id", list_device_type.get(position).getT());
        data.putString("type_name", list_device_type.get(position).getName());
        if (uuid != null) {
            data.putString("uuid", uuid);
        }
        UIHelper.addFragmentToBack(getActivity(), R.id.fl_content_mine, EncodeBrandFragment.class.getName(), data);
        LogUtil.e("onItemClick", list_device_type.get(position).getT() + "--" + position);
    }

    /**
     * Created on the main thread with the fragment, so every branch runs on the UI thread and can
     * touch the dialog and sortView; this is the only place that moves the chain forward.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_DEVICE_TYPE:
                    progress.dismiss();
                    DeviceTypeBean bean = (DeviceTypeBean) msg.obj;
                    // A null bean means the fetch failed; break skips the list update after the
                    // toast and the pop.
                    if (bean == null) {
                        ToastUtil.showMessage(getActivity(), "获取设备类型失败");
                        back();
                        break;
                    }
                    list_device_type = bean.getRs();
                    // Names are copied in the same order, so a SortView position equals an index
                    // into list_device_type.
                    List<String> list = new ArrayList<>();
                    for (DeviceTypeBean.DeviceType type : list_device_type) {
                        list.add(type.getName());
                    }
                    sortView.updateData(list);
                    break;
                case GET_UUID:
                    String result = (String) msg.obj;
                    // An empty reply counts as failure, and return leaves handleMessage just like
                    // break would; every failure path must dismiss the dialog because the user
                    // cannot cancel it.
                    if ("".equals(result)) {
                        progress.dismiss();
                        ToastUtil.showMessage(getActivity(), "获取设备ID失败,请重试");
                        back();
                        return;
                    }
                    // The reply is JSON parsed by fastjson into UuidBean; a result field equal to
                    // "-1" is handled as a failure as well.
                    UuidBean uuidBean = JSON.parseObject(result, UuidBean.class);
                    if ("-1".equals(uuidBean.getResult())) {
                        progress.dismiss();
                        ToastUtil.showMessage(getActivity(), "获取设备ID失败,请重试");
                        back();
                        return;
                    }
                    // Otherwise the result field itself is the id, and it is set on the SDK
                    // manager before registration begins.
                    uuid = uuidBean.getResult();
                    Log.e("EncodeTypeFragment", "获取到uuid:" + uuid);
                    ykanSDKManager.setDeviceId(uuid);
                    // The return value of registerDevice is ignored and REGISTE_RDEVICE is posted
                    // either way, so the list is fetched whether or not registration succeeded.
                    threadPoolProxy.execute(new Runnable() {
                        @Override
                        public void run() {
                            YkanHttp.getInstance().registerDevice();
                            Message msg = new Message();
                            msg.what = REGISTE_RDEVICE;
                            handler.sendMessage(msg);
                        }
                    });

                    break;
                // The dialog is still showing here; the GET_DEVICE_TYPE branch dismisses it.
                case REGISTE_RDEVICE:
                    initData();
                    break;
                default:
                    break;
            }
        }
    };

}
