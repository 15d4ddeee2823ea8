/*
 * Lets the user pick a remote-control model for the brand and device type held in the fragment
 * arguments, then fetches that model's infrared codes and sends a test code to the device. Network
 * calls run on worker threads and post their results as numbered messages to the handler. The
 * handler updates the list, stores the codes in the shared mapCmd field and the arguments bundle,
 * and opens the next fragment once the user confirms the device reacted. The same arguments bundle
 * is filled step by step and handed on to each following fragment.
 */
package com.dalravex.assistance.my.encoding;

import android.content.DialogInterface;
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
import com.alibaba.fastjson.JSONObject;
import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;
import com.solrono.assistance.zyt;
import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.basefragment.BaseTitleFragment;
import com.dalravex.assistance.commom.util.ThreadPoolUtil;
import com.dalravex.assistance.commom.util.ToastUtil;
import com.dalravex.assistance.commom.util.UIHelper;
import com.dalravex.assistance.commom.widget.MessageDialog;
import com.dalravex.assistance.commom.widget.ProgressBarDialog;
import com.dalravex.assistance.commom.widget.sortlistview.SortView;
import com.dalravex.assistance_core.httpbaen.CodeBean;
import com.dalravex.assistance_core.httphelper.LoginHttp;
import com.dalravex.assistance_core.httphelper.YkanHttp;
import com.dalravex.assistance_core.manager.AssistanceManager;
import com.dalravex.assistance_core.utils.LogUtil;
import com.dalravex.assistance_core.yaokanbean.AirconEncodingBean;
import com.dalravex.assistance_core.yaokanbean.CommandBean2;
import com.dalravex.assistance_core.yaokanbean.RemoteDetailsBean;
import com.dalravex.assistance_core.yaokanbean.RemoteMatchedBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe - 品牌型号选择
 */

public class EncodeModelFragment extends BaseTitleFragment implements SortView.OnItemClickListener, View.OnClickListener {
    private final int GET_DEVICE_MODEL = 0;
    private final static int GET_AIR_CONDITION = 1;//获取空调编码
    private final static int SKIP_TARGET = 3;
    private final static int GET_ENCODE = 4;
    private final static int SAVE_ENCODE = 5;
    /**
     * Posted when the remote details report code 10004; the handler has no case for it, so that
     * message only dismisses the progress dialog.
     */
    private final static int FAIL_ENCODE = 6;
    @BindView(R.id.sort_view)
    SortView sortView;
    private Unbinder unbinder;
    /**
     * Matched models from the last list fetch, in the same order as the names shown in sortView,
     * so a clicked position maps straight back to its entry.
     */
    private List<RemoteMatchedBean.RemoteMatched> list_device_model;
    private ProgressBarDialog progress;
    private ThreadPoolUtil.ThreadPoolProxy threadPoolProxy;
    private MessageDialog msgDialog;
    /**
     * The fragment arguments, changed in place as the flow proceeds (model, command string, codes)
     * and passed on to whichever fragment opens next.
     */
    private Bundle bundle;
    /**
     * Current command codes keyed by name such as power, on, ext_code, code_type and sub_type;
     * queryValue reads it when building infrared messages, so it must hold the right codes before
     * actionMessage runs.
     */
    private Map<String, CodeBean> mapCmd = new HashMap<>();

    public EncodeModelFragment() {
    }
    /**
     * Receives worker-thread results on the thread that created the fragment, where views and
     * dialogs can be touched; every message first dismisses the progress dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progress.dismiss();
            switch (msg.what) {

                case GET_DEVICE_MODEL:
                    RemoteMatchedBean remoteMatchedBean = (RemoteMatchedBean) msg.obj;
                    // A null result means the model lookup failed, so the screen is closed instead
                    // of showing an empty list.
                    if (remoteMatchedBean == null) {
                        ToastUtil.showMessage(getActivity(), "未找到支持的型号");
                        back();
                        return;
                    }
                    list_device_model = remoteMatchedBean.getRs();
                    List<String> list_models = new ArrayList<>();
                    for (RemoteMatchedBean.RemoteMatched remoteMatched : list_device_model) {
                        list_models.add(remoteMatched.getRmodel());
                    }
                    sortView.updateData(list_models);
                    break;
                case GET_AIR_CONDITION:
                    AirconEncodingBean bean = (AirconEncodingBean) msg.obj;
                    // Stores the generated air-conditioner codes for the save screen as a JSON
                    // array of k/v pairs.
                    bundle.putString("cmdStr", JSON.toJSONString(bean.getV()));
                    // The map is reset to empty, so queryValue returns an empty string for
                    // ext_code, code_type and sub_type when the test code below is sent.
                    mapCmd = new HashMap<>();
                    // The power-on code (k 2) is the test code, sent before the user is asked.
                    for (AirconEncodingBean.AirconEncoding code : bean.getV()) {
                        if (code.getK() == 2) actionMessage(HA_CMDID_E.HA_CMDID_DEV_INFRARED_CMD, code.getV());
                    }
                    msgDialog.show("请确认设备是否有响应？如果5秒后无响应请点击否，然后重新选择型号。", true);
                    // The listener opens the save screen without looking at which button was
                    // pressed.
                    msgDialog.setListener(new MessageDialog.OnDialogClickListener() {
                        @Override
                        public void OnDialogClick(DialogInterface dialog, int which) {
                            UIHelper.addFragmentToBack(getActivity(), R.id.fl_content_mine, EncodeSaveFragment.class.getName(), bundle);
                        }
                    });
                    break;
                case GET_ENCODE:
                    // Codes from the app's own server; the raw command string for the bundle comes
                    // separately from LoginHttp.getCmdStr.
                    mapCmd = (Map<String, CodeBean>) msg.obj;
                    String cmdStr = getCmdStr();
                    skipTarget(mapCmd,cmdStr);
                    break;
                case SKIP_TARGET:
                    String encoding = msg.obj.toString();
                    // changeCmd clears and refills the mapCmd field and returns that same map, so
                    // this local name and the field refer to one object.
                    Map<String, CodeBean> mapCmd = changeCmd(encoding);
                    skipTarget(mapCmd,encoding);
                    break;
                case SAVE_ENCODE:
                    // With flag 0 this pops every entry above EncodeSettingFragment's back-stack
                    // entry, leaving that fragment on top.
                    getFragmentManager().popBackStack(EncodeSettingFragment.class.getName(), 0);
                    break;

            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        threadPoolProxy = ThreadPoolUtil.getDownloadPool();
        progress = new ProgressBarDialog(getActivity(), R.style.DialogStyle);
        // Not cancelable, so the user waits until a handler message dismisses it.
        progress.setCancelable(false);
        msgDialog = new MessageDialog(getActivity());
        // Expected to carry brand_id, type_id, type_name, brand_name and uuid, all read later in
        // this class.
        bundle = getArguments();
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_encode_brand, container);
        unbinder = ButterKnife.bind(this, view);
        showBackBtn(true);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTextV.setText("型号选择");
        sortView.setOnItemClickListener(this);
        label_settingBtn.setVisibility(View.VISIBLE);
        label_settingBtn.setText("逐个匹配");
        label_settingBtn.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to this fragment fetches the model list again.
        initData();
    }

    private void initData() {
        progress.show();

        threadPoolProxy.execute(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread; the result, which may be null, reaches the handler as
                // GET_DEVICE_MODEL.
                RemoteMatchedBean remoteMatchedBean = YkanHttp.getInstance().getModelRemoteMatched(bundle.getInt("brand_id"), bundle.getInt("type_id"), "", 2, 0);
                Message message = handler.obtainMessage();
                message.what = GET_DEVICE_MODEL;
                message.obj = remoteMatchedBean;
                handler.sendMessage(message);
            }
        });
    }
    /**
     * Stores the command string and codes in the bundle, sends the device's power code as a test
     * and asks the user to confirm; confirming replaces this screen with the control screen for
     * the device type.
     */
    private void skipTarget(Map<String, CodeBean> mapCmd, String encoding1) {
        bundle.putString("cmdStr", encoding1);
        SerializableMap sm=new SerializableMap();
        sm.setMap(mapCmd);
        // SerializableMap wraps the map because putSerializable takes a Serializable; a null map
        // leaves any earlier cmd entry in the bundle.
        if (mapCmd != null) {
            bundle.putSerializable("cmd",sm);
        }
        // decode() reads the power or on code from the mapCmd field, so the field must already
        // hold the new codes here.
        String encoding = decode();
        actionMessage(HA_CMDID_E.HA_CMDID_DEV_INFRARED_CMD, encoding);
        msgDialog.show("请确认设备是否有响应？如果5秒后无响应请点击否，然后重新选择型号。", true);
        int type_id = bundle.getInt("type_id");
        String finalTarget = "";
        // Types 1 and 10 both open the TV-box screen.
        switch (type_id) {
            case 1:
                finalTarget = EncodeTVboxFragment.class.getName();
                break;
            case 2://电视机
                finalTarget = EncodeTVFragment.class.getName();
                break;
            case 7://空调
                finalTarget = EncodeAirFragment.class.getName();
                break;
            case 10://机顶盒
                finalTarget = EncodeTVboxFragment.class.getName();
                break;
            default:
                // Any other type returns after the dialog is shown without setting a new listener;
                // OnItemClick and onClick only let types 1, 2, 7 and 10 reach this point.
                return;
        }
        String finalTarget1 = finalTarget;
        msgDialog.setListener(new MessageDialog.OnDialogClickListener() {
            @Override
            public void OnDialogClick(DialogInterface dialog, int which) {

                UIHelper.replaceFragmentToBack(getActivity(), R.id.fl_content_mine, finalTarget1, bundle);
            }
        });
    }
    /**
     * Looks up codes for the chosen model on a new thread: first the app's own server under the
     * type_brand_model key, then the remote-details service by id. Results reach the handler as
     * GET_ENCODE for own-server codes, GET_AIR_CONDITION for template-based codes, or SKIP_TARGET
     * with the raw command JSON.
     */
    private void decode(final String type, final String brand, final String model, final String id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, CodeBean> encoding = getEncoding(type + "_" + brand + "_" + model);
                if (encoding != null) {
                    Log.e("EncodeModelFragment","从自己服务器获取到编码");
                    Message message = handler.obtainMessage();
                    message.what = GET_ENCODE;
                    message.obj = encoding;
                    handler.sendMessage(message);
                    return;
                }
                RemoteDetailsBean remoteDetailsBean = YkanHttp.getInstance().getRemoteDetails(id, 0);
                Log.e("EncodeModelFragment",remoteDetailsBean.toString());
                // A response code of 10004 ends the lookup: it posts FAIL_ENCODE and also calls
                // getEcodeUuid with the device uuid from the bundle.
                if (10004 == remoteDetailsBean.getCode()) {
                    ToastUtil.showMessage(getActivity(), "获取遥控器编码失败");
                    Log.e("EncodeModelFragment",remoteDetailsBean.getError());
                    LoginHttp.getInstance().getEcodeUuid(bundle.getString("uuid"), AppContext.getZytInfo().getUserToken());
                    Message message = handler.obtainMessage();
                    message.what = FAIL_ENCODE;
                    handler.sendMessage(message);
                    progress.dismiss();
                    return;
                }
                String s = remoteDetailsBean.getRc_command();
                // The raw command string is saved under the same type_brand_model key that
                // getEncoding queries above.
                saveCmdStr(type + "_" + brand + "_" + model,s);
                LogUtil.e("rc_command", s);
                // A command string containing tpl holds a template-based air-conditioner code set;
                // every code is built by overwriting positions in the comma-separated template.
                if (s.contains("tpl")) {
                    AirconEncodingBean commandBean = new AirconEncodingBean();
                    CommandBean2 commandBean2 = JSON.parseObject(s, CommandBean2.class);
                    String b = commandBean2.getTpl();
                    Log.e("test", "初始 tp1 =" + b);
                    // Example: a tpl of "a,b,c" gives the array [a, b, c]; s2 then becomes the
                    // power-on variant and is the base for every mode and temperature code.
                    String[] s_array = b.split(",");
                    String[] s2 = new String[s_array.length];
                    System.arraycopy(s_array, 0, s2, 0, s_array.length);

                    replaceArrayStr(commandBean2.getPower().get("on"), s2);
                    // Each code is tagged with a k value: 2 for power on and 1 for power off here,
                    // with other k values for the mode and temperature codes below.
                    addAirconEncoding(2, arrStringToString(s2), commandBean);

                    String[] s3 = new String[s_array.length];
                    System.arraycopy(s_array, 0, s3, 0, s_array.length);
                    replaceArrayStr(commandBean2.getPower().get("off"), s3);
                    addAirconEncoding(1, arrStringToString(s3), commandBean);

                    // Only the r and h modes are kept for the temperature loop; d, w and a each
                    // become a single code tagged 34, 35 and 33.
                    HashMap<String, String[]> mapMode = new HashMap<>();
                    for (Object models : commandBean2.getMode().keySet()) {
                        HashMap<String, Object> hashMap = commandBean2.getMode().get((String) models);
                        // Each mode starts from a fresh copy of the power-on array, so one mode's
                        // replacements never leak into another.
                        String[] s4 = new String[s2.length];
                        System.arraycopy(s2, 0, s4, 0, s2.length);
                        if (models.equals("r")) {
                            replaceArrayStr(hashMap, s4);
                            mapMode.put("r", s4);
                        }
                        if (models.equals("h")) {
                            replaceArrayStr(hashMap, s4);
                            mapMode.put("h", s4);
                        }
                        if (models.equals("d")) {
                            replaceArrayStr(hashMap, s4);
                            addAirconEncoding(34, arrStringToString(s4), commandBean);
                        }
                        if (models.equals("w")) {
                            replaceArrayStr(hashMap, s4);
                            addAirconEncoding(35, arrStringToString(s4), commandBean);
                        }
                        if (models.equals("a")) {
                            replaceArrayStr(hashMap, s4);
                            addAirconEncoding(33, arrStringToString(s4), commandBean);
                        }
                    }
                    HashMap<String, HashMap<String, Object>> map = commandBean2.getTem();

                    // Every temperature entry is applied on top of each kept mode's array, giving
                    // one code per mode and temperature pair.
                    for (Object mode : mapMode.keySet()) {
                        String[] s5 = mapMode.get((String) mode);
                        for (String key : map.keySet()) {
                            HashMap<String, Object> hashMap2 = map.get(key);
                            String[] s6 = new String[s5.length];
                            System.arraycopy(s5, 0, s6, 0, s5.length);
                            replaceArrayStr(hashMap2, s6);
                            String k1 = "a" + mode + key + "";
                            String k = arrStringToString(s6);
                            // Temperature keys must parse as integers. For mode r, key 26 gives k
                            // 28; for mode h, key 26 gives k 13. Only r and h are stored in
                            // mapMode, so the 0 default is never kept.
                            int k2 = 0;
                            if (mode.equals("r")) {
                                k2 = Integer.valueOf(key) + 2;
                            }
                            if (mode.equals("h")) {
                                k2 = Integer.valueOf(key) - 13;
                            }
                            addAirconEncoding(k2, k, commandBean);
                            Log.e("test", "k=" + k2 + "--" + k1 + " =" + k);
                        }
                    }
                    commandBean.setType( type + "_" + brand + "_" + model);
                    Message message = handler.obtainMessage();
                    message.what = GET_AIR_CONDITION;
                    message.obj = commandBean;
                    handler.sendMessage(message);
                } else {
                    // Non-template commands go to the handler as the raw JSON string, which
                    // changeCmd parses there.
                    Message message = handler.obtainMessage();
                    message.what = SKIP_TARGET;
                    message.obj = s;
                    handler.sendMessage(message);
                }
            }
        }
        ).start();
    }

    /**
     * 模板替换
     *
     * @param hashMap 存放要替换的数据
     * @param s2      模板
     */
    private void replaceArrayStr(HashMap<String, Object> hashMap, String[] s2) {
        // 如果hashMap为null返回原字符串
        if (hashMap != null && hashMap.size() > 0) {
            // Each key is a decimal index into the template and each value must be a String; a key
            // outside the array throws ArrayIndexOutOfBoundsException. Example: {"1":"x"} on [a,
            // b, c] gives [a, x, c].
            for (String key : hashMap.keySet()) {
                String value = (String) hashMap.get(key);
                s2[Integer.valueOf(key)] = value;
            }
        }
    }

    private void addAirconEncoding(int k, String v, AirconEncodingBean commandBean) {
        // AirconEncoding is an inner class, so it is created through the bean instance; entries
        // are appended in call order.
        AirconEncodingBean.AirconEncoding airconEncoding = commandBean.new AirconEncoding();
        airconEncoding.setK(k);
        airconEncoding.setV(v);
        commandBean.getV().add(airconEncoding);
    }

    /**
     * Joins with commas and no trailing comma: [a, x, c] gives "a,x,c", and an empty array gives
     * an empty string.
     */
    private String arrStringToString(String str[]) {
        StringBuilder returnStr = new StringBuilder();
        for (int i = 0; i < str.length; i++) {
            if (i == str.length - 1) {
                returnStr.append(str[i]);
            } else {
                returnStr.append(str[i]).append(",");
            }
        }
        return returnStr.toString();
    }

    @Override
    public void back() {
        // getFragmentManager() returns null once the fragment is detached, so back() then does
        // nothing.
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void OnItemClick(View view, int position) {
        // Model name and id are stored before the type check, so they stay in the bundle even when
        // the type is rejected.
        bundle.putString("model_rmodel", list_device_model.get(position).getRmodel());
        bundle.putString("model_rid", list_device_model.get(position).getRid());
        // These are the same four types that skipTarget and decode() handle.
        if(!include(new int[]{1, 2,7,10},bundle.getInt("type_id"))){
            ToastUtil.showMessage(getActivity(),"暂不支持此设备");
            return;
        }
        progress.show();
        decode(bundle.getString("type_name"), bundle.getString("brand_name"), list_device_model.get(position).getRmodel(), list_device_model.get(position).getRid());
    }
    /**
     * Linear scan that returns true when any element equals judge.
     */
    private boolean include(int[] key,int judge){
        boolean s=false;
        for(int k:key){
            if(k==judge){
                s=true;
            }
        }
        return s;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.label_settingBtn) {
            if(!include(new int[]{1, 2,7,10},bundle.getInt("type_id"))){
                ToastUtil.showMessage(getActivity(),"暂不支持此设备");
                return;
            }
            // Adds EncodeMatchFragment on top of this one, sharing the same bundle.
            UIHelper.addFragmentToBack(getActivity(), R.id.fl_content_mine, EncodeMatchFragment.class.getName(), bundle);
        }

    }

    private String getCmdStr() {
        return LoginHttp.getInstance().getCmdStr();
    }
    /**
     * Parses a JSON object whose values are code objects, for example {"power":{...}}; each value
     * is turned back into JSON text and parsed into a CodeBean stored under its key.
     */
    private Map<String, CodeBean> changeCmd(String cmdJson) {


        JSONObject json = JSON.parseObject(cmdJson);
        // Reuses the field's map object rather than creating a new one, so the returned map and
        // mapCmd are the same object.
        mapCmd.clear();
        for (Map.Entry entry : json.entrySet()) {
            CodeBean codeBean = JSON.parseObject(entry.getValue() + "", CodeBean.class);
            mapCmd.put((String) entry.getKey(), codeBean);
        }
        return mapCmd;
    }
    /**
     * Sends one infrared code to the device through the core message manager; an empty code sends
     * nothing.
     */
    private void actionMessage(HA_CMDID_E ha_cmdid_e,String encoding) {
        if (encoding.isEmpty()) {
            return ;
        }
        ProtocolMessage message = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
        ControlXML controlXML = message.getAttrEditable();
        controlXML.setCmdId(ha_cmdid_e);
        controlXML.setEqName("0");
        String ext_code=queryValue("ext_code");
        // For the custom code type the ext_code prefix is dropped as well.
        if (zyt.str2ha_attr(queryValue("code_type")) == HA_ATTR_E.HA_ATTRID_INFRARED_CODE_CUSTOM) {
            ext_code="";
            controlXML.setValue(HA_ATTRID_E.HA_ATTRID_DEV_ID, "");//如果是自定义编码DeviceId不要
        }
        // The sent code is ext_code followed by the code itself, for example prefix "P" and code
        // "123" give "P123".
        controlXML.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CMD, ext_code + encoding);
        String value = queryValue("code_type");
        // This overwrites the command id set above, so the message goes out with
        // HA_CMDID_AIRBOX_CTRL whatever ha_cmdid_e was passed.
        controlXML.setCmdId(HA_CMDID_E.HA_CMDID_AIRBOX_CTRL);
        controlXML.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_CODE_TYPE, value);
        controlXML.setValue(HA_ATTRID_E.HA_ATTRID_INFRARED_SUB_TYPE, queryValue("sub_type"));
        LogUtil.e("actionMessage", "发送消息：" + message.toXml());
        AssistanceManager.getmAssistanceManager().getmZytCore().getmMessageManager().sendMessage(message);
    }

    private String queryValue(String key) {
        // A missing map or key yields an empty string, which actionMessage treats as no code.
        if (mapCmd == null || mapCmd.get(key) == null) {
            return "";
        }
        return mapCmd.get(key).getSrc();
    }

    /**
     * Picks the test code for the device type: on for type 7, power for types 1, 2 and 10, and an
     * empty string otherwise, which makes actionMessage send nothing.
     */
    private String decode() {
        String encode="";
        int type_id = bundle.getInt("type_id");
        switch (type_id) {
            case 1:
                encode= queryValue("power");
                break;
            case 2://电视机
                encode=  queryValue("power");
                break;
            case 7://空调
                encode=  queryValue("on");
                break;
            case 10://机顶盒
                encode=  queryValue("power");
                break;
        }
        return encode;
    }
  /**
   * 从自己服务器按 type_brand_model 取编码, 没有时为 null
   */
  private Map<String, CodeBean> getEncoding(String key) {
      return LoginHttp.getInstance().getEncoding(key, AppContext.getZytInfo().getUserToken());
  }
  /**
   * Stores the raw command string under the type_brand_model key passed as uuid, with the current
   * user token.
   */
  private void saveCmdStr(String uuid,String cmdStr){
      LoginHttp.getInstance().saveEncoding(uuid, cmdStr, AppContext.getZytInfo().getUserToken());
  }
}
