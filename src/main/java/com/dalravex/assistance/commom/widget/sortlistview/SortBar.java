/*
 * A vertical index strip that draws its letters in equal-height cells and maps a finger's y
 * position to one of them. setList_letters sorts and stores the letters, and onDraw paints them
 * with the chosen one highlighted. dispatchTouchEvent updates choose, notifies the listener and
 * shows the letter in an optional dialog TextView until the finger lifts.
 */
package com.dalravex.assistance.commom.widget.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

/**
 * 排序条
 */
public class SortBar extends View {
	private List<String> list_letters;// 首字母列表
	/**
	 * The index of the highlighted letter, or -1 when no finger is down.
	 */
	private int choose = -1;
	private Paint paint;
	private TextView tvDialog;
	private OnTouchLetterChangeListener letterChangeListener;// 触摸条监听

	public void setTvDialog(TextView mTextDialog) { this.tvDialog = mTextDialog; }
	public SortBar(Context context) { super(context); paint = new Paint(); }
	public SortBar(Context context, AttributeSet attrs) { super(context, attrs); paint = new Paint(); }
	public SortBar(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); paint = new Paint(); }

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		if (list_letters == null || list_letters.size() == 0) return;
		// Integer division, so any leftover height stays empty below the last cell; e.g. 700 px
		// over 27 letters gives 25 px cells and 25 px unused.
		int cellHeight = height / list_letters.size();
		for (int i = 0; i < list_letters.size(); i++) {
			paint.setAntiAlias(true);
			paint.setColor(Color.parseColor("#336598"));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setTextSize(33);
			if(i == choose) {
				paint.setColor(Color.parseColor("#3399ff"));
				paint.setFakeBoldText(true);
			}
			// Centres the text horizontally; yPos is the text baseline, placed at the middle of
			// cell i.
			float xPos = width / 2 - paint.measureText(list_letters.get(i)) / 2;
			float yPos = cellHeight * i + cellHeight / 2;
			canvas.drawText(list_letters.get(i), xPos, yPos, paint);
			// Reset after each letter so the highlight colour and fake bold do not carry over to
			// the next letter.
			paint.reset();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (list_letters == null || list_letters.size() == 0) return super.dispatchTouchEvent(event);
		final float y = event.getY();
		final int oldChoose = choose;
		// Example: y = 130 in a 700 px view with 27 letters gives 130 / 700 * 27 = 5.01, so index
		// 5; y at or below the bottom edge gives an index past the end, which the check below
		// rejects.
		int position = (int) (y / getHeight() * list_letters.size());// 触摸点对应的字母下标
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// Lifting the finger clears the highlight and hides the dialog.
			setBackgroundColor(0);// 透明
			choose = -1;
			invalidate();
			if (tvDialog != null) tvDialog.setVisibility(View.INVISIBLE);
			break;
		default:
			// Only a change of letter fires the listener, so moving within one cell does not
			// repeat the callback.
			if (oldChoose != position && position >= 0 && position < list_letters.size()) {// 同时对当前Y轴坐标允许范围做限制，否则抛出IndexOutOfBounds异常
				if (letterChangeListener != null) letterChangeListener.onTouchLetterChange(list_letters.get(position));
				if (tvDialog != null) {
					tvDialog.setText(list_letters.get(position));
					tvDialog.setVisibility(View.VISIBLE);
				}
				choose = position;
				invalidate();
			}
			break;
		}
		// Returning true consumes every event while letters exist, so the strip keeps receiving
		// the move and up events of a gesture.
		return true;
	}

	/**
	 * Set字符列表
	 * @param letters 字符列表
	 */
	public void setList_letters(List<String> letters) {
		if (letters == null) return;
		// Sorts the caller's list in place with "#" last, so the drawn order matches the adapter's
		// sections.
		Collections.sort(letters, new LetterComparator());
		this.list_letters = letters;
		invalidate();
	}

	/**
	 * 定制化监听器
	 */
	public interface OnTouchLetterChangeListener{
		public void onTouchLetterChange(String s);
	}
	
	public void setOnTouchLetterChangeListener(OnTouchLetterChangeListener listener){
		// A null listener is ignored, and the previous one is kept.
		if (listener != null) letterChangeListener = listener;
	}
}
