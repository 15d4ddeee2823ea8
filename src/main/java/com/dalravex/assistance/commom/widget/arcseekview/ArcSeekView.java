/*
 * Draws a 270° temperature arc with a draggable thumb child and turns touches on it into a setting
 * between MIN_DUTY and MAX_DUTY. The value is kept in duty as an offset from 0 to PROCESS, and
 * getDuty and the listener add MIN_DUTY back. onMeasure fits a square of the smaller side, caches
 * the first child as the thumb and derives the arc and dead-zone rectangles. onLayout and the move
 * handler both place the thumb through calculateThumbPosition from duty. A drag must start on the
 * thumb: down selects it, each move maps the touch angle back to an offset and reports
 * onDutyChanging, and up deselects it and reports onDutyChanged.
 */
package com.dalravex.assistance.commom.widget.arcseekview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.util.DensityUtils;

/**
 * The first child must be an ArcSeekViewThumb, because onMeasure and onLayout cast getChildAt(0)
 * to that type.
 */
public class ArcSeekView extends ViewGroup implements View.OnTouchListener {
    // 最高可设温度
    public static final int MAX_DUTY = 35;
    // 最低可设温度
    public static final int MIN_DUTY = 5;
    // 步长
    public static final int PROCESS = MAX_DUTY - MIN_DUTY;

    // 文字默认颜色
    public static final int DEFAULT_TEXT_COLOR = 0xFF326EE9;
    // 进度条默认颜色
    public static final int DEFAULT_PROGRESS_COLOR = 0xFFFF4E00;
    //进度条背景色
    public static final int DEFAULT_PROGRESS_BG_COLOR = Color.WHITE;

    //宽
    int width;
    //高
    int height;

    // 指针控件的宽度的一半
    int thumbWidth;
    // 指针控件的高度的一半
    int thumbHeight;

    // 指针的矩形区域
    RectF thumbRect = new RectF();

    // 当前小手指针的x,y坐标
    float last_x, last_y;

    // 有效触摸区域的边长度
    int sideLength;

    // 角度换算与温度的转换比率
    private final float angleRate = 9F;
    // 数字的大小
    private float textSize;
    //数字颜色
    private int textColor = DEFAULT_TEXT_COLOR;
    //当前数字
    private int duty;
    // 数字画笔
    Paint textPaint;
    // 指针
    ArcSeekViewThumb thumbView;

    // 内环区域，触摸落在此区域内不生效
    RectF invalidArea = new RectF();

    // 当前的监听器
    onDutyChangedListener listener = null;
    /**
     * 弧线画笔
     */
    private Paint arcPaint;
    /**
     * Paints the "-" and "+" signs at the two arc ends, and its colour is set again on every draw
     * from the enabled state.
     */
    private Paint arcSignPaint;
    //宽度
    private float arcWidth;
    /**
     * 弧线矩形
     */
    private RectF arcRectF = new RectF();
    /**
     * 扇形渲染
     */
    SweepGradient mSweepGradient;

    /**
     * 文字符号大小
     */
    private float arcSignTextSize;
    /**
     * 进度背景色
     */
    private int progressBgColor = DEFAULT_PROGRESS_BG_COLOR;
    /**
     * 进度颜色
     */
    private int ProgressColor = DEFAULT_PROGRESS_COLOR;

    /**
     * 触发滑动回调
     */
    public interface onDutyChangedListener {
        /**
         * 值变化过程中的回调
         *
         * @param old     变化前的内部进度值
         * @param newDuty 变化后的温度值
         */
        void onDutyChanging(int old, int newDuty);

        /**
         * 值变化后的回调
         *
         * @param newDuty 最终的温度值
         */
        void onDutyChanged(int newDuty);
    }

    public ArcSeekView(Context context, AttributeSet attr) {
        super(context, attr);
        // drawProgressBar builds a new gradient on every draw, so this one is replaced before it
        // is ever used for the arc.
        mSweepGradient = new SweepGradient(0, 0,
                new int[]{Color.GREEN, Color.YELLOW, Color.RED},
                new float[]{0, 0.5f, 0});

        TypedArray mTypedArray = context.obtainStyledAttributes(attr,
                R.styleable.ArcSeekView);
        // The attribute is read as an offset rather than a temperature, because it goes straight
        // to setDutyInner: 10 means 15 degrees, and anything outside 0..30 leaves the offset at 0.
        int duty = mTypedArray.getInteger(R.styleable.ArcSeekView_duty, 0);
        setDutyInner(duty);
        textColor = mTypedArray.getColor(
                R.styleable.ArcSeekView_textColor, DEFAULT_TEXT_COLOR);
        textSize = mTypedArray.getDimension(
                R.styleable.ArcSeekView_textSize,
                DensityUtils.sp2px(context, 18));
        progressBgColor = mTypedArray.getColor(R.styleable.ArcSeekView_progressBGColor, DEFAULT_PROGRESS_BG_COLOR);
        ProgressColor = mTypedArray.getColor(R.styleable.ArcSeekView_progressColor, DEFAULT_PROGRESS_COLOR);
        mTypedArray.recycle();

        // Runs after the attributes are read, so textPaint gets the styled colour and size instead
        // of the defaults.
        initPaint();
        setOnTouchListener(this);
        // Setting any background, even a fully transparent one, makes the ViewGroup call onDraw,
        // which it skips by default.
        setBackgroundColor(0x00FFFFFF);
    }

    public int getDuty() {
        return duty + MIN_DUTY;
    }

    /**
     * Takes a temperature and clamps it to MIN_DUTY..MAX_DUTY, for example 40 becomes offset 30
     * and 2 becomes offset 0. The thumb is placed in onLayout, so a layout pass is asked for.
     */
    public void setDuty(int duty) {
        duty = duty - MIN_DUTY;
        if (duty < 0 || duty > PROCESS) {
            if (duty < 0) {
                this.duty = 0;
            } else {
                this.duty = PROCESS;
            }
            requestLayout();
            return;
        }

        this.duty = duty;
        requestLayout();
    }

    /**
     * Accepts only offsets already within 0..PROCESS, and silently drops others, such as the 31
     * that angle2percent returns for an angle of 306.
     */
    private void setDutyInner(int duty) {
        if (duty < 0 || duty > PROCESS) {
            return;
        }
        this.duty = duty;
        postInvalidate();
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        postInvalidate();
    }

    public int getTextColor() {
        return textColor;
    }

    public int getProgressBgColor() {
        return progressBgColor;
    }

    public void setProgressBgColor(int progressBgColor) {
        this.progressBgColor = progressBgColor;
        postInvalidate();
    }

    public int getProgressColor() {
        return ProgressColor;
    }

    public void setProgressColor(int progressColor) {
        ProgressColor = progressColor;
        postInvalidate();
    }

    public float getArcWidth() {
        return arcWidth;
    }

    public void setArcWidth(float arcWidth) {
        this.arcWidth = arcWidth;
    }

    private void initPaint() {
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcWidth = DensityUtils.dp2px(getContext(), 10);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(arcWidth);

        arcSignPaint = new Paint();
        arcSignTextSize = DensityUtils.sp2px(getContext(), 46);
        arcSignPaint.setTextSize(arcSignTextSize);
        arcSignPaint.setTypeface(Typeface.DEFAULT_BOLD);
        arcSignPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
    }

    private void drawProgressBar(Canvas canvas) {
        boolean isenabled = isEnabled();
        if (isenabled) {
            // The view is rotated 90° before drawing, so stop 1/8 (45°) lands at 135°, the low end
            // of the arc (green), and stop 7/8 lands at 45°, the high end (red).
            mSweepGradient = new SweepGradient((arcRectF.left + arcRectF.right) / 2,
                    (arcRectF.top + arcRectF.bottom) / 2,
                    new int[]{0xFF18D811, 0xFFFEEB01, 0xFFEA444A},
                    new float[]{1.0f / 8, 2.0f / 5, 7.0f / 8});
        } else {
            mSweepGradient = new SweepGradient((arcRectF.left + arcRectF.right) / 2,
                    (arcRectF.top + arcRectF.bottom) / 2,
                    new int[]{7829368, Color.GRAY},
                    new float[]{0, 1});
        }

        arcPaint.setShader(mSweepGradient);
        canvas.save();
        Matrix mMatrix = new Matrix();
        mMatrix.reset();
        // Moves the arc's centre (half of left+right, half of top+bottom) onto the canvas centre,
        // then turns everything 90° clockwise about that centre.
        mMatrix.postTranslate((canvas.getWidth() - arcRectF.left - arcRectF.right) / 2,
                (canvas.getHeight() - arcRectF.top - arcRectF.bottom) / 2);
        mMatrix.postRotate(90, canvas.getWidth() / 2f, canvas.getHeight() / 2f);
        canvas.setMatrix(mMatrix);
        // Sweeping 270° from 45° and then rotating by 90° gives an arc from 135° (bottom left)
        // over the top to 45° (bottom right), with the gap at the bottom.
        canvas.drawArc(arcRectF, 45, 270, false, arcPaint);//绘制圆弧
        canvas.restore();

        arcSignPaint.setColor(isenabled ? 0xFF18D811 : Color.GRAY);
        // The minus sign sits under the 135° end, where the value is lowest: x is centred with
        // half its measured width and y is pushed one text size below the arc end.
        canvas.drawText(
                "-",
                (float) (width / 2 + ((arcRectF.left + arcRectF.right) / 2 - thumbWidth)
                        * Math.cos(Math.toRadians(135)))
                        - arcSignPaint.measureText("-") / 2,
                (float) (height
                        / 2
                        + ((arcRectF.top + arcRectF.bottom) / 2 - thumbHeight)
                        * Math.sin(Math.toRadians(135))) + arcSignTextSize, arcSignPaint);
        arcSignPaint.setColor(isenabled ? 0xFFEA444A : Color.GRAY);

        // The plus sign is placed the same way under the 45° end, where the value is highest.
        canvas.drawText(
                "+",
                (float) (width / 2 + ((arcRectF.left + arcRectF.right) / 2 - thumbWidth)
                        * Math.cos(Math.toRadians(45)))
                        - arcSignPaint.measureText("+") / 2,
                (float) (height
                        / 2
                        + ((arcRectF.top + arcRectF.bottom) / 2 - thumbHeight)
                        * Math.sin(Math.toRadians(45))) + arcSignTextSize, arcSignPaint);
    }

    private void drawText(Canvas canvas) {
        // Integer percentage of the range, for example offset 15 gives 1500 / 30 = 50.
        String text = duty * 100 / PROCESS + "%℃";
        // measure text width
        float textwidth = textPaint.measureText(text);
        canvas.drawText(text,
                width / 2f - textwidth / 2f,
                height / 2f,
                textPaint);
    }

    protected void onDraw(Canvas canvas) {
        drawProgressBar(canvas);
    }

    // 测量
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 测量子控件
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // 使用长和宽最小值
        sideLength = heightSize > widthSize ? widthSize : heightSize;
        // 设置自己的大小
        width = sideLength;
        // When wider than tall, 30 px are added below the square, and the vertical centres used by
        // the thumb and by getAngle shift by 15 px.
        height = widthSize > heightSize ? sideLength + 30 : sideLength;
        setMeasuredDimension(width, height);

        // 获得指针图标大小
        if (thumbView == null) {
            // Half sizes are read only on the first measure, after measureChildren has given the
            // thumb its size.
            thumbView = (ArcSeekViewThumb) getChildAt(0);
            thumbWidth = thumbView.getMeasuredWidth() / 2;
            thumbHeight = thumbView.getMeasuredHeight() / 2;
        }

        // The arc is inset by the thumb's half size, so a thumb centred on the arc stays inside
        // the view. The dead zone below is inset a further sideLength/5 at the sides and bottom
        // and sideLength/4 at the top.
        arcRectF.set(thumbWidth, thumbHeight, sideLength
                - thumbWidth, sideLength
                - thumbHeight);

        // 内环
        invalidArea.set(arcRectF.left + sideLength / 5f, arcRectF.top
                + sideLength / 4f, arcRectF.right - sideLength / 5f,
                arcRectF.bottom - sideLength / 5f);
    }

    // 设置控件位于屏幕的位置
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        // Any exception here, such as having no child, is printed, and the thumb stays where it
        // was last laid out.
        try {
            if (thumbView == null) {
                thumbView = (ArcSeekViewThumb) getChildAt(0);
                thumbWidth = thumbView.getMeasuredWidth() / 2;
                thumbHeight = thumbView.getMeasuredHeight() / 2;
            }

            calculateThumbPosition();
            thumbView.layout((int) thumbRect.left, (int) thumbRect.top,
                    (int) thumbRect.right, (int) thumbRect.bottom);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 获得当前位置的角度
    private double getAngle(double x, double y) {

        x = x - (width / 2d);
        // Flips y so that upward is positive, giving ordinary math angles counter-clockwise from
        // the right: a point directly above the centre gives 90.
        y = height - y - (height / 2d);

        switch (getQuadrant(x, y)) {
            case 1:
                return Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;

            case 2:
            case 3:
                // asin only covers -90..90, so on the left half the angle is mirrored: a point
                // level with the centre on the left gives 180 - 0 = 180.
                return 180 - (Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI);

            case 4:
                // asin is negative below the axis on the right, so adding 360 keeps the result
                // within 270..360.
                return 360 + Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;

            default:
                // ignore, won't happen
                return 0;
        }

    }

    private static int getQuadrant(double x, double y) {
        if (x >= 0) {
            return y >= 0 ? 1 : 4;
        } else {
            return y >= 0 ? 2 : 3;
        }
    }

    /***
     * 圆点滑动角度转进度 ，135度-405度
     *
     * @param angle 滑动角度
     * @return 进度值，角度落在弧线缺口内时返回 -1
     */
    private int angle2percent(double angle) {
        // Math angles between 225 and 305 are the bottom gap of the arc, which maps to no value.
        if (angle < 305 && angle > 225) {
            return -1;
        }
        // Measures the clockwise distance from the low end at 225: 180 gives 45, 90 gives 135, and
        // 315 becomes -45, which gives 270.
        double a = Math.abs((angle > 225 ? angle - 360 : angle) - 225);

        // Nine degrees per step truncated, so 270 gives 30 and 135 gives 15.
        return (int) (a / 9f);
    }


    // 根据duty反算指针位置
    private void calculateThumbPosition() {
        // Nine degrees per step spread over 270°, in screen angles where y points down: offset 0
        // gives 135 (bottom left), 15 gives 270 (top), and 30 gives 405.
        double angle = duty * angleRate + 135; // 得到当前位置的角度 135 -405
        // For example, 405 wraps to 45 (bottom right); cos and sin would give the same point
        // without the wrap.
        if (angle > 360) {
            angle = angle - 360;
        }
        // left+right adds up to sideLength, so the radius is sideLength/2 - thumbWidth, the arc's
        // own radius, and left/top are the thumb's centre.
        float left = (float) (width / 2 + ((arcRectF.left + arcRectF.right) / 2 - thumbWidth)
                * Math.cos(Math.toRadians(angle)));
        float top = (float) (height / 2 + ((arcRectF.top + arcRectF.bottom) / 2 - thumbHeight)
                * Math.sin(Math.toRadians(angle)));

        thumbRect.left = left - thumbWidth;
        thumbRect.top = top - thumbHeight;
        thumbRect.right = left + thumbWidth;
        thumbRect.bottom = top + thumbHeight;

    }

    // UP事件需要判断和action down一样需要选中小手
    public boolean onTouch(View v, MotionEvent event) {

        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // Only a press that lands on the thumb starts a drag, and moves are ignored until
                // then.
                if (thumbRect.contains((int) x, (int) y)) {
                    thumbView.setSelected(true);
                    last_x = x;
                    last_y = y;
                }

                break;

            case MotionEvent.ACTION_MOVE:
                // 触摸落在内环区域时忽略
                if (invalidArea.contains(x, y)) {
                    return true;
                }

                if (!thumbView.isSelected()) {
                    return true;
                }

                int oldDuty = duty;
                // This local shadows the field, so this.duty below is the stored offset.
                int duty = angle2percent(getAngle(x, y));
                // A move into the gap, or one that jumps 5 steps or more (for example from 3 to
                // 10), leaves the offset as it is. The stored offset is reset only when it is
                // outside 0..PROCESS.
                if (duty == -1 || Math.abs(duty - this.duty) >= 5) {
                    if (this.duty < 0) {
                        setDutyInner(0);
                    } else if (this.duty > PROCESS) {
                        setDutyInner(PROCESS);
                    }
                } else {
                    setDutyInner(duty);
                }

                // Nothing changed, so the thumb is not laid out again and no callback fires.
                if (this.duty == oldDuty) {
                    return true;
                }

                last_x = x;
                last_y = y;
                // Moves the thumb straight away, without waiting for a layout pass.
                calculateThumbPosition();
                thumbView.layout((int) thumbRect.left,
                        (int) thumbRect.top, (int) thumbRect.right,
                        (int) thumbRect.bottom);
                if (listener != null) {
                    // The first argument is the raw offset and the second is the temperature, so 3
                    // to 4 is reported as (3, 9).
                    listener.onDutyChanging(oldDuty, this.duty + MIN_DUTY);
                }

                break;

            case MotionEvent.ACTION_UP:

                // The final value is reported only when the gesture began on the thumb.
                if (thumbView.isSelected()) {
                    thumbView.setSelected(false);
                    if (listener != null) {
                        listener.onDutyChanged(this.duty + MIN_DUTY);
                    }
                }
                break;
        }
        // Returning true consumes every event, so the later events of the gesture keep arriving
        // here.
        return true;

    }

    public void setOnDutyChangedListener(onDutyChangedListener listener) {
        this.listener = listener;
    }

    /***
     * 最大温度值
     */
    public int getMaxDuty() {
        return MAX_DUTY;
    }
}
