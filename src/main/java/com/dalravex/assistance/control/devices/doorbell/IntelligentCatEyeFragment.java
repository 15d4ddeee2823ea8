/*
 * Shows the status panel for one peephole doorbell device and opens its message, settings and call
 * screens. onStart registers this fragment as the DoorbellHttp listener and logs in. Every reply
 * reaches onMeaasgeResponse, which posts it to a handler on the main looper, so all view updates
 * run on the main thread. Handler steps run in a fixed order: login success requests the device
 * list, that reply fills three bid-keyed maps and posts GETED_DEVICE_LIST, and that step resolves
 * this device's uid and online state before calling getDoorbellInfo. getDoorbellInfo requests
 * counts and device info, whose replies come back through the same handler. The bid, uid,
 * isOnline, counters and flags gathered along the way are passed to the activities opened from
 * onClick.
 */
package com.dalravex.assistance.control.devices.doorbell;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eques.icvss.utils.ELog;
import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.util.ToastUtil;
import com.dalravex.assistance.control.devices.AbstractEqtFragment;
import com.dalravex.assistance.my.equesdoorbeel.DoorbellHttp;
import com.dalravex.assistance_core.manager.AssistanceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class IntelligentCatEyeFragment extends AbstractEqtFragment implements DoorbellHttp.ListenerDoorbell,
        View.OnClickListener {

    /**
     * Shared instance obtained in onCreate; it only delivers replies here after onStart sets this
     * fragment as its listener.
     */
    private DoorbellHttp doorbellHttp;
    /**
     * bid stays null until the device-list step copies it from the device entity, and uid is null
     * whenever the device is treated as offline.
     */
    private String bid, uid;
    /**
     * Replaced by the image paths found in the capture folder when getDoorbellInfo runs and the
     * folder exists, then handed to MessageInfoActivity as "list".
     */
    private ArrayList<String> dirPaths = new ArrayList<String>();  // 猫眼存放抓拍图片的路径
    /**
     * Both counters are set from the "max" field of the almlist and ringlist replies, and
     * alarmCount is also raised by one for each matching newalm message.
     */
    private int alarmCount = 0;
    private int callCount = 0;
    /**
     * Filled from the deviceinfo_result reply, then forwarded to MessageInfoActivity.
     */
    private int alarmEnable;
    /**
     * Gates the settings and call clicks, and is set only in the handler from whether a uid was
     * found for bid.
     */
    private boolean isOnline;
    /**
     * The three maps are keyed by bid and rebuilt from scratch on every bdylist reply: bid to
     * name, bid to uid, and bid to upgrade flag; they are null until the first such reply.
     */
    private HashMap<String, String> bdylists;
    private HashMap<String, String> onlines;
    private HashMap<String, String> remoteupgs;
    /**
     * Looked up from bdylists by bid; it is null when the list has no entry for this bid.
     */
    private String sn;
    private String remoteupg;        // 猫眼升级标志位

    // UI
    private ImageButton callImage;
    private LinearLayout llMessage;
    private LinearLayout llRecord;
    private LinearLayout llInfo;
    private LinearLayout llBattery;
    private LinearLayout llWifiLevet;
    private TextView tvAlarmCount;
    private TextView tvRingCount;
    private TextView tvImageCount;
    private TextView tvStatus;
    private TextView tvBattStatus;
    private TextView tvAlarmEnable;
    private TextView tvWifiLevel;
    private ImageView imageWifiLevel;

    // handler
    public static final int HANDLER_WAHT_MSGRESP = 0;
    public static final int GETED_DEVICE_LIST = 1;
    /**
     * Created once in onCreate and bound to the main looper.
     */
    private IntelligentCatEyeHandler mHandler = null;

    @Override
    public boolean isRead() {
        return false;
    }

    @Override
    public boolean isSingle() {
        return true;
    }

    @Override
    public int showType() {
        return 2;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doorbellHttp = DoorbellHttp.getInstance(getActivity());
        isOnline = false;
        if (mHandler == null) {
            // Binding to the main looper lets the handler touch views no matter which thread calls
            // onMeaasgeResponse.
            mHandler = new IntelligentCatEyeHandler(Looper.getMainLooper());
        }

    }

    @Override
    public void addView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.fragment_doorbell_control, viewGroup, false);
        // titleTextV comes from the parent fragment and shows the device entity's label.
        titleTextV.setText(getDevicesEntity().getLabel());
        // initView must run before any handler message arrives, because the handler writes to the
        // views it looks up.
        initView((ViewGroup) view);
        showBackBtn(true);
        // Inflated with attachToRoot false, so the view is attached here by hand.
        viewGroup.addView(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is set before login so the login reply reaches this fragment.
        doorbellHttp.setListenerDoorbell(this);
        // 获取网关ID
        String serverIP =
                AssistanceManager.getmAssistanceManager().getmZytCore()
                        .getmZytInfo()
                        .getGwID();
        // The gateway ID is the argument to login, and a successful reply starts the handler
        // chain.
        doorbellHttp.login(serverIP);
    }

    @Override
    public void onDisconnect(int i) {
        Log.e("Stone", "onDisconnect(IntelligentCatEyeFragment.java:264)-->>" + i);
    }

    @Override
    public void onPingPong(int i) {
        Log.e("Stone", "onPingPong(IntelligentCatEyeFragment.java:269)-->>" + i);
    }

    @Override
    public void onMeaasgeResponse(JSONObject jsonObject) {
        // Only wraps the reply and posts it, and all parsing happens later in handleMessage.
        Log.e("Stone", "onMeaasgeResponse(IntelligentCatEyeFragment.java:116)-->>" + jsonObject.toString());
        Message msg = new Message();
        msg.obj = jsonObject;
        msg.what = HANDLER_WAHT_MSGRESP;
        mHandler.sendMessage(msg);
    }

    class IntelligentCatEyeHandler extends Handler {
        IntelligentCatEyeHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null activity means the fragment is detached, so the message is dropped before any
            // toast, finish() or view update.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case HANDLER_WAHT_MSGRESP:
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    // optString gives an empty string for a missing "method", so the equals checks
                    // below never see null and no branch matches.
                    String method = jsonObject.optString("method");
                    Log.e("Stone", "handleMessage(IntelligentCatEyeFragment.java:53)-->>方法名：" + method);
                    if ("login".equals(method)) {
                        int code = jsonObject.optInt("code");
                        ELog.e("ContentValues", "code: ", code);
                        // 登录成功
                        if (code == 4000) {
                            // 请求设备列表
                            doorbellHttp.equesGetDeviceList();
                        } else {
                            ToastUtil.showMessage(getActivity(), "获取智能猫眼信息失败");
                            getActivity().finish();
                        }
                    }
                    // The reply carries two arrays: "onlines" fills the uid and upgrade-flag maps,
                    // and "bdylist" fills the name map. For example, onlines [{bid:"b1",uid:"u1"}]
                    // gives onlines {b1:u1}.
                    if (method.equals("bdylist")) {
                        JSONArray bdylist = jsonObject.optJSONArray("onlines");
                        onlines = new HashMap<String, String>();
                        remoteupgs = new HashMap<String, String>();
                        for (int i = 0; i < bdylist.length(); i++) {
                            JSONObject item = bdylist.optJSONObject(i);
                            String tempItem1 = item.optString("bid");
                            // The null fallback stores null for an entry without a uid, so that
                            // device later counts as offline.
                            String tempItem2 = item.optString("uid", null);
                            String tempItem3 = item.optString("remoteupg");
                            Log.e("Stone", "handleMessage(IntelligentCatEyeFragment.java:75)-->>online:bid" + i + ":" + tempItem1 + " uid" + i + ":" + tempItem2);
                            onlines.put(tempItem1, tempItem2);
                            remoteupgs.put(tempItem1, tempItem3);
                        }
                        JSONArray bdylist1 = jsonObject.optJSONArray("bdylist");
                        bdylists = new HashMap<String, String>();
                        for (int i1 = 0; i1 < bdylist1.length(); i1++) {
                            JSONObject item = bdylist1.optJSONObject(i1);
                            String tempItem4 = item.optString("bid");
                            // A missing name is stored as an empty string, not null.
                            String tempItem5 = item.optString("name", "");
                            Log.e("Stone", "handleMessage(IntelligentCatEyeFragment.java:76)-->>online:bid" + i1 + ":" + tempItem4 + " sn" + i1 + ":" + tempItem5);
                            bdylists.put(tempItem4, tempItem5);
                        }
                        // Resolution is posted as a separate message so it runs in a later handler
                        // pass, after both maps are complete.
                        Message msg2 = new Message();
                        msg2.what = GETED_DEVICE_LIST;
                        mHandler.sendMessage(msg2);
                    }
                    if ("ringlist".equals(method)) {
                        // 呼叫次数
                        callCount = jsonObject.optInt("max");
                    }
                    if ("almlist".equals(method)) {
                        // 报警次数
                        alarmCount = jsonObject.optInt("max");
                    }

                    if ("deviceinfo_result".equals(method)) {
                        // 电量
                        int batteryLevel = jsonObject.optInt("battery_level");
                        // 报警使能
                        int almEnable = jsonObject.optInt("alarm_enable");
                        // 赋给变量
                        alarmEnable = almEnable;
                        // WiFi等级
                        int wifiLevel = jsonObject.optInt("wifi_level");

                        tvBattStatus.setText(batteryLevel + "%");
                        tvWifiLevel.setText("猫眼WiFi等级");

                        // Levels 1 to 3 pick their own icon, and any other value, such as 0 or 4,
                        // shows the level 4 icon.
                        if (wifiLevel == 1) {
                            imageWifiLevel.setImageResource(R.mipmap.wifi_level_1);
                        } else if (wifiLevel == 2) {
                            imageWifiLevel.setImageResource(R.mipmap.wifi_level_2);
                        } else if (wifiLevel == 3) {
                            imageWifiLevel.setImageResource(R.mipmap.wifi_level_3);
                        } else {
                            imageWifiLevel.setImageResource(R.mipmap.wifi_level_4);
                        }

                        // The battery row is shown only here, once device info arrives;
                        // getDoorbellInfo hides it when offline and never shows it.
                        llBattery.setVisibility(View.VISIBLE);
                        // Only the value 1 counts as enabled, and any other value shows the
                        // disabled text.
                        tvAlarmEnable.setText(1 == almEnable ? "智能人体检测 已开启" : "智能人体检测 已关闭");

                    }

                    if ("newalm".equals(method)) {
                        // The alarm's "uid" field is compared with bid, and a missing field
                        // becomes "error", which does not match.
                        String almBid = jsonObject.optString("uid", "error");
                        if (almBid.equals(bid)) {
                            alarmCount++;
                        }
                    }
                    if ("call".equals(method)) {
                        jsonObject.optString("from", "error");
                    }

                    if ("devst".equals(method)) {
                        int status = jsonObject.optInt("status");
                        // Status 1 asks for the device list again, which rebuilds the maps and
                        // re-runs resolution; any other status applies the same offline view as
                        // getDoorbellInfo but leaves uid unchanged.
                        if (status == 1) {
                            // 设备上线
                            doorbellHttp.equesGetDeviceList();
                        } else {
                            // 设备下线
                            isOnline = false;
                            callImage.getBackground().setAlpha(80);
                            tvStatus.setVisibility(View.VISIBLE);
                            tvAlarmEnable.setVisibility(View.GONE);
                            llBattery.setVisibility(View.GONE);
                            llWifiLevet.setVisibility(View.GONE);
                            tvStatus.setText("设备不在线");
                        }
                    }
                    // Runs after every JSON reply, whatever its method, so a counter changed above
                    // is displayed at once.
                    tvAlarmCount.setText(String.valueOf(alarmCount));
                    tvRingCount.setText(String.valueOf(callCount));
                    break;
                case GETED_DEVICE_LIST:
                    // The device entity's inside id is the key used in all three maps.
                    bid = getDevicesEntity().getInside_id();
                    Log.e("ContentValues", "handleMessage(IntelligentCatEyeFragment.java:165)-->>设备bid：" + bid);
                    // 获取该bid对应的sn
                    sn = bdylists.get(bid);
                    Log.e("Stone", "onCreate(IntelligentCatEyeFragment.java:99)-->>获取到的SN:" + sn);
                    // 获取该bid对应的uid
                    if (onlines.size() > 0) {
                        uid = onlines.get(bid);
                        Log.e("Stone", "onCreate(IntelligentCatEyeFragment.java:105)-->>获取到的uid:" + uid);
                    } else {
                        // 没有在线设备
                        isOnline = false;
                        uid = null;
                    }
                    if (uid == null) {
                        isOnline = false;
                    } else {
                        isOnline = true;
                        // 猫眼升级标志位
                        remoteupg = remoteupgs.get(bid);
                        Log.e("Stone", "handleMessage(IntelligentCatEyeFragment.java:227)-->>获取到的升级标志： " + remoteupg);
                    }
                    Log.e("Stone", "onCreate(IntelligentCatEyeFragment.java:101)-->>设备是否在线：" + isOnline);

                    // 获取是在线数据
                    getDoorbellInfo();
                    break;
            }
        }
    }

    private void initView(ViewGroup view) {
        // Each id must exist in the fragment_doorbell_control layout, or a later
        // setOnClickListener or setText call fails on null.
        callImage = (ImageButton) view.findViewById(R.id.image_call);
        llMessage = (LinearLayout) view.findViewById(R.id.alarm_message);
        llRecord = (LinearLayout) view.findViewById(R.id.visitor_record);
        llInfo = (LinearLayout) view.findViewById(R.id.image_info);
        llBattery = (LinearLayout) view.findViewById(R.id.view);
        llWifiLevet = (LinearLayout) view.findViewById(R.id.wifi_level);

        tvAlarmCount = (TextView) view.findViewById(R.id.alarm_count);
        tvRingCount = (TextView) view.findViewById(R.id.visitor_count);
        tvImageCount = (TextView) view.findViewById(R.id.image_count);
        tvStatus = (TextView) view.findViewById(R.id.status);
        tvBattStatus = (TextView) view.findViewById(R.id.battery_level);
        tvAlarmEnable = (TextView) view.findViewById(R.id.alarm_enable);
        tvWifiLevel = (TextView) view.findViewById(R.id.wifi_tv);
        imageWifiLevel = (ImageView) view.findViewById(R.id.wifi_image);

        callImage.setOnClickListener(this);
        llMessage.setOnClickListener(this);
        llRecord.setOnClickListener(this);
        llInfo.setOnClickListener(this);

        // iconSetting comes from the parent fragment, and this fragment handles its clicks in
        // onClick.
        iconSetting.setVisibility(View.VISIBLE);
        iconSetting.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The three message pages open in any state, while settings and the call screen need
        // isOnline.
        switch (v.getId()) {
            case R.id.alarm_message:
                checkMessageInfo("alarm", "报警消息");
                break;
            case R.id.visitor_record:
                checkMessageInfo("visitor", "访客记录");
                break;
            case R.id.image_info:
                checkMessageInfo("image", "抓拍记录");
                break;
            case R.id.icon_settiing:
                if (isOnline)
                    checkMessageInfo("setting", "猫眼设置");
                else {
                    ToastUtil.showMessage(getActivity(), "设备不在线");
                }
                break;
            case R.id.image_call:
                if (isOnline) {
                    checkMonitorVideo();
                } else {
                    ToastUtil.showMessage(getActivity(), "设备不在线");
                }
                break;
        }
    }

    private void checkMonitorVideo() {
        // Opens the call screen in "doorbellcall" mode with video enabled, passing the device's
        // extfield.
        final Intent intent = new Intent(getActivity(), DoorbellActivity.class);
        intent.putExtra("uid", bid);
        intent.putExtra("fragment", "doorbellcall");
        intent.putExtra("extfield", getDevicesEntity().getExtfield());
        intent.putExtra("sn", bid);
        intent.putExtra("hasVideo", true);
        startActivity(intent);
    }

    private void checkMessageInfo(String flag, String label) {
        // The flag ("alarm", "visitor", "image" or "setting") goes in the "fragment" extra. If the
        // device list has not arrived yet, bid, uid and remoteupg are still null when sent.
        Intent intent = new Intent(getActivity(), MessageInfoActivity.class);
        intent.putExtra("bid", bid);
        intent.putExtra("uid", uid);
        intent.putExtra("remoteupg", remoteupg);
        intent.putExtra("alarm_enable", alarmEnable);
        intent.putExtra("fragment", flag);
        intent.putExtra("label", label);
        intent.putExtra("deviceName", getDevicesEntity().getLabel());
        intent.putStringArrayListExtra("list", dirPaths);
        startActivity(intent);
    }

    // 获取文件存放路径
    public String getCamPath() {
        // For a root "R/" and bid "b1" this gives "R/Doorbell/b1/capture/" plus the platform
        // separator.
        return getRootFilePath() + "Doorbell/" + bid + "/capture" + File.separator;
    }

    public String getRootFilePath() {
        // Falls back to the data directory whenever external storage is not fully mounted.
        if (hasSDCard()) {
            return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        } else {
            return Environment.getDataDirectory().getAbsolutePath() + "/";
        }
    }

    public boolean hasSDCard() {
        String status = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts, so read-only or removed media returns false.
        if (!status.equals(Environment.MEDIA_MOUNTED)) {
            return false;
        }
        return true;
    }

    /**
     * 判断文件夹是否存在
     */
    public boolean directoryExists(String path) {
        // A null path returns false, and File.exists is also true for a plain file, not only a
        // folder.
        if (path == null) {
            return false;
        }
        File f = new File(path);
        if (f.exists()) {
            return true;
        }
        return false;
    }

    private int getImageCount(String inputPath) {
        File file_recordpath = new File(inputPath);
        File[] recordpathlistFile = file_recordpath.listFiles();
        String pattern[] = {".jpg", ".png", ".bmp", ".gif", ".jpeg"};
        int filecount = 0;
        for (int record = 0; record < recordpathlistFile.length; record++) {
            String name = recordpathlistFile[record].getName();
            if (recordpathlistFile[record].isDirectory()) {
                String filepath_temp = recordpathlistFile[record].toString().toLowerCase() + "/";
                getImageCount(filepath_temp);
            } else if (recordpathlistFile[record].isFile() &
                    name.endsWith(pattern[0]) ||
                    name.endsWith(pattern[1]) ||
                    name.endsWith(pattern[2]) ||
                    name.endsWith(pattern[3]) ||
                    name.endsWith(pattern[4])) {

                Log.e("Stone", "getImageCount(IntelligentCatEyeFragment.java:287)-->>FileName===" + recordpathlistFile[record].getName());
                filecount++;
            }
        }

        return filecount;
    }

    // 从SD卡获取新添加的图片
    private ArrayList<String> getImagePathFromSD(String pathName) {
        // Lists only the folder's direct children with no recursion, keeping those whose extension
        // passes checkIsImageFile, in the order listFiles returns them.
        ArrayList<String> imagePathList = new ArrayList<>();
        File file = new File(pathName);
        File[] files = file.listFiles();
        for (File file1 : files) {
            String path = file1.getPath();
            if (checkIsImageFile(path)) {
                imagePathList.add(path);
            }
        }
        return imagePathList;
    }

    @SuppressLint("DefaultLocale")
    private boolean checkIsImageFile(String path) {
        // Takes the text after the last dot and lowercases it, so "x/IMG.JPG" gives "jpg" and
        // passes. With no dot, lastIndexOf gives -1, the whole path is compared and the check
        // fails.
        String x = path.substring(path.lastIndexOf(".") + 1, path.length()).toLowerCase();
        return x.equals("jpg") || x.equals("png") || x.equals("gif")
                || x.equals("jpeg") || x.equals("bmp");
    }

    private void getDoorbellInfo() {
        // Offline dims the call button to alpha 80 and shows the status text; online restores full
        // alpha and shows the alarm and WiFi rows.
        if (!isOnline) {
            // 设备离线
            callImage.getBackground().setAlpha(80);
            tvStatus.setVisibility(View.VISIBLE);
            tvAlarmEnable.setVisibility(View.GONE);
            llBattery.setVisibility(View.GONE);
            llWifiLevet.setVisibility(View.GONE);
            tvStatus.setText("设备不在线");
        } else {
            callImage.getBackground().setAlpha(255);
            tvStatus.setVisibility(View.GONE);
            tvAlarmEnable.setVisibility(View.VISIBLE);
            llWifiLevet.setVisibility(View.VISIBLE);
        }
        // The replies come back as ringlist and almlist and set callCount and alarmCount in the
        // handler.
        doorbellHttp.equesGetRingRecordList(bid, 0L, 0L, 1);  // 获取服务器呼叫次数
        doorbellHttp.equesGetAlarmMessageList(bid, 0L, 0L, 1); // 获取服务器报警消息次数

        String camPath = getCamPath();
        // When the folder is missing, dirPaths keeps its previous list and the image count text is
        // left unchanged.
        if (directoryExists(camPath)) {
            // 获取文件夹下图片的个数
            dirPaths = getImagePathFromSD(camPath);
            int count = dirPaths.size();
            tvImageCount.setText(String.valueOf(count));
        }

        if (isOnline) {
            // 设备在线
            //获取设备信息，电量等
            doorbellHttp.equesGetDeviceInfo(uid);
        }
    }
}
