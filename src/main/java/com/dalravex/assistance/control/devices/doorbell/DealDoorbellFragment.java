/*
 * Shows the incoming doorbell call screen: it vibrates in a repeating pattern and starts a
 * one-shot 30-second timer whose TIME_OUT message closes the host activity if nobody answers. The
 * arguments bundle supplies a uid, used to look up the device label, and a sid. Answering forwards
 * the whole bundle to DoorbellActivity, and refusing just closes the screen; both stop the
 * vibration and cancel the timer first. onDestroy repeats that cleanup and drops any queued
 * TIME_OUT, while the fragment's DoorbellHttp listener callbacks only log message responses.
 */
package com.dalravex.assistance.control.devices.doorbell;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.basefragment.BaseFragment;
import com.dalravex.assistance.my.equesdoorbeel.DoorbellHttp;
import com.dalravex.assistance_core.dbbean.DevicesEntity;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * desc:处理来电的界面
 */

public class DealDoorbellFragment extends BaseFragment implements View.OnClickListener, DoorbellHttp.ListenerDoorbell {

    private ImageButton btAnswer, btRefuse;

    /**
     * 猫眼名字
     */
    private String label;

    private Bundle bundle;

    private TextView tvLabel, tvHint;

    private Vibrator mVibrator; //移到震动


    private String callSid;
    /**
     * Cast assumes the fragment is hosted by DealDoorbellActivity; the timeout and refuse paths
     * finish through this reference.
     */
    private DealDoorbellActivity activity;
    private Timer timer;
    private TimerTask task;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取传递过来的数据
        bundle = getArguments();
        activity = (DealDoorbellActivity) getActivity();
        mVibrator = (Vibrator) getActivity().getSystemService(getContext().VIBRATOR_SERVICE);
        doorbellHttp = DoorbellHttp.getInstance(getActivity());
        doorbellHttp.setListenerDoorbell(this);

        timer = new Timer();
        // The TimerTask runs on the Timer's own thread, so it only posts TIME_OUT and lets
        // mHandler call finish on the thread that owns the handler.
        task = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = TIME_OUT;
                mHandler.sendMessage(msg);
            }
        };
        // Fires once, 30000 ms after creation, unless timer.cancel() runs first on answer, refuse
        // or destroy.
        timer.schedule(task, 30000);

        long[] pattern = {1000, 2000, 1000, 2000}; // 停止 开启 停止 开启
        // Repeat index 0 makes the pattern loop from its start until cancel(): wait 1 s, vibrate 2
        // s, wait 1 s, vibrate 2 s, a 6-second cycle.
        mVibrator.vibrate(pattern, 0);
    }

    /**
     * 30秒无人接听后关闭界面
     */
    public static final int TIME_OUT = 0x00;
    /**
     * A no-argument Handler binds to the looper of the thread creating the fragment, which is
     * where handleMessage runs.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TIME_OUT:
                    Log.e("Stone", "handleMessage(DealDoorbellFragment.java:190)-->>接听超时挂断");
                    if (activity != null) {
                        activity.finish();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_deal_doorbell, container, false);
    }

    @Override
    public boolean onPressBack() {
        return false;
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (bundle != null) {
            String uid = bundle.getString("uid", "");
            callSid = bundle.getString("sid", "");
            // Falls back to a fixed default label when no stored device matches the uid.
            DevicesEntity singleDevicesEntity = (DevicesEntity) AppContext.getZytCore().getmDBManager().getSingleDevicesEntity(uid);
            if (singleDevicesEntity != null) {
                label = singleDevicesEntity.getLabel();
            } else {
                label = "智能猫眼";
            }
        }
        //初始化界面
        initView(view);
    }


    /**
     * 初始化界面
     *
     * @param view
     */
    private void initView(View view) {

        btAnswer = (ImageButton) view.findViewById(R.id.deal_answer);
        btRefuse = (ImageButton) view.findViewById(R.id.deal_refuse);
        tvLabel = (TextView) view.findViewById(R.id.label);//猫眼名字
        tvHint = (TextView) view.findViewById(R.id.hint);//提示

        btAnswer.setOnClickListener(this);
        btRefuse.setOnClickListener(this);

        // With no arguments bundle, label is still null here and the concatenation displays the
        // text "null".
        tvLabel.setText("" + label);

        tvHint.setSelected(true);
    }

    private DoorbellHttp doorbellHttp;

    @Override
    public void onPingPong(int cmd) {

    }

    @Override
    public void onMeaasgeResponse(JSONObject object) {
        Log.e("Stone", "onMeaasgeResponse(DealDoorbellFragment.java:151)-->>" + object.toString());
    }

    @Override
    public void onDisconnect(int error) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.deal_answer:
                mVibrator.cancel(); //取消震动
                timer.cancel();
                Intent intent = new Intent();
                // The same arguments (uid, sid and any other extras) go on to DoorbellActivity,
                // which only loads the video call screen when the "fragment" extra equals
                // "doorbellcall".
                intent.putExtras(bundle);
                intent.setClass(getActivity(), DoorbellActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                getActivity().finish();
                break;


            case R.id.deal_refuse:
                mVibrator.cancel(); //取消震动
                // Cancelling here stops a pending timeout, but a TIME_OUT already posted is only
                // removed in onDestroy.
                timer.cancel();
                activity.finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVibrator != null) {
            mVibrator.cancel(); //取消震动
        }
        if (timer != null) {
            timer.cancel();
        }
        // Without this, a TIME_OUT queued just before the timer was cancelled could still reach
        // handleMessage after destruction.
        mHandler.removeMessages(TIME_OUT);
    }
}
