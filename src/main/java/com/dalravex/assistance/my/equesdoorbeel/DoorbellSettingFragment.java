/*
 * Screen that logs into the doorbell SDK with the gateway ID and lists the doorbells bound to that
 * account. onAttach takes the DoorbellHttp singleton and registers this fragment as its listener,
 * and onViewCreated starts login, or leaves the screen if there is no gateway ID. Every SDK
 * response is posted to mHandler. A successful "login" marks the screen online and requests the
 * device list. A "bdylist" response collects device ids and posts GET_DEVICES, which joins the ids
 * with local database entries into list rows. Tapping a row opens DoorbellDetailedFragment, and
 * the add button opens DoorbellAddFragment only after login succeeded. onDetach clears the
 * listener.
 */
package com.dalravex.assistance.my.equesdoorbeel;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.basefragment.BaseTitleFragment;
import com.dalravex.assistance.commom.util.ToastUtil;
import com.dalravex.assistance.commom.util.TypefaceUtil;
import com.dalravex.assistance.commom.util.UIHelper;
import com.dalravex.assistance_core.camerabean.DeviceListBean;
import com.dalravex.assistance_core.dbbean.DevicesEntity;
import com.dalravex.assistance_core.dbhelper.DBManager;
import com.dalravex.assistance_core.manager.AssistanceManager;
import com.dalravex.assistance_core.manager.ZytCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DoorbellSettingFragment extends BaseTitleFragment implements DoorbellHttp.ListenerDoorbell {


    /**
     * Bound as a list, even with one view, so ButterKnife.apply can set the icon font on it in
     * onViewCreated.
     */
    @BindViews({R.id.tv_font_doorbell_more})
    List<TextView> tvFontDoorbellMores;
    @BindView(R.id.doorbell_listview)
    ListView doorbellListview;
    private ListAdapter adapter;
    @BindView(R.id.ll_doorbell_add)
    LinearLayout doorDellAdd;
    private static final ButterKnife.Setter<TextView, Typeface> typefaceSetter = new ButterKnife.Setter<TextView, Typeface>() {
        @Override
        public void set(@NonNull TextView view, Typeface value, int index) {
            view.setTypeface(value);
        }
    };
    private Unbinder unbinder;
    /**
     * HANDLER_WAHT_MSGRESP carries a raw SDK JSON response. GET_DEVICES carries the collected list
     * of device ids.
     */
    public static final int HANDLER_WAHT_MSGRESP = 0X00;
    private static final int GET_DEVICES = 0X01;
    private DoorbellHttp doorbellHttp;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment. SDK
     * callbacks are therefore parsed and drawn there instead of on the SDK's thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(final Message message) {
            // Messages that arrive after the fragment lost its activity are dropped, because
            // toasts and fragment transactions below need it.
            if (getActivity() == null) {
                return;
            }
            switch (message.what) {
                case HANDLER_WAHT_MSGRESP:
                    JSONObject jsonObject = (JSONObject) message.obj;
                    String method = jsonObject.optString("method");
                    if ("login".equals(method)) {
                        int code = jsonObject.optInt("code");

                        Log.e("Stone", "handleMessage(DoorbellSettingFragment.java:93)-->>code: " + code);
                        // Only code 4000 counts as success. Any other value, including a missing
                        // "code" (optInt gives 0), shows a toast and pops the screen.
                        if (code == 4000) {
                            isOnline = true;
                            //登陆成功后，需要获取设备列表
                            doorbellHttp.equesGetDeviceList();
                        } else {
                            ToastUtil.showMessage(DoorbellSettingFragment.this.getActivity(), "获取猫眼配置失败");
                            if (getFragmentManager() != null) {
                                getFragmentManager().popBackStack();
                            }
                        }
                    } else if (method.equals("bdylist")) {
                        JSONArray bdylist = jsonObject.optJSONArray("bdylist");
                        // bids is replaced on each list response. One GET_DEVICES message is
                        // posted per entry, all sharing this list. They run after this case
                        // finishes, so each sees the full list and rebuilds the same rows. An
                        // empty list posts nothing and leaves the old rows.
                        bids = new ArrayList<>();
                        for (int i = 0; i < bdylist.length(); i++) {
                            JSONObject jsonObject1 = bdylist.optJSONObject(i);
                            String bid = jsonObject1.optString("bid");
                            Log.e("Stone", "handleMessage(DoorbellSettingFragment.java:107)-->>获取的设备id" + i +":" + bid);
                            bids.add(bid);
                            Message msg = mHandler.obtainMessage();
                            msg.what = GET_DEVICES;
                            msg.obj = bids;
                            mHandler.sendMessage(msg);
                        }
                    }
                    break;
                case GET_DEVICES:
                    List<String> bids = (List<String>) message.obj;
                    List<HashMap<String,Object>> lists = new ArrayList<>();
                    for (int i = 0; i < bids.size(); i++) {
                        HashMap<String,Object> hashMap = new HashMap<>();
                        String bid = bids.get(i);
                        // Matches the bid against the local database under a fixed first argument
                        // and the current gateway ID.
                        DevicesEntity singleDevicesEntity = (DevicesEntity) dbManager.getSingleDevicesEntity("01090457", mZytCore.getmZytInfo().getGwID(), bid);
                        // Example: bids [A, B] with only A stored gives row A with its stored
                        // label and isAdd false, and row B labelled "智能猫眼" with an empty name and
                        // isAdd true. B has no "devices" entry.
                        if (singleDevicesEntity != null) {
                            hashMap.put("label", singleDevicesEntity.getLabel());
                            hashMap.put("name", singleDevicesEntity.getName());
                            hashMap.put("devices", singleDevicesEntity);
                            hashMap.put("isAdd", false);
                        } else {
                            hashMap.put("label", "智能猫眼");
                            hashMap.put("name", "");
                            hashMap.put("isAdd", true);
                        }
                        hashMap.put("devicesId", bid);

                        lists.add(hashMap);
                    }
                    // A new adapter is built for every GET_DEVICES. The list view may already be
                    // unbound when a late message arrives, hence the null check.
                    adapter = new ListAdapter(lists);
                    if (doorbellListview != null) {
                        doorbellListview.setAdapter(adapter);
                    }
                    break;
            }

        }
    };
    private List<String> bids;
    /**
     * Set only by a login response with code 4000. It gates the add button.
     */
    private boolean isOnline;
    private ZytCore mZytCore;
    private DBManager dbManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mZytCore = AppContext.getZytCore();
        dbManager = mZytCore.getmDBManager();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity becomes DoorbellHttp's stored context only if this call creates the
        // singleton.
        doorbellHttp = DoorbellHttp.getInstance(getActivity());
        doorbellHttp.setListenerDoorbell(this);
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup fl_content) {
        View view = inflater.inflate(R.layout.fragment_doorbell_list, fl_content);
        // Kept so onDestroyView can release the bindings.
        unbinder = ButterKnife.bind(this, view);
        showBackBtn(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTextV.setText("智能猫眼设置");
        doorbellListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Adapter adapter = parent.getAdapter();
                HashMap<String,Object> item = (HashMap<String, Object>) adapter.getItem(position);
                // devices is null for rows that are not in the database. putParcelable stores that
                // null, and isAdd tells the detail screen which case it has.
                DevicesEntity devices = (DevicesEntity) item.get("devices");
                String devicesId =item.get("devicesId").toString();
                String name = item.get("name").toString();
                String label = item.get("label").toString();
                boolean isAdd = (boolean) item.get("isAdd");

                Bundle bundle = new Bundle();
                bundle.putParcelable("devices", devices);
                bundle.putString("devicesID", devicesId);
                bundle.putString("name", name);
                bundle.putString("label", label);
                bundle.putBoolean("isAdd", isAdd);

            UIHelper.replaceFragmentToBack(getActivity(), R.id.fl_content_mine,
                    DoorbellDetailedFragment.class.getName(),
                    bundle);

            }
        });

        // Registering again here makes this fragment the single listener once more, even if
        // another screen replaced it while this one stayed attached.
        doorbellHttp.setListenerDoorbell(this);
        ButterKnife.apply(tvFontDoorbellMores, typefaceSetter, TypefaceUtil.getFontTypeface());
        //登陆操作
        String gwID =  AssistanceManager.getmAssistanceManager().getmZytCore().getmZytInfo().getGwID();
        // Without a gateway ID no login is attempted. The user sees a toast and the screen is
        // popped.
        if (gwID != null && !gwID.isEmpty()) {
            doorbellHttp.login(gwID);
        } else {
            ToastUtil.showMessage(getActivity(), "未获取到猫眼信息");
            if (getFragmentManager() != null) {
                getFragmentManager().popBackStack();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the shared listener so SDK responses stop reaching a detached fragment.
        doorbellHttp.setListenerDoorbell(null);
    }

    @Override
public void back() {
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onDisconnect(int i) {
        Log.e("Stone", "onDisconnect(DoorbellSettingFragment.java:222)-->>" + i);

    }


    @Override
    public void onPingPong(int i) {
        Log.e("Stone", "onPingPong(DoorbellSettingFragment.java:237)-->>" + i);
    }


    @Override
    public void onMeaasgeResponse(JSONObject jsonObject) {
        // Views are not touched here. The response is posted to mHandler, which does the parsing
        // and UI work on its own thread.
        Message message = new Message();
        message.obj = jsonObject;
        message.what = HANDLER_WAHT_MSGRESP;
        mHandler.sendMessage(message);
        Log.e("Stone", "onMeaasgeResponse(DoorbellSettingFragment.java:236)-->>" + jsonObject.toString());
    }

    @OnClick({R.id.ll_doorbell_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_doorbell_add:
                // Adding a device needs a logged-in SDK session, so before login succeeds only a
                // toast is shown.
                if (isOnline) {
                    UIHelper.replaceFragmentToBack(getActivity(), R.id.fl_content_mine,
                            DoorbellAddFragment.class.getName(),
                            null);
                } else {

                    ToastUtil.showMessage(getActivity(), "未获取到猫眼信息");
                }

                break;
        }
    }

        /**
         * Rows are HashMaps built by the GET_DEVICES handler. getCount and getItem read from list,
         * so this fragment always uses the list constructor.
         */
        class ListAdapter extends BaseAdapter {
            DeviceListBean deviceListBean;
            List<HashMap<String, Object>> list;


            public ListAdapter(DeviceListBean deviceListBean) {
                this.deviceListBean = deviceListBean;
            }

            public ListAdapter(List<HashMap<String,Object>> list) {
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
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder = null;
                // Recycled row views keep their ViewHolder in the tag, so findViewById runs only
                // once per inflated row.
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.listview_doorbell_item, null, false);
                    holder.label = (TextView) convertView.findViewById(R.id.label);
                    holder.tv_font_camera = (TextView) convertView.findViewById(R.id.tv_font_camera);
                    convertView.setTag(holder);
                }else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // Each row shows only its label. The second text view gets the icon font.
                holder.label.setText(list.get(position).get("label").toString());
                holder.tv_font_camera.setTypeface(TypefaceUtil.getFontTypeface());
                return convertView;
            }
        }

        class ViewHolder {
            TextView label;
            TextView tv_font_camera;
        }
}
