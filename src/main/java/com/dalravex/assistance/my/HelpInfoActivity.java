/*
 * Shows one of two help pages in a WebView, choosing the page from the "info" intent extra and the
 * header text from the "label" extra. Before loading anything, onCreate checks the page with a
 * plain HTTP GET on a background thread. The result reaches the main thread as an OK or ERROR
 * message on the shared handler. Only OK loads the page, and it hides the toolbar so the page
 * fills the screen. While a page loads, the WebViewClient posts start, finish and delayed timeout
 * messages to the same handler, which drive the progress bar and swap in a bundled 404 page on
 * failure or timeout.
 */
package com.dalravex.assistance.my;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.baseactivity.BaseActivity;

import java.net.HttpURLConnection;
import java.net.URL;

public class HelpInfoActivity extends BaseActivity {

    private WebView wv_help_info;
    private String label;
    private String url;
    private Toolbar toolbar;
    private View viewTop;
    private ProgressBar webview_progress;
    private boolean settingShow = false;

    /**
     * Values of Message.what understood by the handler below; OK and ERROR carry the result of the
     * reachability check started in onCreate.
     */
    private static int STARTED_LOAD = 1;//开始状态
    private static int FINISHED_LOAD = 2;//完成状态
    private static int FAIL_LOAD = 3;//失败状态
    private static int LOAD_TIMEOUT = 4;//超时状态
    private static int LOAD_URL = 5;//加载网址
    private static int OK = 6;//网页可访问
    private static int ERROR = 7;//网页不可访问
    /**
     * Delay in milliseconds (30 000) between onPageStarted and its LOAD_TIMEOUT message; a
     * FINISHED_LOAD that arrives first cancels it.
     */
    private static long timeout = 30 * 1000;//超时时间

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_info);
        // initData must run before initTitle, which shows label, and before the check thread
        // below, which reads url.
        initData();
        initTitle();

        wv_help_info = (WebView) findViewById(R.id.wv_help_info);
        webview_progress = (ProgressBar) findViewById(R.id.webview_progress);
        viewTop = findViewById(R.id.viewTop);
        // Sizes the spacer view to the status bar height so the content starts below the status
        // bar; the cast requires viewTop to sit inside a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewTop.getLayoutParams();
        layoutParams.height = getStatusBarHeight();
        viewTop.setLayoutParams(layoutParams);
        WebSettings webSettings = wv_help_info.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setAllowFileAccess(true);
        wv_help_info.setWebViewClient(new MyWebView());
        //扩展 Web视图客户端MyChrome
        wv_help_info.setWebChromeClient(new MyChrome());
        //自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        wv_help_info.requestFocusFromTouch();
        //设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存，只从网络获取数据
        // Exposes this activity's @JavascriptInterface methods to page scripts as localJS, so a
        // page can call localJS.jsBack() to close the screen.
        wv_help_info.addJavascriptInterface(this, "localJS");

        // The status check does network I/O, which the main thread may not do, so it runs on its
        // own thread and reports back only through the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Message message = new Message();
                // Any exception, including a url left null when "info" is neither 0 nor 1, makes
                // getRespStatus return -1, which takes the ERROR branch.
                int status = getRespStatus(url);
                // Only exactly 200 counts as reachable; for example, 404, 500 or -1 all send
                // ERROR.
                if (status == HttpURLConnection.HTTP_OK) {
                    message.what = OK;
                    Log.e("HelpInfoActivity", "网页返回码为" + status);

                } else {
                    message.what = ERROR;
                    Log.e("HelpInfoActivity", "网页返回码为" + status);

                }
                handler.sendMessage(message);

            }
        }).start();
    }

    // 返回键关闭页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen rather than stepping back through WebView history.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called by page scripts as localJS.jsBack(); JavascriptInterface methods run on a WebView
     * thread, not on the main thread.
     */
    @JavascriptInterface
    public void jsBack() {
        finish();
    }

    private void initTitle() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        // The title view id comes from the R class of the com.dalravex.assistance.community
        // package, so this layout must contain a view with that id.
        TextView tab_title = (TextView) findViewById(com.dalravex.assistance.community.R.id.titleTextV);
        tab_title.setText(label);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar has just installed the
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Created during construction on the main thread, so messages are delivered there, and every
     * branch relies on that to touch views. Messages come from the check thread and from WebView
     * callbacks, in no fixed order.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == STARTED_LOAD) {
                // 启动进度条
                webview_progress.setVisibility(View.VISIBLE);
            }
            if (msg.what == FAIL_LOAD) {
                // 停止进度条
                webview_progress.setVisibility(View.GONE);
            }
            if (msg.what == FINISHED_LOAD) {
                // 停止进度条
                webview_progress.setVisibility(View.GONE);
                // This also drops the LOAD_TIMEOUT queued by onPageStarted, so a page that
                // finishes within 30 s is never replaced by the 404 page; it clears every queued
                // message, not only the timeout.
                removeCallbacksAndMessages(null);
            }
            if (msg.what == LOAD_TIMEOUT) {
                // 停止进度条
                webview_progress.setVisibility(View.GONE);
                // 加载没有网络状态页
                wv_help_info.loadUrl("file:///android_asset/html/NotFound404.html");
            }
            if (msg.what == LOAD_URL) {
                loadUrl();
            }
            // Reachable page: the toolbar is hidden first, and then the WebView load starts.
            if (msg.what == OK) {
                toolbar.setVisibility(View.GONE);
                loadUrl();
            }
            // Nothing is loaded into the WebView in this case; the visible toolbar's up arrow
            // remains as the way out.
            if (msg.what == ERROR) {
                toolbar.setVisibility(View.VISIBLE);
                webview_progress.setVisibility(View.GONE);
            }
        }
    };

    private void initData() {
        if (getIntent().getIntExtra("info", -1) == 0) {
            url = "http://docs.example/help/index.html";
        } else if (getIntent().getIntExtra("info", -1) == 1) {
            url = "http://docs.example/help2/index.html";
        }

        label = getIntent().getStringExtra("label");
    }

    public void loadUrl() {
        wv_help_info.loadUrl(url);
    }

    /**
     * Returns the HTTP status of a GET on path, for example 200 or 404, or -1 when the URL is
     * invalid or the request throws; the connection is disconnected in finally on both paths.
     */
    private int getRespStatus(String path) {
        int code;
        HttpURLConnection conn = null;

        try {
            //创建一个URL对象
            URL mURL = new URL(path);
            //通过URL对象，创建一个HttpURLConnection对象
            conn = (HttpURLConnection) mURL.openConnection();

            //设置请求方式为GET
            conn.setRequestMethod("GET");
            //获取响应码
            code = conn.getResponseCode();

        } catch (Exception e) {

            code = -1;
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return code;
    }

    // 扩展 Web视图客户端
    class MyChrome extends WebChromeClient {

        /**
         * 获得网页的加载进度，并显示
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Feeds the 0–100 progress into the bar; the bar's visibility is set separately by the
            // handler messages.
            webview_progress.setProgress(newProgress);
            Log.e("WebViewFragment", "onProgressChanged");
        }

        //获取网页的标题
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.e("WebViewFragment", "onReceivedTitle");
        }
    }

    // 扩展 Web视图客户端
    class MyWebView extends WebViewClient {

        /**
         * 在服务器出错时进行处理
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Errors on subresources such as images or scripts are ignored, so only a failing main
            // document brings up the 404 page.
            if (!request.isForMainFrame()) {
                return;
            }
            // Both onReceivedError overloads do the same thing for the main frame. Loading the local 404 page starts
            // a new page, so onPageStarted queues another progress start and timeout.
            Log.e("HelpInfoActivity", "报告错误信息");
            handler.sendEmptyMessage(FAIL_LOAD);
            Log.e("WebViewFragment", "onReceivedError");
            view.loadUrl("file:///android_asset/html/NotFound404.html");
        }

        /**
         * 当进行无网络或错误处理时 回调该方法
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            // This older callback signature has no frame check, so any error it reports swaps in
            // the 404 page.
            Log.e("HelpInfoActivity", "这里进行无网络或错误处理");
            handler.sendEmptyMessage(FAIL_LOAD);
            Log.e("WebViewFragment", "onReceivedError");
            view.loadUrl("file:///android_asset/html/NotFound404.html");
        }

        /**
         * 页面加载结束时
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.e("HelpInfoActivity", "在页面加载结束时调用。");
            Log.e("WebViewFragment", "onPageFinished");
            // Makes the handler hide the progress bar and clear the pending timeout.
            handler.sendEmptyMessage(FINISHED_LOAD);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("HelpInfoActivity", "在点击请求的是链接是才会调用");
            // Loads the clicked link in this same WebView; returning true marks the navigation as
            // handled here, so the WebView does not load it a second time.
            view.loadUrl(url);
            Log.e("WebViewFragment", "shouldOverrideUrlLoading");
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.e("HelpInfoActivity", "在页面加载开始时调用。");
            Log.e("WebViewFragment", "onPageStarted");
            // Each page start, including the 404 page, shows the bar and queues its own 30 s
            // timeout. For example, starting at t=0 and finishing at t=5 s clears the timeout,
            // while no finish by t=30 s loads the 404 page.
            handler.sendEmptyMessage(STARTED_LOAD);
            handler.sendEmptyMessageDelayed(LOAD_TIMEOUT, timeout);
        }
    }
}
