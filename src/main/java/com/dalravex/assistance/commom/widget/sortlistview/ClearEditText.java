/*
 * An edit text that shows a clear icon in its right drawable slot only while it has focus and
 * holds text, and empties itself when a touch is released over that icon. init picks the icon once
 * per constructor. onTextChanged and onFocusChange switch it on and off through
 * setClearIconVisible, and onTouchEvent checks that it is showing before clearing.
 */
package com.dalravex.assistance.commom.widget.sortlistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dalravex.assistance.R;

/**
 * 搜索输入框
 */
public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener {
	/**
	 * Kept even while hidden so setClearIconVisible can put it back; its bounds are set once in
	 * init because setCompoundDrawables draws with the bounds already set on a drawable.
	 */
	private Drawable clearDrawable;

	public ClearEditText(Context context) {
		super(context);
		init();
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init(){
		// Index 2 is the right drawable, so a right drawable given in the layout is reused;
		// otherwise the bundled clear image is loaded.
		clearDrawable = getCompoundDrawables()[2];
		if (clearDrawable == null) clearDrawable = getResources().getDrawable(R.mipmap.btn_clear_sort);
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
		setClearIconVisible(false);
		setOnFocusChangeListener(this);
	}

	/**
	 * 暴露该方法，防重写event监听事件影响图标消失
	 * @param visible 是否显示清除图标
	 */
	protected void setClearIconVisible(boolean visible) {
		// The left, top and bottom drawables are passed back unchanged, so only the right slot is
		// swapped.
		Drawable right = visible ? clearDrawable : null;
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
	        	if (getCompoundDrawables()[2] != null) {
	        		// The hit area is the horizontal band from the start of the right compound
	        		// padding to the inner right padding, which is where the icon sits; the y
	        		// coordinate is not checked.
	        		boolean touchable = event.getX() > (getWidth()-getTotalPaddingRight()) && event.getX() < (getWidth()-getPaddingRight());
	        		if (touchable) setText("");
	        	}
		}
		// The event still goes to the base class, so cursor and focus handling run after the text
		// is cleared.
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);
		}else {
			setClearIconVisible(false);
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore,int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		if (text.length() > 0) setClearIconVisible(true);
		else setClearIconVisible(false);
	}
}
