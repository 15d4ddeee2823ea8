/*
 * Prepares a ring from a stroke width and colour, using half the view width as both centre
 * coordinates, so the ring is centred only in a square view.
 */
package com.dalravex.assistance.commom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RoundBtn extends View{
	private Paint paint;
	/** 圆圈颜色 **/
	private int roundColor;

	/** 圆圈宽度 **/
	private float roundWidth;


	public RoundBtn(Context context) {
		super(context);
		paint = new Paint();
	}

	public RoundBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
	}
	
	public RoundBtn(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		int centre = getWidth()/2; //获取圆心的x坐标
		// The radius is pulled in by half the stroke so the stroke stays inside the view: a width
		// of 100 and roundWidth of 10 give centre 50, radius 45 and bounds from 5 to 95.
		int radius = (int) (centre - roundWidth/2); //圆环的半径
		RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);  //用来定义的圆弧的形状和大小的界限
		
        paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        paint.setColor(roundColor);  //设置圆环的颜色
	}
		
}
