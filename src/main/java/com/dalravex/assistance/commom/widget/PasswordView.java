/*
 * A six-digit PIN entry view: six TextViews show the entered digits and a GridView acts as a
 * 12-key keypad. Each key press maps by position into valueList, where positions 0 to 8 hold 1 to
 * 9, position 9 is a blank disabled key, position 10 holds 0 and position 11 is backspace.
 * currentIndex points at the last filled box (-1 when empty) and equals the password length minus
 * one; the press handler and cleanPassword both keep it that way. When the sixth box becomes
 * visible, the OnInputFinishListener fires.
 */
package com.dalravex.assistance.commom.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalravex.assistance.R;

import java.util.ArrayList;
import java.util.List;

public class PasswordView extends LinearLayout {

	private TextView[] imgs;// 显示数据的图片
	private List<String> valueList;
	private StringBuffer password = new StringBuffer();// 保存输入的数字
	/**
	 * -1 means nothing has been entered; 5 means all six boxes are filled.
	 */
	private int currentIndex = -1;// 保存当前输入到那个图片了
	private GridView gridView; // 键盘

	public PasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public PasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PasswordView(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * 初始化界面
	 */
	private void initView(Context context) {
		View view = View.inflate(context, R.layout.passwordview, null);
		gridView = (GridView) view.findViewById(R.id.password_keyboard);

		initList(view);

		final KeyboardAdapter adapter = new KeyboardAdapter(context);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Digits are positions 0 to 8 and 10; position 9 is the blank key, which is
				// skipped here and also disabled in the adapter.
				if (position < 11 && position != 9) { // 点击0~9按钮
					// A digit is added only while fewer than six are stored; at currentIndex 5 a
					// digit press changes nothing.
					if (currentIndex >= -1 && currentIndex < 5) {
						currentIndex++;
						imgs[currentIndex].setVisibility(VISIBLE);
						imgs[currentIndex].setText(valueList.get(position));
						password = password.append(valueList.get(position));
					}

					// This check runs on every digit press, so once all six boxes are shown, each
					// further digit press calls inputFinish again.
					if (imgs[5].getVisibility() == VISIBLE) {
						if (onInputFinishListener != null) {
							onInputFinishListener.inputFinish();
						}
					}
				} else { // 点击退格键
					if (position == 11) {
						// Runs only when at least one digit exists: at currentIndex 0 the test is
						// -1 >= -1, so the first box is cleared and the index returns to -1.
						if (currentIndex - 1 >= -1) {
							imgs[currentIndex].setVisibility(INVISIBLE);
							password.deleteCharAt(currentIndex);
							currentIndex--;
						}

					}
				}
			}
		});
		addView(view);
	}

	/**
	 * 添加数据
	 */
	private void initList(View view) {
		imgs = new TextView[6];

		imgs[0] = (TextView) view.findViewById(R.id.img_zero);
		imgs[1] = (TextView) view.findViewById(R.id.img_one);
		imgs[2] = (TextView) view.findViewById(R.id.img_two);
		imgs[3] = (TextView) view.findViewById(R.id.img_three);
		imgs[4] = (TextView) view.findViewById(R.id.img_four);
		imgs[5] = (TextView) view.findViewById(R.id.img_five);

		valueList = new ArrayList<String>();
		// Builds the key labels in grid order: 1 to 9, a blank, 0, then the backspace label.
		for (int i = 1; i < 10; i++) {
			valueList.add(String.valueOf(i));
		}
		valueList.add("");
		valueList.add(String.valueOf(0));
		valueList.add("<<");
	}

	/**
	 * 返回输入的密码
	 */
	public String getPassword() {
		return password.toString();
	}

	/**
	 * 清除密码
	 */
	public void cleanPassword() {
		password.setLength(0);
		currentIndex = -1;

		for (int i = 0; i < imgs.length; i++) {
			imgs[i].setText("");
			imgs[i].setVisibility(INVISIBLE);
			imgs[i].setInputType(InputType.TYPE_NULL);
		}
	}

	// ------------------------------------------- 内部类
	/**
	 * 密码键盘适配器
	 */
	class KeyboardAdapter extends BaseAdapter {
		private Context context;
		private int width;
		private int height;

		public KeyboardAdapter(Context context) {
			this.context = context;
			// 获取屏幕信息
			Activity activity = (Activity) context;
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Each key is a third of the screen width and an eleventh of the screen height; on a
			// 1080 x 1920 screen that is 360 x 174 px.
			width = dm.widthPixels / 3;
			height = dm.heightPixels / 11;
		}

		@Override
		public int getCount() {
			return valueList.size();
		}

		@Override
		public Object getItem(int position) {
			return valueList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_password_keyboard, null);

				LayoutParams params = new LayoutParams(width, height);
				holder.btnKey = (TextView) convertView.findViewById(R.id.btn_key);
				holder.btnKey.setLayoutParams(params);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.btnKey.setText(valueList.get(position));
			// The blank key at position 9 gets a white background and is disabled so that it
			// cannot be pressed.
			if (position == 9) {
				holder.btnKey.setBackgroundColor(Color.WHITE);
				holder.btnKey.setEnabled(false);
			}
			return convertView;
		}

		class ViewHolder {
			TextView btnKey;
		}

	}

	public interface OnInputFinishListener {
		/** 密码输入完成后的回调方法 */
		void inputFinish();
	}

	private OnInputFinishListener onInputFinishListener;

	public void setOnInputFinishListener(OnInputFinishListener o) {
		this.onInputFinishListener = o;
	}

}
