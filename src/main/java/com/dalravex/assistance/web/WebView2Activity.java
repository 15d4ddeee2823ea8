/*
 * Shows the page named by the url extra in a WebView with JavaScript and DOM storage on and no
 * caching. A progress bar tracks loading and the page title goes into titleTextV. A failing load
 * is replaced by a bundled error page, and the page can close the activity through
 * localJS.jsBack(). Back first walks the WebView history, and onDestroy destroys the WebView.
 */
package com.dalravex.assistance.web;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalravex.assistance.R;

/**
 * 新窗口打开网页。extra "url" 为网址，"showTitleBar" 为是否显示标题栏（默认不显示，由网页自带标题）
 */
public class WebView2Activity extends AppCompatActivity {
    private WebView webView;
    private ProgressBar webview_progress;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview2);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // setSupportActionBar above makes getSupportActionBar() return the toolbar's action bar,
        // so this call has a target.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Hidden unless the caller passes showTitleBar as true; onReceivedTitle still sets
        // titleTextV either way.
        toolbar.setVisibility(getIntent().getBooleanExtra("showTitleBar", false) ? View.VISIBLE : View.GONE);
        final TextView titleTextV = (TextView) findViewById(R.id.titleTextV);
        webview_progress = (ProgressBar) findViewById(R.id.webview_progress);
        webView = (WebView) findViewById(R.id.webView2);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        // LOAD_NO_CACHE fetches every resource from the network instead of using the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Page script sees this activity as localJS; on API 17 and later only methods marked
        // @JavascriptInterface, here jsBack, can be called from it.
        webView.addJavascriptInterface(this, "localJS");
        webView.setWebViewClient(new WebViewClient() {
            // 主页面加载失败时显示无法加载页
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                view.loadUrl("file:///android_asset/html/NotFound404.html");
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                webview_progress.setProgress(newProgress);
                // The bar shows while progress is below 100, so 40 shows it and 100 hides it.
                webview_progress.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            // 标题栏显示网页标题
            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleTextV.setText(title);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * JS--关闭窗口
     */
    @JavascriptInterface
    public void jsBack() {
        finish();
    }

    // 返回键先在网页里后退，退到第一页再关闭
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView; it must not be used after this.
        webView.destroy();
        super.onDestroy();
    }
}
