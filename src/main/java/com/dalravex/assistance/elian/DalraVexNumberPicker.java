/*
 * Styles the NumberPicker's text field. Every child added through the three overridden addView()
 * overloads is passed to updateView(), which sets any EditText to size-24 black text and leaves
 * other children untouched.
 */
package com.dalravex.assistance.elian;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

public class DalraVexNumberPicker extends NumberPicker {
	public DalraVexNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void addView(View child) {
		super.addView(child);
		updateView(child);
	}

	@Override
	public void addView(View child,
			android.view.ViewGroup.LayoutParams params) {
		super.addView(child, params);
		updateView(child);
	}

	@Override
	public void addView(View child, int index,
			android.view.ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		updateView(child);
	}

	public void updateView(View view) {
		// setTextSize(float) uses scaled pixels, so the size follows the user's font scale.
		if (view instanceof EditText) {
			((EditText) view).setTextSize(24);
			((EditText) view).setTextColor(Color.BLACK);
		}
	}
}
