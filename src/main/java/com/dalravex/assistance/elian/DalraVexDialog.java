/*
 * Replaces the stock AlertDialog look with the inflated layout_dialog view. Title, message, icon,
 * custom content and up to three buttons are routed into child views looked up by id in that one
 * view. The layout is inflated in the constructor through create(), so every setter works before
 * show(); onCreate() later installs it as the content view. All three buttons share one
 * in-progress flag that keeps their listeners from running nested. Nothing here dismisses the
 * dialog, so listeners must do that themselves.
 */
package com.dalravex.assistance.elian;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalravex.assistance.R;

public class DalraVexDialog extends AlertDialog {
	private View mView;
	private Object mTag;
	/**
	 * Chosen at construction; when true, setView() gives the custom view wrap-content width
	 * instead of filling the row.
	 */
	private Boolean mIsWapcontent = false;
	/**
	 * Shared by all three button handlers and set while any listener runs, so a click on another
	 * button during that call is ignored.
	 */
	private Boolean isButtonRun = false;

	public DalraVexDialog(Context context) {
		super(context, R.style.DalraVex_Theme_Dialog);
		create();
	}

	public DalraVexDialog(Context context, Boolean wapContent) {
		super(context, R.style.DalraVex_Theme_Dialog);
		mIsWapcontent = wapContent;
		create();
	}

	@Override
	public void create() {
		mView = getLayoutInflater().inflate(R.layout.layout_dialog, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mView);
		// Clearing these flags lets views placed in the dialog, such as an EditText passed to
		// setView(), take focus and work with the soft keyboard.
		getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
	}

	@Override
	public void setButton(CharSequence text,
			final android.content.DialogInterface.OnClickListener listener) {
		TextView btnOk = (TextView) mView.findViewById(R.id.ok);
		btnOk.setVisibility(View.VISIBLE);
		btnOk.setText(text);
		// With a null listener the button is still shown with its text but gets no click handler,
		// so tapping it does nothing.
		if (listener != null){
			btnOk.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!isButtonRun) {
						isButtonRun = true;
						listener.onClick(DalraVexDialog.this, Dialog.BUTTON_POSITIVE);
						isButtonRun = false;
					}					
				}
			});
		}
		btnOk.setFocusable(true);
	}


	@Override
	public void setButton2(CharSequence text,
			final android.content.DialogInterface.OnClickListener listener) {
		TextView btnNo = (TextView) mView.findViewById(R.id.close);
		btnNo.setVisibility(View.VISIBLE);
		btnNo.setText(text);
		if (listener != null)
			btnNo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!isButtonRun) {
						isButtonRun = true;
						listener.onClick(DalraVexDialog.this, Dialog.BUTTON_NEGATIVE);
						isButtonRun = false;
					}					
				}
			});
		btnNo.setFocusable(true);
		btnNo.findFocus();
	}

	@Override
	public void setButton3(CharSequence text,
			final android.content.DialogInterface.OnClickListener listener) {
		TextView btnNo = (TextView) mView.findViewById(R.id.custom);
		btnNo.setVisibility(View.VISIBLE);
		btnNo.setText(text);
		if (listener != null)
			btnNo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!isButtonRun) {
						isButtonRun = true;
						listener.onClick(DalraVexDialog.this,
								Dialog.BUTTON_NEUTRAL);
						isButtonRun = false;
					}
					
				}
			});
	}

	/**
	 * The argument is a drawable resource id drawn left of the button text; the zeros leave the
	 * other three sides without a drawable.
	 */
	public void setButton3Icon(int smsnew) {
		TextView btnNo = (TextView) mView.findViewById(R.id.custom);
		btnNo.setVisibility(View.VISIBLE);
		btnNo.setCompoundDrawablesWithIntrinsicBounds(smsnew, 0, 0, 0);

	}

	@Override
	public void setTitle(CharSequence text) {
		((TextView) mView.findViewById(R.id.zyt_dialog_title)).setText(text);
	}

	@Override
	public void setTitle(int resId) {
		((TextView) mView.findViewById(R.id.zyt_dialog_title))
				.setText(resId);

	}

	@Override
	public void show() {
		super.show();
		// The root container is only made visible after the window itself has been shown.
		mView.findViewById(R.id.dialog).setVisibility(View.VISIBLE);
	}

	@Override
	public void setMessage(CharSequence message) {
		TextView content = (TextView) mView
				.findViewById(R.id.zyt_dialog_message);
		if (content != null) {
			content.setVisibility(View.VISIBLE);
			content.setText(message);
		}

	}

	@Override
	public void setView(View v) {
		// A null view is ignored and leaves the current content in place. Otherwise earlier
		// children are removed first, so the content area holds exactly one custom view.
		if (v != null) {
			LinearLayout content = (LinearLayout) mView
					.findViewById(R.id.zyt_dialog_content);
			content.removeAllViews();
			content.removeAllViewsInLayout();
			if (mIsWapcontent)
				content.addView(v, new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

			else {
				content.addView(v, new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			}
			content.findFocus();
		}
	}

	@Override
	public ListView getListView() {
		LinearLayout content = (LinearLayout) mView
				.findViewById(R.id.zyt_dialog_content);
		View v = null;
		// Only a ListView passed in through setView() is found here; if the content area is empty
		// or its first child is anything else, null is returned.
		if (content.getChildAt(0) instanceof ListView) {
			v = content.getChildAt(0);
		}
		if (v == null)
			return null;

		return (ListView) v;
	}

	@Override
	public void setIcon(Drawable icon) {
		ImageView icon_view = (ImageView) mView
				.findViewById(R.id.zyt_dialog_image);
		icon_view.setImageDrawable(icon);
		icon_view.setVisibility(View.VISIBLE);
	}

	@Override
	public void setIcon(int iconId) {
		ImageView icon_view = (ImageView) mView
				.findViewById(R.id.zyt_dialog_image);
		icon_view.setImageResource(iconId);
		icon_view.setVisibility(View.VISIBLE);
	}

	public View getButtonView(int which) {
		View buttonView = null;
		// Any value besides positive and negative, such as BUTTON_NEUTRAL, maps to the custom
		// button.
		if (which == Dialog.BUTTON_POSITIVE) {
			buttonView = mView.findViewById(R.id.ok);
		} else if (which == Dialog.BUTTON_NEGATIVE) {
			buttonView = mView.findViewById(R.id.close);
		} else {
			buttonView = mView.findViewById(R.id.custom);
		}
		return buttonView;
	}

	/**
	 * Holds a caller-owned object; the dialog never reads it itself.
	 */
	public Object getTag() {
		return mTag;
	}

	public void setTag(Object tag) {
		mTag = tag;
	}

}
