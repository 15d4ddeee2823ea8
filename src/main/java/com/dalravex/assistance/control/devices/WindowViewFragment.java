/*
 * Controls a device's opening level on a 0–10 scale through a seek bar, plus/minus buttons and
 * close, half and open shortcuts, and redraws the screen from the level the device reports back.
 * Every user action goes through action(int), which builds a request ProtocolMessage and hands it
 * to the inherited action(ProtocolMessage). Replies arrive in updateUI, which is the only place
 * that changes mLevel, so the controls always step from the last confirmed level rather than from
 * a pending request. A hidden reverse button appears after five quick taps on the level image and
 * sends a switch command instead of a level.
 */
package com.dalravex.assistance.control.devices;

import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solrono.assistance.ControlXML;
import com.solrono.assistance.HA_ATTRID_E;
import com.solrono.assistance.HA_ATTR_E;
import com.solrono.assistance.HA_CMDID_E;
import com.solrono.assistance.MSG_TYPE_E;
import com.solrono.assistance.ProtocolMessage;
import com.solrono.assistance.zyt;
import com.dalravex.assistance.GlobalVariable;
import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.util.ToastUtil;
import com.dalravex.assistance.commom.widget.MySeekBar;

import java.text.NumberFormat;

public class WindowViewFragment extends AbstractEqtFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener{

    private ImageView imgLevel;
    private TextView tvClose;
    private TextView tvOpen;
    private TextView tvOpenHalf;
    private TextView tvPrecent;
    private ImageButton btMinus;
    private ImageButton btPlus;
    private MySeekBar mSeekBar;
    /**
     * Last on/off status value read in updateUI; updateError checks it to choose between a toast
     * and a notification.
     */
    private String status;
    private int curentProgress;
    private int max;
    /**
     * Last level reported by the device, capped at 10; only updateUI writes it.
     */
    private int mLevel;
    /**
     * Scale between level and seek-bar progress, for example level 7 maps to progress 70 and to
     * the fraction 0.7 shown as a percent.
     */
    private int setLevel = 10;

    /*添加按钮变量*/
    private long[] mHits = new long[5];

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup parentView) {
        // Views are bound in init before the layout is attached, and the title comes from the
        // device label.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.equipment_window_new, parentView, false);
        titleTextV.setText(getDevicesEntity().getLabel());
        showBackBtn(true);
        init(view);
        parentView.addView(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clicking the reverse button sends action(-1), the switch command; the five-tap gesture
        // in onClick makes it visible.
        label_settingBtn.setText("反转");
        label_settingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("test", "反转");
                action(-1);
            }
        });

        // Applies a level that updateUI may have stored before the views existed; this relies on
        // init having bound the views in addView.
        if (mLevel > 10) {
            mLevel = 10;
        }

        mSeekBar.setProgress(mLevel * setLevel);
        tvPrecent.setText(format((double) mLevel / setLevel));
        // Passing false to setView draws the pressed style, so the button matching the position is
        // highlighted: close at 0, open at 10, half at 5, and none for other levels.
        if (mLevel == 0) {
            imgLevel.setImageResource(R.mipmap.window_close);
            setView(tvOpen, true);
            setView(tvClose, false);
            setView(tvOpenHalf, true);
        } else if (mLevel == 10) {
            imgLevel.setImageResource(R.mipmap.window_open);
            setView(tvOpen, false);
            setView(tvClose, true);
            setView(tvOpenHalf, true);
        } else if (mLevel == 5) {
            imgLevel.setImageResource(R.mipmap.window_open_half);
            setView(tvOpen, true);
            setView(tvClose, true);
            setView(tvOpenHalf, false);
        } else {
            imgLevel.setImageResource(R.mipmap.window_open_half);
            setView(tvOpen, true);
            setView(tvClose, true);
            setView(tvOpenHalf, true);
        }
    }

    @Override
    public boolean isRead() {
        return true;
    }

    @Override
    public void updateUI(ProtocolMessage msg) {
        super.updateUI(msg);
        if (msg != null) {
            String message = GlobalVariable.Devices_open;
            // 在线、开关、等级
            status = msg.getAttr().getValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS);
            // A SWITCH status marks the reply to the reverse command, so only a success toast is
            // shown, with no redraw and no notification.
            if (!zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_SWITCH).equals(status)) {
                String levelStr = msg.getAttr().getValue(HA_ATTRID_E.HA_ATTRID_LEVEL);
                int level;
                try {
                    // A missing or unparsable level is treated as 0, i.e. closed.
                    level = Integer.parseInt(levelStr);
                } catch (Exception e) {
                    level = 0;
                    e.printStackTrace();
                }
                mLevel = level;
                // Levels above 10 are capped, for example 15 becomes 10; the close message depends
                // on the raw level being exactly 0.
                if (mLevel > 10) {
                    mLevel = 10;
                }
                if (level == 0) {
                    message = GlobalVariable.Devices_close;
                }
                Log.e("Stone", "updateUI(WindowViewFragment.java:96)-->>获取到的等级：" + mLevel);
                // The seek bar is still null if a report arrives before the view is inflated; then
                // only mLevel is kept and onViewCreated draws it later.
                if (mSeekBar != null) {

                    mSeekBar.setProgress(mLevel * setLevel);
                    tvPrecent.setText(format((double) mLevel / setLevel));

                    if (mLevel == 0) {
                        imgLevel.setImageResource(R.mipmap.window_close);
                        setView(tvOpen, true);
                        setView(tvClose, false);
                        setView(tvOpenHalf, true);
                    } else if (mLevel == 10) {
                        imgLevel.setImageResource(R.mipmap.window_open);
                        setView(tvOpen, false);
                        setView(tvClose, true);
                        setView(tvOpenHalf, true);
                    } else if (mLevel == 5) {
                        imgLevel.setImageResource(R.mipmap.window_open_half);
                        setView(tvOpen, true);
                        setView(tvClose, true);
                        setView(tvOpenHalf, false);
                    } else {
                        imgLevel.setImageResource(R.mipmap.window_open_half);
                        setView(tvOpen, true);
                        setView(tvClose, true);
                        setView(tvOpenHalf, true);
                    }
                }
            } else {
                ToastUtil.showMessage("设置成功");
                return;
            }
            notification(message, "");
        }
    }

    @Override
    public void updateError(ProtocolMessage msg) {
        super.updateError(msg);
        String error = msg.getError();
        // If the last report carried the SWITCH status, the error is shown as a toast; otherwise a
        // waiting-state notification carries the error text.
        if (zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_SWITCH).equals(status)) {
            ToastUtil.showMessage(error);
        } else {
            notification(GlobalVariable.Devices_wait, error);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.window_control_close:
                action(0);
                break;
            case R.id.window_control_open:
                action(10);
                break;
            case R.id.window_control_open_self:
                action(5);
                break;
            case R.id.window_minus_btn:
                // Minus and plus stop at 0 and 10. Because they step from mLevel, taps made before
                // a reply arrives resend the same value.
                if (mLevel == 0) {
                    return;
                }
                action(mLevel -1);
                break;
            case R.id.window_plus_btn:
                if (mLevel == 10) {
                    return;
                }
                action(mLevel + 1);
                break;
            case R.id.window_level_img:
                // 添加按钮
                System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                //实现左移，然后最后一个位置更新距开机的时间，如果最后一个时间和最开始时间相差不超过5秒，即连续5次点击
                mHits[mHits.length - 1] = SystemClock.uptimeMillis();
                // mHits[0] holds the tap from five taps ago. If it is no older than 5000 ms, five
                // taps fell within five seconds and the reverse button is shown.
                if (mHits[0] >= (SystemClock.uptimeMillis() - 5000)) {
                    label_settingBtn.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // While dragging, the progress is shown directly as a percent, progress / 100, for example
        // 37 becomes 37%. No request is sent until release.
        tvPrecent.setText(format((double) progress / (setLevel * 10)));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Snaps to whole levels: 37 / 10 = 3.7 rounds to 4 and the bar resets to 40. A request is
        // sent only if this differs from the confirmed level.
        int level = Math.round((float) mSeekBar.getProgress() / setLevel);
        mSeekBar.setProgress(level * setLevel);

        if (mLevel == level) {
            return;
        }
        action(level);
    }

    /**
     * Defaults to a DEV_LEVEL command that carries the level. A value of -1 becomes an ON_OFF
     * command with the SWITCH status. Values 0 and 10 become ON_OFF with OFF or ON, and the level
     * attribute already set in the else branch also stays in the message.
     */
    private void action(int val) {
        ProtocolMessage msg = new ProtocolMessage(MSG_TYPE_E.MSG_REQUEST);
        ControlXML attr = msg.getAttrEditable();

        attr.setEqName(getDevicesEntity().getName());
        attr.setCmdId(HA_CMDID_E.HA_CMDID_DEV_LEVEL);
        if (val == -1) {
            attr.setCmdId(HA_CMDID_E.HA_CMDID_DEV_ON_OFF);
            attr.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_SWITCH));
        } else {
            attr.setValue(HA_ATTRID_E.HA_ATTRID_LEVEL, String.valueOf(val));
        }
        if (val == 0) {
            attr.setCmdId(HA_CMDID_E.HA_CMDID_DEV_ON_OFF);
            attr.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_OFF));
        }
        if (val == 10) {
            attr.setCmdId(HA_CMDID_E.HA_CMDID_DEV_ON_OFF);
            attr.setValue(HA_ATTRID_E.HA_ATTRID_ON_OFF_STATUS, zyt.ha_attr2str(HA_ATTR_E.HA_ATTR_ON));
        }
        action(msg);
    }

    @Override
    public boolean isSingle() {
        return false;
    }

    @Override
    public int showType() {
        return 2;
    }

    private String format(double d) {
        // Default-locale percent formatter, so 0.7 formats as "70%".
        NumberFormat nf = NumberFormat.getPercentInstance();
        nf.setMinimumFractionDigits(0);
        return nf.format(d);
    }

    private void init(ViewGroup view) {

        imgLevel = (ImageView) view.findViewById(R.id.window_level_img);
        tvClose = (TextView) view.findViewById(R.id.window_control_close);
        tvOpen = (TextView) view.findViewById(R.id.window_control_open);
        tvOpenHalf =(TextView) view.findViewById(R.id.window_control_open_self);
        tvPrecent = (TextView) view.findViewById(R.id.show_percent);
        btMinus = (ImageButton) view.findViewById(R.id.window_minus_btn);
        btPlus = (ImageButton) view.findViewById(R.id.window_plus_btn);
        mSeekBar = (MySeekBar) view.findViewById(R.id.window_seekbar);

        tvClose.setOnClickListener(this);
        tvOpen.setOnClickListener(this);
        tvOpenHalf.setOnClickListener(this);
        btMinus.setOnClickListener(this);
        btPlus.setOnClickListener(this);
        imgLevel.setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(this);
        max = mSeekBar.getMax();
    }

    /**
     * False gives white text on the pressed background, which marks the current position; true
     * gives grey text on the unpressed background.
     */
    private void setView(TextView textView, boolean isSelected) {
        if (!isSelected) {
            textView.setTextColor(Color.parseColor("#ffffff"));
            textView.setBackgroundResource(R.drawable.window_bg_btn_pressed);
        } else {
            textView.setTextColor(Color.parseColor("#c9c9c9"));
            textView.setBackgroundResource(R.drawable.window_bg_btn_unpress);
        }
    }
}
