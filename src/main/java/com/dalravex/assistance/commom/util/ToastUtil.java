/*
 * Shows short or long toast messages from any thread by posting the work to a Handler on the main
 * looper. On that thread, one shared custom-layout Toast is created on first use and reused
 * afterwards. Every overload funnels into the two three-argument methods, one taking a string
 * resource id and one taking plain text. The String-only overload uses the application instance
 * from AppContext. Access to the shared toast field inside the posted runnables is guarded by
 * synObj.
 */
package com.dalravex.assistance.commom.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.AppContext;

public class ToastUtil {
	
    /**
     * Bound to the main looper, so the toast is built and shown on the UI thread whichever thread
     * calls showMessage.
     */
    private static Handler handler=new Handler(Looper.getMainLooper());
    
	/**
	 * Holds the only toast this class creates; later messages change its text and duration and
	 * show it again.
	 */
	private static Toast toast;
	
    private static Object synObj=new Object();
    
	public static void showMessage(Context context,String msg){ 
		showMessage(context, msg, Toast.LENGTH_SHORT);
	}
	
	public static void showMessage(String msg){
		showMessage(AppContext.getInstance(),msg,Toast.LENGTH_SHORT);
	}
	public static void showMessageLong(Context context,String msg){ 
		showMessage(context, msg, Toast.LENGTH_LONG);
	}
	
	public static void showMessage(Context context,int resId){ 
		showMessage(context, resId, Toast.LENGTH_SHORT);
	}
	
	public static void showMessageLong(Context context,int resId){ 
		showMessage(context, resId, Toast.LENGTH_LONG);
	}	
	
	/**
	 * time goes straight to setDuration, so callers pass Toast.LENGTH_SHORT or Toast.LENGTH_LONG
	 * as the wrappers do.
	 */
	public static void showMessage(final Context context,final int resId,final int time){ 
		handler.post(new Runnable() {	
			@Override
			public void run() {
				// Only the first call inflates the view and creates the toast. Later calls reuse
				// it and change the text and duration; the toast holds the application context.
				synchronized (synObj) {
					if(toast==null){
						View view=View.inflate(context.getApplicationContext(), R.layout.toast_bg, null);
						TextView tv=(TextView) view.findViewById(R.id.tv_toast);
						tv.setText(resId);
						toast=new Toast(context.getApplicationContext());
						toast.setView(view);
						toast.setDuration(time);
					}else{
						TextView tv=(TextView) toast.getView().findViewById(R.id.tv_toast);
						tv.setText(resId);
						toast.setDuration(time);
					}
					toast.show();
				}				
			}
		});
	}
	
	/**
	 * @param context 可以为Application级的Context
	 */
	public static void showMessage(final Context context,final String msg,final int time){ 
		handler.post(new Runnable() {	
			@Override
			public void run() {
				// Same create-once-then-reuse logic as the resource-id variant, except the text is
				// the msg string.
				synchronized (synObj) {
					if(toast==null){
						View view=View.inflate(context.getApplicationContext(), R.layout.toast_bg, null);
						TextView tv=(TextView) view.findViewById(R.id.tv_toast);
						tv.setText(msg);
						toast=new Toast(context.getApplicationContext());
						toast.setView(view);
						toast.setDuration(time);
					}else{
						TextView tv=(TextView) toast.getView().findViewById(R.id.tv_toast);
						tv.setText(msg);
						toast.setDuration(time);
					}
					toast.show();
				}				
			}
		});
	}
	/**
	 * Does nothing until a posted message has created the toast; the instance stays in the field
	 * for later reuse.
	 */
	public static void cancelCurrentToast(){
		if(toast!=null){
			toast.cancel();
		}
	}
}
