/*
 * A Dialog that shows a looping frame animation from the layout's progress_bar image, with a text
 * line set through either setProgressName overload.
 */
package com.dalravex.assistance.commom.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalravex.assistance.R;

public class ProgressBarDialog extends Dialog {
	private TextView progressName; // 提示控件
	
	public ProgressBarDialog(Context context, int theme) {
		super(context, theme);
		initView(context);
	}

	public ProgressBarDialog(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * 加载布局，初始化控件
	 */
	private void initView(Context context) {
		View view = View.inflate(context, R.layout.progress_bar_dialog, null);
		ImageView  progressBar = (ImageView) view.findViewById(R.id.progress_bar);
		progressName = (TextView) view.findViewById(R.id.progress_name);
		
		//开启帧动画
        	final AnimationDrawable animationDrawable = (AnimationDrawable) progressBar.getDrawable();
        	// The image's drawable must be an AnimationDrawable or the cast above throws
        	// ClassCastException; the animation is started 100 ms later from the view's message
        	// queue rather than during construction.
        	progressBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                animationDrawable.start();
            }
        },100);//延时启动帧动画
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-2, 300);

		setContentView(view);
	}

	/**
	 * 设置提示内容
	 */
	public void setProgressName(String name) {
		progressName.setText(name);
	}

	/**
	 * 设置提示内容
	 */
	public void setProgressName(@StringRes int strId) {
		// Resolves the string resource through the dialog's context and reuses the String
		// overload.
		String name = getContext().getResources().getString(strId);
		setProgressName(name);
	}
}
