/*
 * Shows a web page for the current user in a WebView and handles its loading, its errors and calls
 * from page JavaScript. onCreateView sets up the WebView and registers this fragment as the
 * JavaScript object localJS. onResume then builds the URL and loads it. The WebViewClient and
 * WebChromeClient report page start, progress, finish and failure, and each posts a message to
 * MyHandler. MyHandler shows or hides the progress bar, swaps in the bundled 404 page, or reloads.
 * JavaScript callbacks also go through MyHandler, so view changes happen on the thread that
 * created it.
 */
package com.dalravex.assistance.web;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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

import com.dalravex.assistance.GlobalVariable;
import com.dalravex.assistance.R;
import com.dalravex.assistance_core.manager.AssistanceManager;

import java.util.Random;

public class WebViewFragment extends Fragment implements View.OnClickListener {

	private static int STARTED_LOAD = 1, FINISHED_LOAD = 2, FAIL_LOAD = 3,
			LOAD_TIMEOUT = 4, LOAD_URL = 5, JS_SET_BTN = 6;
	private WebView webView;
	private ProgressBar webview_progress;
	private MyHandler mMyHandler;
	/**
	 * Delay before LOAD_TIMEOUT fires, in milliseconds: 30 * 1000 = 30000.
	 */
	private static long timeout = 30* 1000; //30秒
	private boolean settingShow = false;
	private String TAG = "web.WebViewFragment";
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created in onCreate on the main thread, so its messages are handled there and may touch
		// views.
		mMyHandler = new MyHandler();
	}

	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_webview, container, false);
		webview_progress = (ProgressBar)view.findViewById(R.id.webview_progress);
		webView = (WebView) view.findViewById(R.id.webView2);
		WebSettings settings = webView.getSettings();

	    settings.setJavaScriptEnabled(true);  
	             
	    settings.setAllowFileAccess(true);      
	    settings.setLoadsImagesAutomatically(true); 
		webView.requestFocusFromTouch();
		// LOAD_NO_CACHE makes each load go to the network rather than the WebView cache.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	    
		// Page scripts reach the @JavascriptInterface methods below as localJS.methodName(...).
		webView.addJavascriptInterface(this, "localJS");  

		webView.setWebViewClient(new MyWebView());
		webView.setWebChromeClient(new MyChrome());  
		return view;
	}

	@Override
	public void onResume() {
		super.onResume(); 
		// Runs every time the fragment resumes, so returning to it loads the page again.
		loadUrl();
	}
			
	public void loadUrl(){ 
		// The URL stays empty unless applicationType matches one of the two types below. Otherwise
		// the user name is URL-encoded and a random _ value such as 483920 is appended, so each
		// request URL differs.
		String url = "";
		if(GlobalVariable.applicationType == GlobalVariable.officeZytType)
			url = GlobalVariable.HOST + GlobalVariable.WEB+"OfficeUI/Index.html?username="
					+ Uri.encode(AssistanceManager.getmAssistanceManager().getmZytCore().getmZytInfo().getUserName())+"&_="+getRandom();
		if(GlobalVariable.applicationType == GlobalVariable.communityZytType)
			url = GlobalVariable.HOST + GlobalVariable.COMMNUITY_WEB + "complain/index.html?username="
					+ Uri.encode(AssistanceManager.getmAssistanceManager().getmZytCore().getmZytInfo().getUserName())+"&_="+getRandom();
		Log.e(TAG,"url = "+url);
		webView.loadUrl(url);
	}
		
	/**
	 * Returns six digits: nextInt(899999) yields 0 to 899998, so the sum lies from 100000 to
	 * 999998.
	 */
	public int getRandom(){
		Random r = new Random();
        return r.nextInt(899999)+100000;
    }

	private boolean isAppHostUrl(String url) {
		Uri base = Uri.parse(String.valueOf(GlobalVariable.HOST));
		Uri target = Uri.parse(url);
		String baseHost = base.getHost();
		if (baseHost == null || !baseHost.equalsIgnoreCase(target.getHost())) {
			return false;
		}
		String baseScheme = base.getScheme();
		return baseScheme == null || baseScheme.equalsIgnoreCase(target.getScheme());
	}
	
	class MyWebView extends WebViewClient {
		// 在点击请求的是链接是才会调用，重写此方法返回true表明点击网页里面本应用服务器的链接还是在当前的webview里跳转，其它链接交给浏览器打开
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.e(TAG,"在点击请求的是链接是才会调用");
			// The method always returns true, so the WebView never follows a link by itself.
			// Same-host links are loaded here, others go to an external app, and if no app handles
			// one it is only logged.
			if (isAppHostUrl(url)) {
				view.loadUrl(url);
			} else {
				try {
					view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					Log.e(TAG, "无法打开链接: " + url);
				}
			}
			Log.e("WebViewFragment","shouldOverrideUrlLoading");
			return true;
		}

		@Override
	    public void onPageStarted(WebView view, String url, Bitmap favicon) {
	    	super.onPageStarted(view, url, favicon);	    	
	    	Log.e(TAG,"在页面加载开始时调用。");

			Log.e("WebViewFragment","onPageStarted");
	    	mMyHandler.sendEmptyMessage(STARTED_LOAD);
			// Each page start arms a 30-second timeout. Only FINISHED_LOAD clears it, so a page
			// that never finishes is replaced by the 404 page.
			mMyHandler.sendEmptyMessageDelayed(LOAD_TIMEOUT, timeout);
	    }
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request,
				WebResourceError error) {
			// Failures of images, scripts and other subresources are ignored; only a failed main
			// page shows the 404 page.
			if (!request.isForMainFrame()) {
				return;
			}
			Log.e(TAG,"报告错误信息");
	    	mMyHandler.sendEmptyMessage(FAIL_LOAD);
			Log.e("WebViewFragment","onReceivedError");
			view.loadUrl("file:///android_asset/html/NotFound404.html");
		}
		/**
		 * This older callback carries no request, so every error reported here swaps in the 404
		 * page.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			Log.e(TAG,"这里进行无网络或错误处理");
	    	mMyHandler.sendEmptyMessage(FAIL_LOAD);
			Log.e("WebViewFragment","onReceivedError");
			view.loadUrl("file:///android_asset/html/NotFound404.html");
		}
		@Override
	    public void onPageFinished(WebView view, String url) {
	    	super.onPageFinished(view, url);	    	
	    	Log.e(TAG,"在页面加载结束时调用。");
			Log.e("WebViewFragment","onPageFinished");
	    	mMyHandler.sendEmptyMessage(FINISHED_LOAD);
	    }
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	  /**
     *  JS--新窗口
     */
    @JavascriptInterface
    public void jsNewWindow(String url,boolean refresh){
    	// refresh is accepted but not passed on; only the URL goes to WebView2Activity, under the
    	// extra key url.
    	newWindow(url);
    }
    private void newWindow(String url){
    	Intent intent = new Intent(getActivity(), WebView2Activity.class);
    	intent.putExtra("url", url);
    	Log.e(TAG,"url="+url);
		getActivity().startActivity(intent); 
	}
    /**
     *  JS--重新加载页面
     */
    @JavascriptInterface
    public void reload(){
    	// JavaScript interface methods run off the main thread, so the reload is posted to
    	// MyHandler instead of calling the WebView here.
    	mMyHandler.sendEmptyMessage(LOAD_URL);
    }    
    @JavascriptInterface
	public 	void jsSetCornerButton(String text,String imgCls,boolean isAlpha, boolean showHomeImg,boolean refresh){
		settingShow = showHomeImg;
		mMyHandler.sendEmptyMessage(JS_SET_BTN);
	}	
	
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == STARTED_LOAD) {
				webview_progress.setVisibility(View.VISIBLE);  // 显示
			}	
			if (msg.what == FAIL_LOAD) {
				webview_progress.setVisibility(View.GONE);  // 进度圈隐藏
			}	
			if (msg.what == FINISHED_LOAD) {
				webview_progress.setVisibility(View.GONE);  // 进度圈隐藏
				// Clears every pending message, including the delayed LOAD_TIMEOUT from
				// onPageStarted, so a finished page is not replaced later.
				removeCallbacksAndMessages(null);
			}
			if (msg.what == LOAD_TIMEOUT) {
				webview_progress.setVisibility(View.GONE);  // 进度圈隐藏
				webView.loadUrl("file:///android_asset/html/NotFound404.html");
			}			
			
			if (msg.what == LOAD_URL) {
				loadUrl();
			}
			if (msg.what == JS_SET_BTN) {
			}	
			
		}
	}
	
	@Override
	public void onDestroy() {
		// Drops pending messages so none reach the views after the fragment is destroyed.
		mMyHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	class MyChrome extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// WebView reports progress from 0 to 100, and the value goes straight to the bar.
			webview_progress.setProgress(newProgress);
			Log.e("WebViewFragment","onProgressChanged");
		}
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			Log.e("WebViewFragment","onReceivedTitle");
		}
	}

}
