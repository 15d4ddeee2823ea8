/*
 * Hands the main-user role for the current device over to one of its sub-users. Tapping the
 * sub-user row fetches the device's phone list and opens a picker of sub-user phones. The code
 * button requests a verification code and starts a 60-second countdown that blocks resending. The
 * submit button sends the chosen phone and the code. Every server call runs on a new thread and
 * posts to one Handler, which tells the replies apart by message code. A successful change logs
 * out and finishes the hosting activity. The order of steps is enforced only by checks that a
 * sub-user is chosen and a code is entered.
 */
package com.dalravex.assistance.my.user;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bigkoo.pickerview.OptionsPickerView;
import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.basefragment.BaseTitleFragment;
import com.dalravex.assistance.commom.util.ToastUtil;
import com.dalravex.assistance.commom.util.TypefaceUtil;
import com.dalravex.assistance_core.httpbaen.ResetPasswordEntity;
import com.dalravex.assistance_core.httpbaen.UserByGatewayEntity;
import com.dalravex.assistance_core.httphelper.LoginHttp;

import java.util.ArrayList;
import java.util.List;

public class MainUserChangeFragment extends BaseTitleFragment implements View.OnClickListener {
    @BindView(R.id.tv_child_user)
    TextView tv_child_user;
    @BindView(R.id.identifyEdit)
    EditText identifyEdit;
    @BindView(R.id.identifyBtn)
    Button identifyBtn;
    @BindView(R.id.btn_main_user_change)
    Button btn_main_user_change;
    @BindView(R.id.ll_child_user_setting)
    LinearLayout ll_child_user_setting;
    /**
     * Text views that receive the custom font in addView.
     */
    @BindViews({R.id.tv_font_child_user_more})
    List<TextView> list_tv_font;
    /**
     * Applied by ButterKnife.apply to each view in list_tv_font; the index argument is not used.
     */
    private ButterKnife.Setter<TextView, Typeface> SET_TYPEFACE = new ButterKnife.Setter<TextView, Typeface>() {
        @Override
        public void set(@NonNull TextView view, Typeface value, int index) {
            view.setTypeface(value);
        }
    };
    private Unbinder unbinder;
    private LoginHttp loginHttp;
    /**
     * Three distinct codes let the single handler route each reply.
     */
    private static int PHONE_BY_GATEWAY = 1001;
    private static int SEND_CODE = 1002;
    private static int CHANGE_ADMIN = 1003;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginHttp = LoginHttp.getInstance();
        // 60000 ms in steps of 1000 ms: about 60 onTick calls, then onFinish.
        timeCount = new TimeCount(60000, 1000);
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_user_main_change, container);
        showBackBtn(true);
        unbinder = ButterKnife.bind(this, view);
        // Must come after bind, because list_tv_font is only filled by binding.
        ButterKnife.apply(list_tv_font, SET_TYPEFACE, TypefaceUtil.getFontTypeface());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTextV.setText("主用户变更");
        ll_child_user_setting.setOnClickListener(this);
        identifyBtn.setOnClickListener(this);
        btn_main_user_change.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops further ticks, which write to identifyBtn, before unbind nulls that field.
        timeCount.cancel();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void back() {
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }

    private TimeCount timeCount;

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The branches are separate ifs, but the IDs differ, so at most one of them runs per
        // click.
        if (i == R.id.ll_child_user_setting) {
            getChildUser();
        }
        if (i == R.id.identifyBtn) {
            // tv_child_user is set only from the picker, so a sub-user has to be picked before a
            // code can be requested.
            if (tv_child_user.getText().toString().trim().length() <= 0) {
                ToastUtil.showMessage("请先选定子用户");
                return;
            }
            getVerifyCode();
        }
        if (i == R.id.btn_main_user_change) {
            if (tv_child_user.getText().toString().trim().length() == 0) {
                ToastUtil.showMessage("请先选定子用户");
                return;
            }
            if (identifyEdit.getText().toString().trim().length() == 0) {
                ToastUtil.showMessage("请输入验证码");
                return;
            }
            // Goes straight to changeAdmin(false); no dialog is shown.
            changeAdminDialog();
        }
    }

    /**
     * Phones from the latest fetch that the picker shows; options1 indexes into this list.
     */
    private List<String> childUserList = new ArrayList<>();
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == PHONE_BY_GATEWAY) {
                UserByGatewayEntity entity = (UserByGatewayEntity) msg.obj;
                if (entity != null) {
                    if (entity.getResult() == 1) {
                        // When the result is 1, extdata and its data list are used without a null
                        // check.
                        ArrayList<UserByGatewayEntity.ExtData.Data> list = entity.getExtdata().getData();
                        // This return happens before clear, so the previous childUserList is kept.
                        if (list.size() == 0) {
                            ToastUtil.showMessage("该智能网关没有子用户");
                            return;
                        }
                        // Cleared on each successful fetch so that repeated taps do not pile up
                        // duplicates.
                        childUserList.clear();
                        for (int i = 0; i < list.size(); i++) {
                            // Only entries with user_type true are kept: a reply with one main
                            // user and two sub-users yields two phones.
                            if (list.get(i).isUser_type()) {//true为子用户
                                childUserList.add(list.get(i).getPhone());
                            }
                        }
                        if (childUserList.size() > 0) {
                            showPickerView(childUserList, "子用户");
                        } else {
                            ToastUtil.showMessage("没有子用户可选，请先添加子用户");
                        }
                    } else {
                        ToastUtil.showMessage("获取失败");
                    }
                } else {
                    ToastUtil.showMessage("获取失败");
                }
            }
            if (msg.what == SEND_CODE) {
                ResetPasswordEntity entity = (ResetPasswordEntity) msg.obj;
                if (entity != null) {
                    if (entity.getResult() == 1) {
                        ToastUtil.showMessage("发送获取验证码成功");
                        // The countdown starts only while the button is still bound, because
                        // onTick writes to it.
                        if (identifyBtn != null) {
                            timeCount.start();
                        }
                    } else {
                        ToastUtil.showMessage("获取验证码失败");
                    }
                } else {
                    ToastUtil.showMessage("获取验证码失败");
                }
            }
            if (msg.what == CHANGE_ADMIN) {
                ResetPasswordEntity entity = (ResetPasswordEntity) msg.obj;
                if (entity != null) {
                    // Success shows no toast; the session is logged out and the activity is
                    // closed.
                    if (entity.getResult() == 1) {
                        if (MainUserChangeFragment.this.getActivity() != null) {
                            AppContext.getInstance().logout(MainUserChangeFragment.this.getActivity());
                            MainUserChangeFragment.this.getActivity().finish();
                        }
                    } else {
                        ToastUtil.showMessage(entity.getMsg());
                    }
                } else {
                    ToastUtil.showMessage("变更失败");
                }
            }
        }
    };

    //获取子用户列表
    private void getChildUser() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                UserByGatewayEntity entity = loginHttp.getPhoneByDevice(AppContext.getZytInfo().getDeviceID(), AppContext.getZytInfo().getUserToken());
                Message message = handler.obtainMessage();
                message.what = PHONE_BY_GATEWAY;
                message.obj = entity;
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * options1Items is final so the listener can map the selected index back to a phone and write
     * it to tv_child_user.
     */
    private void showPickerView(final List<String> options1Items, String title) {
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                tv_child_user.setText(options1Items.get(options1));
            }
        })
                .setTitleText(title)
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .setOutSideCancelable(false)
                .build();
        pvOptions.setPicker(options1Items);
        pvOptions.show();
    }

    /**
     * Countdown that drives identifyBtn's label and clickability between code requests.
     */
    private class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabled again on every tick and re-enabled only in onFinish; with 42000 ms left the
            // label reads "(42) 秒后再获取".
            identifyBtn.setClickable(false);
            identifyBtn.setText("(" + millisUntilFinished / 1000 + ") 秒后再获取");
        }

        @Override
        public void onFinish() {
            // When the fragment has no activity, the button is left as it is.
            if (MainUserChangeFragment.this.getActivity() != null) {
                identifyBtn.setText("重新获取验证码");
                identifyBtn.setClickable(true);
            }
        }
    }

    private void getVerifyCode() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only the device ID and token are sent, so the code is tied to the device and not
                // to the chosen phone.
                ResetPasswordEntity entity = loginHttp.sendCode(AppContext.getZytInfo().getDeviceID(), AppContext.getZytInfo().getUserToken());
                Message message = handler.obtainMessage();
                message.what = SEND_CODE;
                message.obj = entity;
                handler.sendMessage(message);
            }
        }).start();
    }

    private void changeAdminDialog() {
        changeAdmin(false);
    }

    /**
     * isCreatAdmin goes straight to LoginHttp.changeAdmin; the only caller passes false.
     */
    private void changeAdmin(boolean isCreatAdmin) {
        // Both values are read on the UI thread before the worker starts, and they are the same
        // trimmed values the click checks saw.
        final String user = tv_child_user.getText().toString().trim();
        final String code = identifyEdit.getText().toString().trim();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResetPasswordEntity entity = loginHttp.changeAdmin(AppContext.getZytInfo().getDeviceID(), user, code, isCreatAdmin, AppContext.getZytInfo().getUserToken());
                Message message = handler.obtainMessage();
                message.what = CHANGE_ADMIN;
                message.obj = entity;
                handler.sendMessage(message);
            }
        }).start();
    }
}
