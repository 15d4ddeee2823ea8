/*
 * Steps through candidate infrared remotes for a brand and type one at a time. Network calls run
 * on the download pool and report to the main-thread handler. GET_REMOTES replaces the candidate
 * list and clears the tested command. GET_DETAILS stores the fetched command and sends its test
 * code through the gateway. The user then judges whether the device responded: no loads the
 * remotes after the current one, and yes saves the command and opens the follow-up screen.
 */
package com.dalravex.assistance.my.encoding;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;
import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.basefragment.BaseTitleFragment;
import com.dalravex.assistance.commom.util.ThreadPoolUtil;
import com.dalravex.assistance.commom.util.ToastUtil;
import com.dalravex.assistance.commom.util.UIHelper;
import com.dalravex.assistance.commom.widget.ProgressBarDialog;
import com.dalravex.assistance_core.httphelper.LoginHttp;
import com.dalravex.assistance_core.httphelper.YkanHttp;
import com.dalravex.assistance_core.manager.AssistanceManager;
import com.dalravex.assistance_core.yaokanbean.CommandBean2;
import com.dalravex.assistance_core.yaokanbean.RemoteDetailsBean;
import com.dalravex.assistance_core.yaokanbean.RemoteMatchedBean;

import java.util.List;
import java.util.Map;

/**
 * 逐个匹配: 取该品牌、类型的遥控器(c=l), 逐个发送测试键(电源, 空调为开机)。设备有响应则保存编码并进入
 * 该型号的试用界面(模板空调直接保存), 无响应则取该遥控器之后的遥控器(c=m)继续。
 */
public class EncodeMatchFragment extends BaseTitleFragment implements View.OnClickListener {
    private static final int GET_REMOTES = 0;
    private static final int GET_DETAILS = 1;
    private TextView tv_match_model;
    private ProgressBarDialog progress;
    private ThreadPoolUtil.ThreadPoolProxy threadPoolProxy;
    private Bundle bundle;
    /**
     * Candidate list from the last load; the first element is the remote shown and tested. It is
     * null until the first load returns, so buttons ignore taps until then.
     */
    private List<RemoteMatchedBean.RemoteMatched> remotes;
    /**
     * Command fetched by the last test. It is reset to null on every reload, so yes works only
     * after the current remote has been tested.
     */
    private String rc_command;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progress.dismiss();
            if (msg.what == GET_REMOTES) {
                RemoteMatchedBean bean = (RemoteMatchedBean) msg.obj;
                // An empty or failed load closes the screen, whether it was the first load or a
                // step past the last remote.
                if (bean == null || bean.getRs() == null || bean.getRs().isEmpty()) {
                    ToastUtil.showMessage(getActivity(), "没有可匹配的遥控器了");
                    back();
                    return;
                }
                remotes = bean.getRs();
                rc_command = null;
                // Example: a remaining list of 5 whose first model is X shows "型号：X（剩余5套）".
                tv_match_model.setText("型号：" + remotes.get(0).getRmodel() + "（剩余" + remotes.size() + "套）");
            } else if (msg.what == GET_DETAILS) {
                RemoteDetailsBean details = (RemoteDetailsBean) msg.obj;
                // A null reply or code 10004 leaves rc_command as it was, and nothing is sent.
                if (details == null || details.getCode() == 10004) {
                    ToastUtil.showMessage(getActivity(), "获取遥控器编码失败");
                    return;
                }
                rc_command = details.getRc_command();
                sendTestCode();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        threadPoolProxy = ThreadPoolUtil.getDownloadPool();
        progress = new ProgressBarDialog(getActivity(), R.style.DialogStyle);
        progress.setCancelable(false);
        bundle = getArguments();
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_encode_match, container);
        tv_match_model = (TextView) view.findViewById(R.id.tv_match_model);
        view.findViewById(R.id.btn_match_test).setOnClickListener(this);
        view.findViewById(R.id.btn_match_yes).setOnClickListener(this);
        view.findViewById(R.id.btn_match_no).setOnClickListener(this);
        showBackBtn(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTextV.setText("逐个匹配");
        load(null);
    }

    /** rid 为空时取全部遥控器, 否则取 rid 之后的遥控器 */
    private void load(final String rid) {
        progress.show();
        threadPoolProxy.execute(new Runnable() {
            @Override
            public void run() {
                int bid = bundle.getInt("brand_id");
                int t = bundle.getInt("type_id");
                // The first load asks for the full list; later loads ask for the list after rid.
                // Both use the brand and type from the arguments.
                RemoteMatchedBean bean = rid == null ? YkanHttp.getInstance().getRemoteMatched(bid, t, 1, 0)
                        : YkanHttp.getInstance().getFastMatched(bid, t, rid, 0);
                handler.sendMessage(handler.obtainMessage(GET_REMOTES, bean));
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (remotes == null) {
            return;
        }
        final RemoteMatchedBean.RemoteMatched remote = remotes.get(0);
        switch (v.getId()) {
            case R.id.btn_match_test:
                progress.show();
                threadPoolProxy.execute(new Runnable() {
                    @Override
                    public void run() {
                        handler.sendMessage(handler.obtainMessage(GET_DETAILS, YkanHttp.getInstance().getRemoteDetails(remote.getRid(), 0)));
                    }
                });
                break;
            case R.id.btn_match_no:
                load(remote.getRid());
                break;
            case R.id.btn_match_yes:
                if (rc_command == null) {
                    ToastUtil.showMessage(getActivity(), "请先测试");
                    return;
                }
                matched(remote);
                break;
        }
    }

    /** 保存该型号的编码, 模板空调进入保存界面, 其余进入试用界面 */
    private void matched(RemoteMatchedBean.RemoteMatched remote) {
        // Key in the form "<type_name>_<brand_name>_<rmodel>", e.g. type T, brand B, model M gives
        // "T_B_M".
        final String key = bundle.getString("type_name") + "_" + bundle.getString("brand_name") + "_" + remote.getRmodel();
        final String cmdStr = rc_command;
        // The save runs in the background and is not awaited; navigation continues at once.
        threadPoolProxy.execute(new Runnable() {
            @Override
            public void run() {
                LoginHttp.getInstance().saveEncoding(key, cmdStr, AppContext.getZytInfo().getUserToken());
            }
        });
        bundle.putString("model_rmodel", remote.getRmodel());
        bundle.putString("model_rid", remote.getRid());
        bundle.putString("cmdStr", cmdStr);
        // Drops any earlier "cmd" entry from the shared bundle, so only the matched command under
        // cmdStr is passed on.
        bundle.remove("cmd");
        String target;
        // A command containing "tpl" goes to EncodeSaveFragment whatever the type. Otherwise
        // type_id 7 picks EncodeAirFragment, 2 picks EncodeTVFragment, and any other value picks
        // EncodeTVboxFragment.
        if (cmdStr.contains("tpl")) {
            target = EncodeSaveFragment.class.getName();
        } else if (bundle.getInt("type_id") == 7) {
            target = EncodeAirFragment.class.getName();
        } else if (bundle.getInt("type_id") == 2) {
            target = EncodeTVFragment.class.getName();
        } else {
            target = EncodeTVboxFragment.class.getName();
        }
        UIHelper.replaceFragmentToBack(getActivity(), R.id.fl_content_mine, target, bundle);
    }

    /** 测试键: 空调为开机(模板空调由模板和开机参数拼出), 其余为电源 */
    private void sendTestCode() {
        JSONObject codes = JSON.parseObject(rc_command);
        String code;
        if (codes.containsKey("tpl")) {
            CommandBean2 bean = JSON.parseObject(rc_command, CommandBean2.class);
            // Template form: tpl is a comma-separated slot list, and each entry of power.on fills
            // the slot at its numeric key. For example, tpl "a,b,c" with on {"1":"x"} sends
            // "a,x,c".
            String[] slots = bean.getTpl().split(",");
            Map<String, Object> on = bean.getPower().get("on");
            if (on != null) {
                for (Map.Entry<String, Object> entry : on.entrySet()) {
                    slots[Integer.parseInt(entry.getKey())] = (String) entry.getValue();
                }
            }
            code = android.text.TextUtils.join(",", slots);
        } else {
            // Plain form: type_id 7 reads the "on" key and other types read "power", taking its
            // src; a missing key sends an empty code.
            JSONObject key = codes.getJSONObject(bundle.getInt("type_id") == 7 ? "on" : "power");
            code = key == null ? "" : key.getString("src");
        }
        ProtocolMessage message = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
        ControlXML controlXML = message.getAttrEditable();
        controlXML.setCmdId(HA_CMDID_E.HA_CMDID_AIRBOX_CTRL);
        // The code goes out through the core message manager as the infrared command attribute of
        // an airbox-control request with equipment name "0". No reply is awaited here.
        controlXML.setEqName("0");
        controlXML.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD, code);
        AssistanceManager.getmAssistanceManager().getmZytCore().getmMessageManager().sendMessage(message);
        ToastUtil.showMessage(getActivity(), "已发送测试码，请确认设备是否有响应");
    }

    @Override
    public void back() {
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }
}
