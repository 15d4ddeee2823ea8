/*
 * Renders the user's own tab: the user name, icon-font glyphs, a logo chosen from the app type and
 * authorities, and rows that open MyInfoActivity with a "fragment" extra naming the page to show.
 * The settings row first needs the gateway's LAN address. connectLocal runs a broadcast on a
 * worker thread and polls for up to six seconds. If nothing answers, the handler falls back to an
 * IP taken from the gateway name and pings it on a second worker. Worker results reach the
 * main-thread handler as messages, and the handler opens the page only while isRun is true. isRun,
 * mThread and the intent field are shared by the click handler, the workers, the dialog's cancel
 * listener and onDestroyView.
 */
package com.dalravex.assistance.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalravex.assistance.GlobalVariable;
import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.ProductFlavorData;
import com.dalravex.assistance.commom.basefragment.BaseTitleFragment;
import com.dalravex.assistance.commom.util.ToastUtil;
import com.dalravex.assistance.commom.widget.ProgressBarDialog;
import com.dalravex.assistance.web.WebView2Activity;
import com.dalravex.assistance_core.manager.AssistanceManager;
import com.dalravex.assistance_core.manager.GatewayInfoEntity;
import com.dalravex.assistance_core.manager.ZytCore;
import com.dalravex.assistance_core.utils.FontUtil;
import com.dalravex.assistance_core.utils.LogUtil;
import com.dalravex.assistance_core.utils.UUIDUtil;

public class MyFragment extends BaseTitleFragment {

    @BindView(R.id.my_label)
    TextView my_label;
    private Unbinder unbinder;
    @BindView(R.id.font_about_gateway)
    TextView font_about_gateway;
    @BindView(R.id.font_about_zyt)
    TextView font_about_zyt;
    @BindView(R.id.ll_user_setting)
    LinearLayout llUserSetting;
    private Intent intent;
    /**
     * Message.what codes: SETTING_CODE carries the broadcast result, which is a GatewayInfoEntity
     * or null, and OK and ERROR carry the outcome of ping.
     */
    private static final int SETTING_CODE = 0;
    private static final int OK = 1;
    private static final int ERROR = 2;
    private Typeface typeface;
    private FontUtil fontUtil;
    private GatewayInfoEntity gatewayInfoEntityMsg;
    private ProgressBarDialog progress;
    /**
     * True while a settings lookup may still open a page; it is cleared on cancel, in
     * onDestroyView and once a page has opened, so each lookup launches at most once.
     */
    private boolean isRun;
    private int timeout = 15000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps the handler and thread fields across configuration
        // changes.
        setRetainInstance(true);
        typeface = FontUtil.getInstance(getActivity()).getmTypeface();
        fontUtil = FontUtil.getInstance(getActivity());
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup container) {

        final View view = inflater.inflate(R.layout.fragment_my, container);
        // Binds the annotated fields and click handlers to this view; those fields stay null until
        // this call, so the typeface lines below must follow it, and onDestroyView releases the
        // returned Unbinder.
        unbinder = ButterKnife.bind(this, view);
        TextView font_gateway_more = (TextView) view.findViewById(R.id.font_gateway_more);
        TextView font_zyt_more = (TextView) view.findViewById(R.id.font_zyt_more);
        TextView font_setting = (TextView) view.findViewById(R.id.font_setting);
        TextView font_setting_more = (TextView) view.findViewById(R.id.font_setting_more);
        TextView font_health_more = (TextView) view.findViewById(R.id.font_health_more);
        TextView tv_font_user_setting = (TextView) view.findViewById(R.id.tv_font_user_setting);
        TextView tv_font_user_more = (TextView) view.findViewById(R.id.tv_font_user_more);

        font_about_gateway.setTypeface(typeface);
        font_gateway_more.setTypeface(typeface);
        font_about_zyt.setTypeface(typeface);
        font_zyt_more.setTypeface(typeface);
        font_setting.setTypeface(typeface);
        font_setting_more.setTypeface(typeface);
        font_health_more.setTypeface(typeface);
        tv_font_user_setting.setTypeface(typeface);
        tv_font_user_more.setTypeface(typeface);

        ImageView my_logo = (ImageView) view.findViewById(R.id.my_logo);
        // For the community app type the logo follows the authorities value, and the office type
        // always uses the office logo; any other type keeps the layout's own image.
        if (GlobalVariable.applicationType == GlobalVariable.communityZytType) {

            if (GlobalVariable.authorities.equals(GlobalVariable.authoritiesCommunity)) {
                my_logo.setImageResource(R.mipmap.community_logo);
            }
            if (GlobalVariable.authorities.equals(GlobalVariable.authoritiesSgai)) {
                my_logo.setImageResource(R.mipmap.sgai_logo);
            }
            if (GlobalVariable.authorities.equals(GlobalVariable.authoritiesShz)) {
                my_logo.setImageResource(R.mipmap.shz_logo);
            }
            if (GlobalVariable.authorities.equals(GlobalVariable.authoritiesZyt)) {
                my_logo.setImageResource(R.mipmap.asia_logo);
            }
        }
        if (GlobalVariable.applicationType == GlobalVariable.officeZytType) {
            my_logo.setImageResource(R.mipmap.office_logo);
        }
        // The health row is made visible only for the community flavor, with the comparison
        // ignoring case.
        if (ProductFlavorData.authorities.equalsIgnoreCase(GlobalVariable.authoritiesCommunity)) {
            view.findViewById(R.id.line_health).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The dialog is created per view; cancelling it stops whichever worker mThread holds at
        // that moment, the broadcast or the ping.
        progress = new ProgressBarDialog(getActivity(), R.style.DialogStyle);
        progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mThread != null) {
                    // Once isRun is false, a broadcast worker that ends later posts nothing, and
                    // nulling mThread makes the handler drop any OK or ERROR from this ping.
                    isRun = false;
                    mThread.interrupt();
                    mThread = null;
                }

            }
        });
        titleTextV.setText("我");
        my_label.setText(AssistanceManager.getmAssistanceManager().getmZytCore().getmZytInfo().getUserName());
        font_about_gateway.setText(fontUtil.getIcon(fontUtil.getMyIcon("aboutGW").getNews_image()));
        font_about_gateway.setTextColor(fontUtil.getColor(fontUtil.getMyIcon("aboutGW").getDef_color()));
        font_about_zyt.setText(fontUtil.getIcon(fontUtil.getMyIcon("aboutAPP").getNews_image()));
        font_about_zyt.setTextColor(fontUtil.getColor(fontUtil.getMyIcon("aboutAPP").getDef_color()));
        // The user settings row is shown only for user type 0.
        if (AppContext.getZytInfo().getUserType() == 0) {
            llUserSetting.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.line_gateway, R.id.line_zyt, R.id.line_setting,R.id.ll_user_setting,R.id.line_health})
    public void onClick(View view) {
        // Each click stores a fresh intent in the field. The settings branch does not start it
        // here: it leaves it for the handler, which adds the "setting" extra once the gateway is
        // reached.
        intent = new Intent(getActivity(), MyInfoActivity.class);
        switch (view.getId()) {
            case R.id.line_gateway:
                intent.putExtra("fragment", "gateway");
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
                break;
            case R.id.line_zyt:
                intent.putExtra("fragment", "zyt");
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
                break;
            case R.id.line_setting:
                // The dialog stays up through both lookup stages, and the handler dismisses it
                // when the lookup succeeds or finally fails.
                progress.show();
                connectLocal();
                break;
            case R.id.line_health:
                // The health row opens a web screen directly, so the intent field is not used for
                // it.
                startActivity(new Intent(getContext(), WebView2Activity.class)
                        .putExtra("url", "http://wellness.example/")
                        .putExtra("showTitleBar", true));
                break;

            case R.id.ll_user_setting:
                intent.putExtra("fragment", "user");
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
                break;

            default:
                break;
        }
    }


    // 取网关名字中【】之间的内网IP
    private String getLocalIp() {
        String gwName = AssistanceManager.getmAssistanceManager().getmZytCore().getmZytInfo().getGwName();
        Log.e("MyFragment", "getLocalIp(MyFragment.java:178)-->>网关名字：" + gwName);
        int start = 0;
        int end = 0;
        for (int i = 0; i < gwName.length(); i++) {
            if ('【' == gwName.charAt(i)) {
                start = i + 1;
            }
            if ('】' == gwName.charAt(i)) {
                end = i;
            }
        }
        return gwName.substring(start, end);
    }

    private Thread mThread = null;
    private Thread thread = null;

    /**
     * The thread is held in mThread, so results from a ping that is no longer current are ignored.
     * isRun still stops a late OK from launching and a late ERROR from showing a toast.
     */
    private void ping(final String ip) {
        // isRun is raised again because the handler calls this after a broadcast miss.
        isRun = true;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // A blocking network check, hence the worker thread; the message is tagged with
                // this thread so the handler can tell it apart from a newer ping.
                boolean result = UUIDUtil.ping(ip);
                final Message msg = new Message();
                msg.obj = Thread.currentThread();
                msg.what = ERROR;
                if (result) {
                    msg.what = OK;
                }
                handler.sendMessage(msg);
            }
        });
        mThread.start();
    }

    private void connectLocal() {
        // isRun is raised before the worker starts; cancel and onDestroyView lower it, and the
        // worker checks it before posting.
        isRun = true;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                GatewayInfoEntity gatewayInfoEntity = null;
                ZytCore zytCore = AssistanceManager.getmAssistanceManager().getmZytCore();
                final String clientId = zytCore.getmZytInfo().getGwID();
                Log.e("test", "gwID" + clientId);
                // Stopping before starting restarts any broadcast still running from an earlier
                // lookup.
                zytCore.getmLocalQueryManager().stopIPBroadCast();
                zytCore.getmLocalQueryManager().startIPBroadCast();
                // Polls up to 60 times at 100 ms, about 6 s in all, and stops at the first online
                // gateway matching this gateway ID after saving its IP.
                for (int i = 1; i <= 60; i++) {
                    try {
                        Thread.sleep(100);
                        gatewayInfoEntity = zytCore.getmLocalQueryManager().getOnLineGateway(clientId);
                        if (gatewayInfoEntity != null) {
                            LogUtil.e("gatewayInfoEntity", gatewayInfoEntity.toString());
                            zytCore.getmZytInfo().setmGwLocalhostIP(gatewayInfoEntity.getIP());
                            break;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // Sleep clears the interrupt flag when it throws, so setting the flag
                        // again lets the isInterrupted check below suppress the result after a
                        // cancel.
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
                // Runs on every way out of the loop: gateway found, polls used up, or interrupted.
                zytCore.getmLocalQueryManager().stopIPBroadCast();
                // A null getActivity means the fragment is detached, so nothing is posted.
                if (isRun && getActivity() != null && !Thread.currentThread().isInterrupted()) {
                    Message msg = new Message();
                    msg.what = SETTING_CODE;
                    msg.obj = gatewayInfoEntity;
                    handler.sendMessage(msg);
                }
            }
        });
        mThread.start();
    }

    /**
     * Created during fragment construction on the main thread, so it may touch the dialog and
     * views. Branches that return leave the page closed, and branches that break reach the launch
     * step at the end.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SETTING_CODE:
                    gatewayInfoEntityMsg = (GatewayInfoEntity) msg.obj;
                    Log.e("MyFragment", "handleMessage(MyFragment.java:283)-->>组播到的GatewayInfoEntity：" + gatewayInfoEntityMsg);
                    // Null means the broadcast found no matching gateway within about six seconds.
                    if (gatewayInfoEntityMsg == null) {
                        String ip = getLocalIp();
                        Log.e("MyFragment", "IP = " + ip);
                        if (ip.length() != 0) {
                            AppContext.getZytCore().getmZytInfo().setmGwLocalhostIP(ip);
                            ping(ip);
                        } else {
                            progress.dismiss();
                            ToastUtil.showMessage(getActivity(), "连接内网失败，请重试！");
                        }
                        // Returns while the ping runs, so the dialog stays up and the ping's OK or
                        // ERROR decides the outcome.
                        return;
                    } else {
                        // Found: the worker has already stored the IP, so only the launch step
                        // below remains.
                        progress.dismiss();
                        intent.putExtra("fragment", "setting");
                    }
                    break;
                case OK:
                    // Identity check against the current worker; a result from a cancelled or
                    // replaced ping is dropped without touching the dialog.
                    if (msg.obj != mThread) {
                        return;
                    }
                    progress.dismiss();
                    intent.putExtra("fragment", "setting");
                    break;
                case ERROR:
                    if (msg.obj != mThread) {
                        return;
                    }
                    Log.e("test", "ping 错误");
                    progress.dismiss();
                    if (isRun) {
                        ToastUtil.showMessage(getActivity(), "连接内网失败，请重试！");
                    }
                    return;
            }

            // Clearing isRun before launching stops a second result from the same lookup from
            // opening the page again, and a cancelled or destroyed lookup has isRun false and
            // opens nothing.
            if (isRun) {
                isRun = false;
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
            }
        }
    };


    @Override
    public void onDestroyView() {
        unbinder.unbind();
        // After this, a broadcast worker still running posts nothing, and a ping result at most
        // dismisses the dialog, without opening a page or showing a toast.
        isRun = false;
        super.onDestroyView();
    }
}
