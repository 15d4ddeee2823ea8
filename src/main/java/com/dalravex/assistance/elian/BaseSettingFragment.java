/*
 * Reads and writes a gateway's basic settings (name, date, time) over UDP. On start, init sends a
 * type="2" query with a fresh id and starts a 30-second timeout. onReceiveMessage keeps only
 * replies whose id equals the last sent id and posts them to handler as what=1 (query reply) or
 * what=2 (set reply). what=1 fills the fields and starts a one-second timer that advances the
 * shown clock; what=2 opens ServicesSettingFragment with the shared bundle. The next button sends
 * a type="1" set request, and isTask blocks a second request until a reply or the timeout.
 */
package com.dalravex.assistance.elian;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.basefragment.BaseTitleFragment;
import com.dalravex.assistance.commom.util.ToastUtil;
import com.dalravex.assistance.commom.util.UIHelper;
import com.dalravex.assistance.commom.widget.ProgressBarDialog;
import com.dalravex.assistance_core.utils.LogUtil;
import com.dalravex.assistance_core.utils.UUIDUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 网关基本信息设置页面；
 */
public class BaseSettingFragment extends BaseTitleFragment implements View.OnClickListener, UDPUtil.OnReceiveUDPListener {
    /**
     * Set by ButterKnife.bind in addView and released in onDestroyView.
     */
    private Unbinder unbinder;
    @BindView(R.id.nameEdit)
    EditText nameEditT;
    /**
     * Date, time and next buttons; each gets this fragment as click listener through ONCLICK_BTN
     * in onViewCreated.
     */
    @BindViews({R.id.dateBtn, R.id.timeBtn, R.id.nextBtn})
    List<Button> list_btn;
    @BindView(R.id.dateTextV)
    TextView dateTextV;
    @BindView(R.id.timeTextV)
    TextView timeTextV;
    @BindView(R.id.gw_id)
    TextView gw_id;
    @BindView(R.id.gw_ip)
    TextView gw_ip;

    /**
     * Applied to every view in list_btn so their clicks reach onClick.
     */
    private final ButterKnife.Action<View> ONCLICK_BTN = new ButterKnife.Action<View>() {
        @Override
        public void apply(@NonNull View view, int i) {
            view.setOnClickListener(BaseSettingFragment.this);
        }
    };

    /**
     * Arguments bundle; the handler writes gwID into it, reads isLogin from it and passes it on to
     * the next fragment.
     */
    private Bundle bundle;
    /**
     * Cancelled when the 30-second timeout fires.
     */
    private ProgressBarDialog waitingDialog;//等待对话框
    /**
     * Filled from the query reply and sent back in the set request; rooid and phone below work the
     * same way, with these defaults used until a reply replaces them.
     */
    String gwid = "";
    String rooid = "0001-01-01-01";
    String phone = "9999";
    /**
     * Picker values as strings while a dialog is open: year, month and day for the date dialog,
     * and in the time dialog only second and third, as hour and minute. Being static, they are
     * shared by every instance of this fragment.
     */
    private static String pickedFirst = "";
    private static String pickedSecond = "";
    private static String pickedThird = "";
    /**
     * Pads to two digits, so 7 shows as "07" and 12 stays "12".
     */
    NumberPicker.Formatter forMatter = new NumberPicker.Formatter() {
        @Override
        public String format(int value) {
            String tmpStr = String.valueOf(value);
            if (value < 10) {
                tmpStr = "0" + tmpStr;
            }
            return tmpStr;
        }
    };
    NumberPicker.OnScrollListener onScrollListener = new NumberPicker.OnScrollListener() {
        @Override
        public void onScrollStateChange(NumberPicker numberPicker, int i) {

        }
    };

    //选择年月日对话框
    private DalraVexNumberPicker np1;
    /**
     * np1 to np3 are reassigned each time a dialog is built, and the listeners read whichever
     * pickers are current.
     */
    private DalraVexNumberPicker np2;
    private DalraVexNumberPicker np3;

    /**
     * One-shot one-second timer that restarts itself in onFinish, so the shown time moves forward
     * once per second while time is non-empty; onPause cancels it.
     */
    CountDownTimer tim = new CountDownTimer(1000, 1000) {//增加时间的定时器
        @Override
        public void onTick(long l) {
        }

        @Override
        public void onFinish() {
            // An empty time ends the chain without restarting.
            if (!TextUtils.isEmpty(time)) {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
                Date date = null;
                try {
                    // Only the clock part is parsed and formatted, so "23:59:59" plus one second
                    // shows as "00:00:00".
                    date = sdf.parse(time);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Date nextDate = addOneSecond(date);
                SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
                String nextTime = sdf2.format(nextDate);
                timeTextV.setText(nextTime);
                time = nextTime;
                // Restarting here is what keeps the clock ticking.
                tim.start();
            }
        }
    };
    /**
     * Shown time as HH:mm:ss; set by the query reply and by the time dialog, then advanced by tim.
     */
    String time;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments();
        // setCanceledOnTouchOutside(false) keeps a tap outside the dialog from closing it.
        waitingDialog = new ProgressBarDialog(getActivity(), R.style.progress_bar_dialog);
        waitingDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup containerView) {
        // containerView is passed as root, so the inflated layout is attached to it.
        View contentView = inflater.inflate(R.layout.fragment_base_setting, containerView);
        // Binding must happen here, before onViewCreated uses the bound views.
        unbinder = ButterKnife.bind(this, contentView);
        showBackBtn(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTextV.setText("添加智能网关");
        // Shows the remote address held by the UDPUtil singleton.
        gw_ip.setText(UDPUtil.getInstance().getRemoteIP());
        ButterKnife.apply(list_btn, ONCLICK_BTN);
        // The listener is registered before receiving starts, so replies are delivered to
        // onReceiveMessage.
        UDPUtil.getInstance().setOnReceiveUDPListener(this);
        UDPUtil.getInstance().startReceiveData();//开始UDP监听事件
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so returning to the screen queries the gateway again with a new
        // id.
        init();
    }

    private void init() {
        // isTask is set without being checked, so this query replaces the id of any pending
        // request, and replies to the older id are dropped.
        isTask = true;
        countDownTimer.start();
        uuid = UUIDUtil.getUUID();
        // type="2" is the query; its matching reply is routed as what=1.
        String s = "<zyt id=\"" + uuid + "\" type=\"2\"></zyt>";
        UDPUtil.getInstance().sendData(s);
    }

    /**
     * Parsed from the shown text in setDateAndTime; mymonth is zero-based like Calendar.MONTH.
     */
    private int myyear, mymonth, myday, HH, mm;

    /**
     * Builds HH:mm:ss from the picked hour and minute plus the current system second; picking 9
     * and 5 at second 7 gives "09:05:07".
     */
    DialogInterface.OnClickListener onTimeOKListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            Calendar API = Calendar.getInstance(Locale.CHINA);//获取系统时间，便于取得当前秒数
            Date myDate = new Date();
            API.setTime(myDate);//注入时间
            int curSecond = (API.get(Calendar.SECOND));//秒数

            String curSecondStr = "";
            if (curSecond < 10) {
                curSecondStr = "0" + curSecond;
            } else {
                curSecondStr = curSecond + "";
            }

            String second = pickedSecond.length() == 1 ? "0" + pickedSecond : pickedSecond;//时
            String third = pickedThird.length() == 1 ? "0" + pickedThird : pickedThird;//分

            String restxt = second + ":" + third + ":" + curSecondStr;

            timeTextV.setText(restxt);

            time = restxt;//得到最终的选择的时间；

            // Cancelling before starting restarts the one-second tick from the new time.
            tim.cancel();
            tim.start();//开始让时间自动增加；

            dialog.dismiss();
        }
    };

    DialogInterface.OnClickListener onCancelListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };
    /**
     * Reads all three pickers directly and pads month and day but not year, so 2024, 3 and 5 give
     * "2024-03-05".
     */
    DialogInterface.OnClickListener onDateOKListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            pickedFirst = np1.getValue() + "";
            pickedSecond = np2.getValue() + "";
            pickedThird = np3.getValue() + "";
            String second = pickedSecond.length() == 1 ? "0" + pickedSecond : pickedSecond;
            String third = pickedThird.length() == 1 ? "0" + pickedThird : pickedThird;
            String restxt = pickedFirst + "-" + second + "-" + third;
            dateTextV.setText(restxt);

            dialog.dismiss();
        }
    };
    /**
     * Id of the latest request; replies carrying any other id are ignored.
     */
    private String uuid = "";
    /**
     * True from sending a request until a matching reply arrives or the timeout fires.
     */
    private boolean isTask = false;
    /**
     * A single 30-second period: onTick does nothing, and onFinish fires 30 s after start unless
     * the handler cancels it first.
     */
    public CountDownTimer countDownTimer = new CountDownTimer(30 * 1000, 30 * 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            waitingDialog.cancel();
            countDownTimer.cancel();
            // Clearing isTask lets the next button send again.
            isTask = false;
            Toast.makeText(getActivity(), "访问超时", Toast.LENGTH_SHORT).show();
            Log.e("test", "访问超时");
        }
    };

    /**
     * Runs reply handling on the looper of the thread that created the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String reson = (String) msg.obj;
            // Every message, whatever its what value, ends the pending request and its timeout.
            isTask = false;
            countDownTimer.cancel();
            // Query reply.
            if (msg.what == 1) {
                if (!TextUtils.isEmpty(reson)) {
                    // Fields are filled only when SettingUtil.getSetResult reports success for
                    // this reply.
                    if (SettingUtil.getSetResult(reson)) {
                        HashMap<String, Object> reslut = SettingUtil.getGwInfo(reson);
                        gwid = reslut.get("gwid").toString().trim();
                        // Stored so the next fragment receives the gateway id.
                        bundle.putString("gwID", gwid);
                        LogUtil.e("msg.what == 1", gwid);
                        gw_id.setText(gwid);
                        String alias = reslut.get("alias").toString().trim();
                        // An empty alias leaves whatever the edit text already holds.
                        if (alias != null && !TextUtils.isEmpty(alias)) {
                            nameEditT.setText(alias);
                        }

                        rooid = reslut.get("roomid").toString().trim();
                        phone = reslut.get("phone").toString().trim();
                        String date = reslut.get("date").toString().trim();
                        if (!TextUtils.isEmpty(date)) {
                            dateTextV.setText(date);
                        }
                        // The reply's time replaces the shown one, and the tick restarts from it.
                        time = reslut.get("time").toString().trim();
                        timeTextV.setText(time);
                        tim.cancel();
                        tim.start();
                    }
                }

            }
            // Set reply; the code navigates without inspecting its content.
            if (msg.what == 2) {

                //根据是否从登录界面进入，选择放置下一个界面的容器
                int mid = bundle.getBoolean("isLogin") ? R.id.fLayout_login : R.id.switch_gateway_layout;
                UIHelper.replaceFragmentRightInLeftOut(getActivity(), mid, ServicesSettingFragment.class.getName(),
                        bundle);
            }
        }
    };

    /**
     * Calendar handles rollover, so 10:00:59 becomes 10:01:00.
     */
    public Date addOneSecond(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.SECOND, 1);
        return cal.getTime();

    }

    //点击事件函数
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dateBtn:
                setDateAndTime("dateBtn");
                break;
            case R.id.timeBtn:
                setDateAndTime("timeBtn");
                break;
            case R.id.nextBtn:
                // isTask prevents overlapping requests; a second tap only shows a toast.
                if (!isTask) {
                    isTask = true;
                    countDownTimer.start();
                    uuid = UUIDUtil.getUUID();
                    // Only alias is HTML-encoded, so quotes and ampersands in it cannot end the
                    // attribute early; date and time come from the shown text as they are.
                    String set = "<zyt id=\"" + uuid + "\" type=\"1\" gwid=\"" + gwid + "\" alias=\"" + TextUtils.htmlEncode(nameEditT.getText().toString().trim()) + "\" roomid=\"" + rooid + "\" phone=\"" + phone + "\" date=\"" + dateTextV.getText().toString().trim() + "\" time=\"" + timeTextV.getText().toString().trim() + "\"></zyt>";
                    UDPUtil.getInstance().sendData(set);
                } else {
                    ToastUtil.showMessage(getActivity(), "正在访问中，请稍后");
                }
                break;

        }
    }

    //设置时间和日期数据；
    private void setDateAndTime(final String s) {
        // The dialog is seeded from the shown date and time, or from the current time when they
        // are empty.
        String dateStr = dateTextV.getText().toString();
        String timeStr = timeTextV.getText().toString();

        Calendar API = Calendar.getInstance(Locale.CHINA);
        Date myDate = new Date();
        API.setTime(myDate);

        if (!dateStr.isEmpty()) {
            // "2024-03-05" gives myyear 2024, mymonth 2 and myday 5; a month or day part of one
            // character leaves that field's previous value.
            String[] sarry = dateStr.split("-");
            if (sarry.length > 2) {
                myyear = Integer.parseInt(sarry[0]);
                if (sarry[1].length() > 1) {
                    if (String.valueOf(sarry[1].charAt(0)).equals("0")) {
                        mymonth = Integer.parseInt(String.valueOf(sarry[1].charAt(1))) - 1;
                    } else {
                        mymonth = Integer.parseInt(String.valueOf(sarry[1])) - 1;
                    }
                }
                if (sarry[2].length() > 1) {
                    if (String.valueOf(sarry[2].charAt(0)).equals("0")) {
                        myday = Integer.parseInt(String.valueOf(sarry[2].charAt(1)));
                    } else {
                        myday = Integer.parseInt(String.valueOf(sarry[2]));
                    }
                }

            }
        } else {
            myyear = API.get(Calendar.YEAR);
            mymonth = API.get(Calendar.MONTH);
            myday = API.get(Calendar.DAY_OF_MONTH);
        }
        if (!timeStr.isEmpty()) {
            // "09:05:07" gives HH 9 and mm 5; the seconds part is not used.
            String[] sarry = timeStr.split(":");
            if (sarry.length > 1) {
                if (sarry[0].length() > 1) {
                    if (String.valueOf(sarry[0].charAt(0)).equals("0")) {
                        HH = Integer.parseInt(String.valueOf(sarry[0].charAt(1)));
                    } else {
                        HH = Integer.parseInt(String.valueOf(sarry[0]));
                    }
                }
                if (sarry[1].length() > 1) {
                    if (String.valueOf(sarry[1].charAt(0)).equals("0")) {
                        mm = Integer.parseInt(String.valueOf(sarry[1].charAt(1)));
                    } else {
                        mm = Integer.parseInt(String.valueOf(sarry[1]));
                    }
                }
            }
        } else {
            HH = API.get(Calendar.HOUR_OF_DAY);
            mm = API.get(Calendar.MINUTE);
        }

        DalraVexDialog dialog = new DalraVexDialog(getActivity());
        dialog.show();
        // The same title is used in both date and time mode.
        dialog.setTitle("设置日期");
        dialog.setCancelable(false);

        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        View view = mInflater.inflate(R.layout.layout_setting_base_info_date_choice, null);
        np1 = (DalraVexNumberPicker) view.findViewById(R.id.np1);
        np2 = (DalraVexNumberPicker) view.findViewById(R.id.np2);
        np3 = (DalraVexNumberPicker) view.findViewById(R.id.np3);

        np1.setFormatter(forMatter);
        np1.setOnScrollListener(onScrollListener);
        np2.setFormatter(forMatter);
        np2.setOnScrollListener(onScrollListener);
        np3.setFormatter(forMatter);
        np3.setOnScrollListener(onScrollListener);

        // Date mode: year 1970 to 2299, month 1 to 12 (mymonth+1 turns it back into one-based),
        // and day 1 to 31 until the listeners narrow it.
        if (s.equals("dateBtn")) {
            np1.setVisibility(View.VISIBLE);
            np3.setVisibility(View.VISIBLE);
            np2.setVisibility(View.VISIBLE);

            np1.setMaxValue(2299);
            np1.setMinValue(1970);
            np1.setValue(myyear);

            // The picked fields are seeded so the OK handlers see the shown values even if no
            // picker is scrolled.
            pickedFirst = myyear + "";

            np2.setMaxValue(12);
            np2.setMinValue(1);
            np2.setValue(mymonth+1);
            pickedSecond = (mymonth+1)+"";

            np3.setMaxValue(31);
            np3.setMinValue(1);
            np3.setValue(myday);
            pickedThird = myday + "";


            dialog.setButton("确 定", onDateOKListener);
        } else if (s.equals("timeBtn")) {

            // Time mode hides np1; np2 is the hour from 0 to 23 and np3 the minute from 0 to 59.
            np1.setVisibility(View.GONE);
            np3.setVisibility(View.VISIBLE);
            np2.setVisibility(View.VISIBLE);

            np2.setMaxValue(23);
            np2.setMinValue(0);
            np2.setValue(HH);
            pickedSecond = HH + "";

            np3.setMaxValue(59);
            np3.setMinValue(0);
            np3.setValue(mm);
            pickedThird = mm + "";

            // Time mode sets this button again further below, with the same listener.
            dialog.setButton("确 定", onTimeOKListener);
        }


        if (s.equals("dateBtn")) {
            //年月变化监听---初始化
            np1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
                    pickedFirst = newValue + "";

                    // Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400.
                    if (Integer.parseInt(pickedFirst) % 4 == 0 && Integer.parseInt(pickedFirst) % 100 != 0 || Integer.parseInt(pickedFirst) % 400 == 0) {//当前年份为闰年

                        switch (pickedSecond) {
                            case "1":
                            case "3":
                            case "5":
                            case "7":
                            case "8":
                            case "10":
                            case "12":
                                np3.setMaxValue(31);
                                np3.setMinValue(1);
                                break;
                            case "4":
                            case "6":
                            case "9":
                            case "11":
                                np3.setMaxValue(30);
                                np3.setMinValue(1);
                                break;
                            default:
                                np3.setMaxValue(29);
                                np3.setMinValue(1);
                                break;
                        }
                    } else {
                        switch (pickedSecond) {
                            case "1":
                            case "3":
                            case "5":
                            case "7":
                            case "8":
                            case "10":
                            case "12":
                                np3.setMaxValue(31);
                                np3.setMinValue(1);
                                break;
                            case "4":
                            case "6":
                            case "9":
                            case "11":
                                np3.setMaxValue(30);
                                np3.setMinValue(1);
                                break;
                            default:
                                np3.setMaxValue(28);
                                np3.setMinValue(1);
                                break;
                        }
                    }
                }
            });

            // A month change recomputes the day range, and February uses the leap test on
            // pickedFirst.
            np2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
                    pickedSecond = newValue + "";

                    switch (pickedSecond) {
                        case "1":
                        case "3":
                        case "5":
                        case "7":
                        case "8":
                        case "10":
                        case "12":
                            np3.setMaxValue(31);
                            np3.setMinValue(1);
                            break;
                        case "4":
                        case "6":
                        case "9":
                        case "11":
                            np3.setMaxValue(30);
                            np3.setMinValue(1);
                            break;
                        default:
                            if (Integer.parseInt(pickedFirst) % 4 == 0 && Integer.parseInt(pickedFirst) % 100 != 0 || Integer.parseInt(pickedFirst) % 400 == 0) {
                                np3.setMaxValue(29);
                                np3.setMinValue(1);
                            } else {
                                np3.setMaxValue(28);
                                np3.setMinValue(1);
                            }
                            break;
                    }
                }
            });

            // Only records the day; the range itself is set by the year and month listeners.
            np3.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
                    pickedThird = newValue + "";
                }
            });

        } else if (s.equals("timeBtn")) {
            np2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
                    pickedSecond = newValue + "";
                }
            });

            np3.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                    pickedThird = i1 + "";
                    // Overwrites the previous line with the same value, read from the picker.
                    pickedThird = np3.getValue() + "";
                }
            });

            dialog.setButton("确 定", onTimeOKListener);
        }

        // The content view and the cancel button are added after the dialog is shown.
        dialog.setView(view);
        dialog.setButton2("取 消", onCancelListener);
    }

    @Override
    public void onReceiveMessage(String response) {
        // Replies whose id does not equal uuid, including those to superseded requests, are
        // dropped.
        String on_id = SettingUtil.getAttribute(response, "id");
        LogUtil.e("onReceiveMessage", response);
        if (uuid.equals(on_id)) {
            String stype = SettingUtil.getAttribute(response, "type");
            Message msg = handler.obtainMessage();
            // type 2 maps to what 1 and type 1 to what 2; any other type keeps the obtained
            // message's what at 0, which handleMessage only uses to clear isTask and the timeout.
            if (stype.equals("2")) {
                msg.what = 1;
            }
            if (stype.equals("1")) {
                msg.what = 2;
            }
            msg.obj = response;
            // Posting hands the reply to handleMessage, where view updates are made instead of in
            // this callback.
            handler.sendMessage(msg);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the ticking clock; it restarts only after a new query reply or a time chosen in
        // the dialog.
        tim.cancel();
    }

    @Override
    public void back() {
        if (getFragmentManager() != null) {
            // The fragment manager can be null once the fragment is detached, hence the check.
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Cancelling the timeout keeps onFinish from running after the view is gone.
        countDownTimer.cancel();
    }

    @Override
    public void onDestroy() {
        // Removes pending messages so handleMessage cannot touch views after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
