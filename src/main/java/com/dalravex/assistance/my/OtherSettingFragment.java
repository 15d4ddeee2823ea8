/*
 * Shows the gateway's web settings page in a WebView. First it probes the page over HTTP on a
 * background thread; the handler loads the page on a 200 reply, and on anything else shows the
 * toolbar and hides the progress bar. The page's JavaScript calls this fragment through the
 * "localJS" bridge to go back, record device-search state, open TvEncodingActivity, or log out the
 * deleted current user. Results from TvEncodingActivity return through onActivityResult and go
 * back to the page as javascript: URLs. When the view is destroyed, an active search is stopped
 * with a second HTTP request, and a background login is started.
 */
package com.dalravex.assistance.my;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.solrono.assistance.GlobalEntity;
import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance.commom.basefragment.BaseTitleFragment;
import com.dalravex.assistance.commom.util.ThreadPoolUtil;
import com.dalravex.assistance.commom.util.ToastUtil;
import com.dalravex.assistance.login.LoginActivity;
import com.dalravex.assistance.login.LoginUtil;
import com.dalravex.assistance.my.tvencoding.TvEncodingActivity;
import com.dalravex.assistance_core.manager.AssistanceManager;
import com.dalravex.assistance_core.manager.WorkConfig;
import com.dalravex.assistance_core.manager.ZytCore;
import com.dalravex.assistance_core.utils.LogUtil;

import java.net.HttpURLConnection;
import java.net.URL;

public class OtherSettingFragment extends BaseTitleFragment {
    private WebView wb_other_setting;
    private ProgressBar webview_progress;

    /**
     * Set once the error toast has been shown and cleared in onPageStarted, so each main-frame
     * load shows at most one toast.
     */
    private boolean showError;// 是否已显示网络错误提示
    /**
     * Connect timeout in milliseconds (30 s), used only by getRespStatus.
     */
    private int timeout = 30000;
    private String url;//加载网页地址的路径
    private ZytCore mZytCore;
    /**
     * The probe thread sends OK or ERROR; the handler below acts on FAIL_LOAD,
     * DOWMLOAD_CONFIG_COMPLETE, OK and ERROR.
     */
    private static int STARTED_LOAD = 1;//开始加载网页的异步标识值
    private static int FINISHED_LOAD = 2;//完成加载网页
    private static int FAIL_LOAD = 3;//加载网页失败
    private static int LOAD_TIMEOUT = 4;//加载网页超时
    private static int LOAD_URL = 5;//跳转代码,加载新的页面
    private static int DOWMLOAD_CONFIG_COMPLETE = 6;//获取网关和门锁拉取配置结束
    private static int OK = 7;//获取网络码并做了相应处理
    private static int ERROR = 8;//获取网络码并做了相应处理
    private boolean pressed;//标志位是否需要获取网关和门锁拉取配置结束
    /**
     * "0" means no device search is running. jsSearch stores the page's value, and onDestroyView
     * sends stopUrl when the value is anything else.
     */
    private String search = "0";//设备搜索
    private String stopUrl;//关闭设备搜索的地址

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hidden while the page is expected to load; the ERROR branch of the handler shows it
        // again.
        toolbar.setVisibility(View.GONE);
        wb_other_setting = view.findViewById(R.id.wb_other_setting);
        // 获得ZYTcore后台服务对象
        mZytCore = AssistanceManager.getmAssistanceManager().getmZytCore();
        webview_progress = view.findViewById(R.id.webview_progress);
        titleTextV.setText("设置");
        WebSettings Settings = wb_other_setting.getSettings();
        Settings.setJavaScriptEnabled(true);//支持JavaScript代码//
        Settings.setUseWideViewPort(false);//将图片调整到适合webview的大小//
        Settings.setAllowFileAccess(true); // 允许访问文件//
        Settings.setLoadsImagesAutomatically(true); //支持自动加载图片//
        Settings.setDomStorageEnabled(true);
        Settings.setAppCacheMaxSize(8 * 1024 * 1024);
        Settings.setDomStorageEnabled(true);
        Settings.setAppCachePath(getActivity().getCacheDir().getAbsolutePath());
        Settings.setAllowFileAccess(true);
        Settings.setAppCacheEnabled(true);
        wb_other_setting.requestFocusFromTouch();
        // LOAD_NO_CACHE makes each load come from the network rather than the WebView cache.
        Settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Exposes this fragment's @JavascriptInterface methods to the page as window.localJS.
        wb_other_setting.addJavascriptInterface(this, "localJS");
        wb_other_setting.setWebViewClient(new MyWebView());
        wb_other_setting.setWebChromeClient(new MyChrome());
        String gatewayIp = AppContext.getZytInfo().getmGwLocalhostIP();
        url = "http://" + gatewayIp + ":" + GlobalEntity.getSERVER_PORT() + "/settings/index.html#/side-menu21/page1";
        stopUrl = "http://" + gatewayIp + ":" + GlobalEntity.getSERVER_PORT() + "/service/commissioning/findnetworknewdevices?duration=0";
        // The probe runs off the main thread because Android forbids network I/O there. The result
        // comes back through handler so the views are touched on the handler's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                int respStatus = getRespStatus(url);
                // Any other code, including -1 from a failed connection, counts as ERROR.
                if (respStatus == 200) {
                    message.what = OK;
                    Log.e("HelpInfoActivity", "网页返回码为" + respStatus);
                } else {
                    message.what = ERROR;
                    Log.e("HelpInfoActivity", "网页返回码为" + respStatus);
                }
                handler.sendMessage(message);
            }
        }).start();
        LogUtil.e("loadUrl", "http://" + gatewayIp + ":" + GlobalEntity.getSERVER_PORT() + "/settings/index.html#/side-menu21/page1");
    }

    public void loadUrl() {

        wb_other_setting.loadUrl(url);
    }

    private boolean isGatewayUrl(String target) {
        if (url == null || target == null) {
            return false;
        }
        Uri base = Uri.parse(url);
        Uri uri = Uri.parse(target);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(uri.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(uri.getHost())
                && base.getPort() == uri.getPort();
    }

    /**
     * Built with no Looper argument, so it runs on the Looper of the thread that constructs the
     * fragment; the probe thread posts here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == STARTED_LOAD) {
            }
            if (msg.what == FAIL_LOAD) {
                webview_progress.setVisibility(View.GONE);
            }
            if (msg.what == FINISHED_LOAD) {
            }
            if (msg.what == LOAD_TIMEOUT) {
            }
            if (msg.what == DOWMLOAD_CONFIG_COMPLETE) {
                // Clears pressed and leaves the screen, the same as a back press.
                pressed = false;
                Log.e("status", "获取配置完成标志位：" + pressed);
                //接收到消息按下返回键
                if (getFragmentManager() != null) {
                    getFragmentManager().popBackStack();
                }
            }
            if (msg.what == OK) {
                // The probe got 200, so the page is loaded into the WebView.
                toolbar.setVisibility(View.GONE);
                loadUrl();
            }
            if (msg.what == ERROR) {
                // The toolbar comes back so the user still has a title and back button when the
                // page cannot load.
                toolbar.setVisibility(View.VISIBLE);
                webview_progress.setVisibility(View.GONE);

            }
        }
    };

    class MyWebView extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.e("HelpInfoActivity", "在页面加载开始时调用。");
            Log.e("WebViewFragment", "onPageStarted");
            // A new load may show its own error toast again.
            showError = false;
            Log.e("WebViewFragment", "开始时候url:" + url);
            webview_progress.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Failures of subresources such as images or scripts are ignored; only a main-frame
            // failure hides the progress bar and shows the toast.
            if (!request.isForMainFrame()) {
                return;
            }
            Log.e("HelpInfoActivity", "报告错误信息");
            webview_progress.setVisibility(View.GONE);
            Log.e("WebViewFragment", "onReceivedError");
            if (!showError) {
                showError = true;
                ToastUtil.showMessage("加载错误，请返回后重新加载");
            }
        }

        @SuppressLint("NewApi")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.e("HelpInfoActivity", "这里进行无网络或错误处理");
            webview_progress.setVisibility(View.GONE);
            Log.e("WebViewFragment", "onReceivedError");

        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.e("HelpInfoActivity", "在页面加载结束时调用。");
            Log.e("WebViewFragment", "onPageFinished");
            webview_progress.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("HelpInfoActivity", "在点击请求的是链接是才会调用");
            if (isGatewayUrl(url)) {
                view.loadUrl(url);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    Log.e("WebViewFragment", "no activity for " + url);
                }
            }
            Log.e("WebViewFragment", "shouldOverrideUrlLoading");
            return true;
        }


    }

    class MyChrome extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // newProgress runs from 0 to 100 and is mirrored into the progress bar.
            webview_progress.setProgress(newProgress);
            Log.e("WebViewFragment", "onProgressChanged");
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.e("WebViewFragment", "onReceivedTitle");
        }
    }

    @Override
    public void addView(LayoutInflater inflater, ViewGroup group) {
        // onViewCreated later finds wb_other_setting and webview_progress in the view this layout
        // builds.
        inflater.inflate(R.layout.fragment_other_setting, group);
        showBackBtn(true);

    }


    //H5页面跳转用，js调用
    @JavascriptInterface
    public void jsBack() {
        //接收到消息按下返回键
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }

    //开启设备搜索，搜索结束前不能关闭界面
    @JavascriptInterface
    public void jsSearch(String type) {
        // Holds the page's search flag until onDestroyView decides whether a stop request is
        // needed.
        search = type;
    }

    private void login() {
        // Runs on the download pool with the stored user name and password, so leaving the screen
        // does not block on the login.
        ThreadPoolUtil.getDownloadPool().execute(new Runnable() {
            @SuppressLint("LongLogTag")
            @Override
            public void run() {
                LoginUtil.getInstance().login(getActivity(),
                        AppContext.getZytInfo().getUserName(), AppContext.getZytInfo().getPassword(), true);
            }
        });
    }

    /**
     * addressing 红外选码
     *
     * @param subtype  红外童电气类型
     * @param deviceID 地址中继器ID
     */
    @JavascriptInterface
    public void infraredEncode(String subtype, String deviceID) {
        Log.e("OtherSettingFragment", "tvEncode");
        Log.e("OtherSettingFragment", subtype);
        Intent intent = new Intent(getActivity(), TvEncodingActivity.class);
        intent.putExtra("subtype", subtype);
        intent.putExtra("deviceID", deviceID);
        intent.putExtra("haid", "");
        getActivity().startActivity(intent);
    }


    /**
     * 可调光灯控制
     *
     * @param label 灯的名称
     * @param json  配置字符串
     * @param haid  灯对应的haid
     * @param type  类型
     */
    @JavascriptInterface
    public void ledDimmable(String label, String json, String haid, String type) {
        Intent intent = new Intent(getActivity(), TvEncodingActivity.class);
        intent.putExtra("label", label);
        intent.putExtra("haid", haid);
        intent.putExtra("json", json);
        intent.putExtra("subtype", "");
        intent.putExtra("deviceID", "");
        intent.putExtra("type", type);//0提醒,1rgb灯，2进入设置,3联动（智能控制，智能测量）,4
        Log.e("Stone", "ledDimmable(OtherSettingFragment.java:194)-->>" + "label:" + label + "haid: " + haid + "json:" + json + "type:" + type);
        startActivityForResult(intent, 2);
    }

    /**
     * 点击解绑小雨伞的时候
     * 通知退出界面
     */
    @JavascriptInterface
    public int deleteUser(String userName) {
        String user = AssistanceManager.getmAssistanceManager().getmZytCore().getmZytInfo().getUserName();
        if (userName.equals(user)) {
            //如果是当前用户，跳回登录界面
            WorkConfig.setValuesString(getActivity(), WorkConfig.USER_NAME, "");
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("type", 3);
            startActivity(intent);
            getActivity().finish();
            return 1;
        }
        return 0;
    }

    @Override
    public void back() {
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Returns the HTTP status of a GET to url, or -1 on any exception, such as a bad URL, a
     * refused connection or the connect timeout. The connection is always closed in finally.
     */
    private int getRespStatus(String url) {
        HttpURLConnection connection = null;
        try {
            URL urlLink = new URL(url);
            connection = (HttpURLConnection) urlLink.openConnection();
            connection.setRequestMethod("GET"); //请求方式
            connection.setConnectTimeout(timeout); // 设置超时响应时间
            return connection.getResponseCode();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The stop request runs on its own thread after the view is gone; its result is only
        // logged.
        if (!"0".equals(search)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int respStatus = getRespStatus(stopUrl);
                    if (200 == respStatus) {
                        Log.e("Stone", "run(OtherSettingFragment.java:357)-->>" + "关闭设备搜索");
                    }
                }
            }).start();
        }
        login();
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("Stone", "onActivityResult(OtherSettingFragment.java:393)-->>" + "resultCode:" + resultCode + "requestCode:" + requestCode);
        //成功返回的是200
        if (requestCode == 2 && resultCode == 200) {
            String json = data.getStringExtra("json");
            String type = data.getStringExtra("type");//0提醒,1多颜色灯
            Log.e("Stone", "onActivityResult(OtherSettingFragment.java:399)-->>" + "调用js的方法" + "type:" + type + "json:" + json);
            String load = url;
            if (!"0".equals(type) && !"1".equals(type)) {//添加灯
                if ("3".equals(type) || "4".equals(type)) {//添加资产关系
                    //js: finishTimeAddLed()
                    load = "javascript:finishTimeAddLed('" + json + "', '" + type + "')";
                }
            } else {//设置灯
                //js: finishAddLed()
                load = "javascript:finishAddLed('" + json + "', '" + type + "')";
            }

            wb_other_setting.loadUrl(load);
        }
    }

    //H5页面刷新，js调用
    @JavascriptInterface
    public void refreshAgain() {

    }
}
