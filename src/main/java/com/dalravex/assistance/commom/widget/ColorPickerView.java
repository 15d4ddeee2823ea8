/*
 * Draws a square color picker made of a center disc showing the chosen color, a hue ring around
 * it, and an outer 270-degree saturation band with an arrow marking the current saturation. The
 * chosen color lives in colorHSV, which drawing, touch handling, the setters and the saved state
 * all share. onLayout derives every radius from the width and builds the band's path.
 * drawSatBitmap then paints that band for the current hue into a cached bitmap, which onDraw
 * copies each frame. A touch picks an area on down, updates hue or saturation on down and move,
 * and reports the color to the listener on up.
 */
package com.dalravex.assistance.commom.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A view which allows a user to select a color.
 */
public class ColorPickerView extends View {
    /**
     * Percentages of the view width, converted to pixels in onLayout.
     */
    private final int paramviewPadding = 2, paramInnerPadding = 2, paramOuterPadding = 3, paramHueWidth = 25, paramSaturationWidth = 3, paramArrowSize = 6;
    /**
     * Touch areas chosen on ACTION_DOWN from the distance to the center; MOVE events keep updating
     * the same area even if the finger leaves it.
     */
    private final int MOTION_AREA_HUE = 0, MOTION_AREA_SAT = 1, MOTION_AREA_CENTER = 2;
    /**
     * Set when a touch starts inside the hue ring's hole; on ACTION_UP it forces saturation to 0.
     */
    private boolean mIsSelectCenter = false;
    private OnColorChangedListener mListener;
    private Paint mPainter = null;
    /**
     * Current color as HSV: hue in degrees, saturation 0..1, value always 1; starts as white.
     */
    private float[] colorHSV = new float[]{0f, 0f, 1f};
    private int currentMotionArea = MOTION_AREA_HUE;
    private RectF innerSaturationRect;
    private int hueRingCenterRadius;
    private int innerPadding;
    private int outerPadding;
    private int hueWidth;
    private int innerSaturationRadius;
    private int innerHueRingRadius;
    private int curColorRadius;
    private int arrowSize;
    private RectF outerSaturationRect;
    private int outerSaturationRadius;
    private int saturationWidth;
    private int outerHueRingRadius;
    private int viewPadding;

    public interface OnColorChangedListener {
        /**
         * @param hue       色相0~360
         * @param sat       饱和度0~100
         * @param intensity 目前本类未暴露该差量的设置,参数永远传100
         */
        void onColorChanged(float hue, float sat, int intensity);
    }

    public ColorPickerView(Context context) {
        super(context);
        init();
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public OnColorChangedListener getListener() {
        return mListener;
    }

    public void setColorChangedListener(OnColorChangedListener listener) {
        this.mListener = listener;
    }

    private Path saturationPath;
    private Path curSaturationArrowPath;

    private void init() {
        mPainter = new Paint();
        mPainter.setAntiAlias(true);//设置画笔抗锯齿
        saturationPath = new Path();
        curSaturationArrowPath = new Path();
        outerSaturationRect = new RectF();
        innerSaturationRect = new RectF();
    }

    //确保控件宽高相同，取最小的。
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int min = Math.min(width, height);

        setMeasuredDimension(MeasureSpec.makeMeasureSpec(min, widthMode), MeasureSpec.makeMeasureSpec(min, heightMode));
    }

    /**
     * Cached saturation band for the current hue, the size of the view; rebuilt by drawSatBitmap
     * and drawn unchanged by onDraw.
     */
    private Bitmap satBitmap = null;

    //当前色相下的饱和度带的位图绘制，只随Hue调整才需要绘制
    private void drawSatBitmap() {
        // Before the first layout the width is 0 and no bitmap can be created; onLayout calls this
        // again once sizes are known.
        if (getWidth() <= 0)
            return;
        // The old bitmap is recycled before it is replaced, since this runs on every hue change,
        // including each move over the hue ring.
        if (satBitmap != null)
            satBitmap.recycle();
        satBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(satBitmap);
        float shaderHSV[] = new float[]{colorHSV[0], 1f, 1f};
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        int colors[] = new int[3];
        colors[0] = Color.HSVToColor(shaderHSV);//arc左边是当前色相
        colors[1] = Color.WHITE;//白色即饱和度为0
        colors[2] = Color.HSVToColor(shaderHSV);
        // Stops at 0, 0.25 and 1 put full hue at the sweep start, white a quarter turn later, then
        // a ramp back to full hue over the last 270 degrees, which is where the band lies.
        SweepGradient sweepGradient = new SweepGradient(cx, cy, colors, new float[]{0, 0.25f, 1f});
        mPainter.reset();
        mPainter.setAntiAlias(true);
        mPainter.setStyle(Paint.Style.FILL_AND_STROKE);
        mPainter.setShader(sweepGradient);
        canvas.translate(cx, cy);
        // The path's gap spans 0..90 degrees; rotating by 45 moves it to 45..135, centered below
        // the middle, and moves the gradient's white stop to 135 degrees, the band's start.
        canvas.rotate(45);//绕中心旋转45度
        canvas.translate(-cx, -cy);
        canvas.drawPath(saturationPath, mPainter);//饱和度调整区域->绘制到bitmap
    }

    //控件大小位置初始化
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            // Paths and rects are recreated, so the arcs built below start from empty paths.
            init();
            int w = right - left;
            int cx = w / 2;
            int cy = (bottom - top) / 2;
            // Example with width 400: paddings 8 and 12, arrow 24, hue width 100; the radii are
            // then 168 and 156 for the band, 144 to 44 for the hue ring with stroke center 94, and
            // 36 for the center disc.
            innerPadding = w * paramInnerPadding / 100;
            outerPadding = w * paramOuterPadding / 100;
            viewPadding = innerPadding;
            arrowSize = paramArrowSize * w / 100;
            hueWidth = paramHueWidth * w / 100;
            saturationWidth = outerPadding;
            // Radii step inward from the edge; reserving viewPadding and arrowSize leaves room for
            // the arrow, which is drawn outside the band.
            outerSaturationRadius = cx - viewPadding - arrowSize;
            innerSaturationRadius = outerSaturationRadius - saturationWidth;
            outerHueRingRadius = innerSaturationRadius - outerPadding;
            innerHueRingRadius = outerHueRingRadius - hueWidth;
            hueRingCenterRadius = outerHueRingRadius - hueWidth / 2;
            curColorRadius = innerHueRingRadius - innerPadding;

            outerSaturationRect.set(cx - outerSaturationRadius, cy - outerSaturationRadius, cx + outerSaturationRadius, cy + outerSaturationRadius);
            innerSaturationRect.set(cx - innerSaturationRadius, cy - innerSaturationRadius, cx + innerSaturationRadius, cy + innerSaturationRadius);
            saturationPath.reset();
            // The outer arc runs clockwise from the bottom (90 degrees) through left and top to
            // the right, and the inner arc returns from right to bottom, closing a 270-degree band
            // with the lower-right quadrant open.
            saturationPath.arcTo(outerSaturationRect, 90, 270);
            saturationPath.arcTo(innerSaturationRect, 0, -270);

            updateSaturationArrowPath();
            drawSatBitmap();
        }
    }

    //饱和度调整的小箭头
    private void updateSaturationArrowPath() {
        curSaturationArrowPath.reset();
        // Triangle with its tip at the origin and its base arrowSize further out, so after
        // rotation the tip points toward the center.
        curSaturationArrowPath.moveTo(0, 0);
        curSaturationArrowPath.lineTo(arrowSize, 0.5f * arrowSize);
        curSaturationArrowPath.lineTo(arrowSize, -0.5f * arrowSize);
        curSaturationArrowPath.close();
    }

    //总绘制函数
    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters: the hue dot is drawn after the ring and the arrow last, so each sits on
        // top.
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        drawCurColorCircle(canvas, cx, cy);
        drawHueRing(canvas, cx, cy);
        drawSaturationArc(canvas, cx, cy);
        drawCurHuePoint(canvas, cx, cy);
        drawCurSaturationArrow(canvas);
    }

    //绘制中间的用户当前选定颜色
    private void drawCurColorCircle(Canvas canvas, int cx, int cy) {
        canvas.save();
        mPainter.reset();
        mPainter.setAntiAlias(true);
        mPainter.setColor(Color.HSVToColor(colorHSV));
        canvas.drawCircle(cx, cy, curColorRadius, mPainter);
        canvas.restore();
    }

    //绘制色相范围大环
    private void drawHueRing(Canvas canvas, int cx, int cy) {
        canvas.save();
        int[] mHueBarColors = new int[13];
        float[] h = new float[]{0f, 1f, 1f};
        for (int i = 0; i < mHueBarColors.length; i++) {
            // Stop i lies at screen angle i*30, so the ring shows hue a+180 at angle a; touch and
            // dot code use the same offset. For example, the right side shows 180 (cyan) and the
            // left side 0 (red).
            h[0] = (i * 30 + 180) % 360;//时钟色环
            mHueBarColors[i] = Color.HSVToColor(h); //颜色数组
        }
        mHueBarColors[12] = mHueBarColors[0];//最后一个色相=第一个色相
        SweepGradient sweepGradient = new SweepGradient(cx, cy, mHueBarColors, null);
        mPainter.reset();
        mPainter.setStyle(Paint.Style.STROKE);
        mPainter.setAntiAlias(true);
        mPainter.setStrokeWidth(hueWidth);
        mPainter.setShader(sweepGradient);
        // A stroke of width hueWidth centered on hueRingCenterRadius covers exactly
        // innerHueRingRadius to outerHueRingRadius, the range that touch handling treats as the
        // hue ring.
        canvas.drawOval(
                new RectF(cx - hueRingCenterRadius, cy - hueRingCenterRadius, cx + hueRingCenterRadius, cy + hueRingCenterRadius), mPainter);
        canvas.restore();
    }

    //绘制饱和度条，直接使用已绘制好的位图
    private void drawSaturationArc(Canvas canvas, int cx, int cy) {
        canvas.save();
        mPainter.reset();
        mPainter.setAntiAlias(true);
        if (satBitmap != null)
            canvas.drawBitmap(satBitmap, 0, 0, mPainter);
        canvas.restore();
    }

    //在色相环上绘制表示当前色相位置的小圆点
    private void drawCurHuePoint(Canvas canvas, int cx, int cy) {
        canvas.save();
        mPainter.reset();
        mPainter.setStyle(Paint.Style.FILL_AND_STROKE);
        mPainter.setStrokeWidth(2);
        mPainter.setARGB(200, 0xFF, 0xFF, 0xFF);
        mPainter.setAntiAlias(true);
        float currentHueAngle = (float) Math.toRadians(colorHSV[0]);
        // Negating cos and sin places the dot at angle h+180, where the ring shows hue h.
        int x0 = (int) (Math.cos(currentHueAngle) * (-1) * hueRingCenterRadius) + cx;
        int y0 = (int) (Math.sin(currentHueAngle) * (-1) * hueRingCenterRadius) + cy;
        // Dot diameter is 15% of the hue ring's outer radius, e.g. 21.6 px for radius 144;
        // subtracting half of it centers the dot on the point.
        float rectLW = outerHueRingRadius * 0.15f;
        float rectLWHalf = rectLW / 2f;
        x0 = (int) (x0 - rectLWHalf);
        y0 = (int) (y0 - rectLWHalf);
        canvas.drawOval(new RectF(x0, y0, x0 + rectLW, y0 + rectLW), mPainter);
        canvas.restore();
    }

    //绘制饱和度调整的小箭头
    private void drawCurSaturationArrow(Canvas canvas) {
        canvas.save();
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        //饱和度0~1对应-225°~45°
        float lineAngle = -135 - 90 + 270 * colorHSV[1];
        canvas.translate(cx, cy);//translate(dx,dt)才是平移函数
        canvas.rotate(lineAngle);//rotate是旋转函数
        // Moves the origin just outside the band's outer edge along the rotated axis, where the
        // arrow tip sits.
        canvas.translate(outerSaturationRadius + paramOuterPadding, 0);
        updateSaturationArrowPath();
        //绘制箭头边框
        {
            // Outline first, fill second, so the fill covers the inner half of the stroke.
            mPainter.reset();
            mPainter.setAntiAlias(true);
            mPainter.setStyle(Paint.Style.STROKE);
            mPainter.setStrokeJoin(Paint.Join.MITER);
            mPainter.setARGB(150, 0, 0, 0);
            mPainter.setStrokeWidth(2f);
            canvas.drawPath(curSaturationArrowPath, mPainter);
        }
        //用当前颜色填充箭头
        {
            mPainter.reset();
            mPainter.setAntiAlias(true);
            mPainter.setStyle(Paint.Style.FILL);
            mPainter.setColor(Color.HSVToColor(colorHSV));
            canvas.drawPath(curSaturationArrowPath, mPainter);
        }
        canvas.restore();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Offsets from the view center; d is the distance that decides the touch area.
        int cx = x - getWidth() / 2;
        int cy = y - getHeight() / 2;
        double d = Math.sqrt(cx * cx + cy * cy);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // With the width-400 example, d in 44..144 is hue, above 144 is saturation
                // (corners beyond the band included), and below 44 is the center disc.
                if (d >= innerHueRingRadius && d <= outerHueRingRadius)//如果在色相大条区域
                    currentMotionArea = MOTION_AREA_HUE;
                else if (d > outerHueRingRadius)//如果在外围饱和度区域
                    currentMotionArea = MOTION_AREA_SAT;
                else if (d < innerHueRingRadius) {
                    currentMotionArea = MOTION_AREA_CENTER;//触摸区域在色相环内圈
                    mIsSelectCenter = true;
                }
                break;
            // Move falls through to the update below, using the area fixed on down.
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                // Tapping the center resets saturation to 0, which gives white because value stays
                // 1.
                if (mIsSelectCenter)
                    colorHSV[1] = 0f;
                mIsSelectCenter = false;
                if (mListener != null) {
                    // The listener fires only on up, with saturation scaled to 0..100 and
                    // intensity always 100.
                    mListener.onColorChanged(colorHSV[0], colorHSV[1] * 100f, 100);
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
        //按下和移动时按触摸区域更新色相或饱和度
        if (currentMotionArea == MOTION_AREA_HUE) {
            mIsSelectCenter = false;
            // Uses the same offset as the ring: screen angle a in -180..180 becomes hue 180+a,
            // truncated to whole degrees; a touch to the left gives 360, one to the right gives
            // 180.
            colorHSV[0] = (int) (180 + Math.toDegrees(Math.atan2(cy, cx)));
            // Band colors depend on hue, so the cached bitmap is rebuilt here.
            drawSatBitmap();
        } else if (currentMotionArea == MOTION_AREA_SAT) {//只能在>outside-hue环外围触发
            mIsSelectCenter = false;
            // The angle becomes a fraction of a turn, -0.5..0.5; adding 0.625 maps the band start
            // (135 degrees) to 1.0, later treated as gap and giving 0, and the band end (45
            // degrees) to 0.75.
            double atan2_135 = Math.atan2(cy, cx) / (Math.PI * 2);
            double sat = atan2_135 + 225 / 360.0;//角度占整圈的比例，偏移到饱和度条起点
            // Wraps values above one turn; e.g. 180 degrees gives 1.125, wrapped to 0.125, which
            // becomes saturation 0.167.
            if (sat > 1)
                sat -= 1;
            // Touches in the gap half nearer the band start (90..135 degrees) give 0; the other
            // half (45..90) scales above 1 and is clamped to 1 below.
            if (sat > 315 / 360.0)//超过0.875即饱和度条的开口处，饱和度为0
                sat = 0;
            else//映射为绘制用的饱和度
                sat = sat * 4.0 / 3.0;
            float fixedSat = (float) Math.max(0, Math.min(1, sat));
            colorHSV[1] = fixedSat;
        }
        invalidate();
        return true;
    }

    /**
     * 提供外围调整颜色和饱和度值的函数
     *
     * @param h 色相
     * @param s 饱和度
     */
    public void setHSVColor(float h, float s) {
        // s is on the 0..100 scale the listener reports; hue is taken as given, in degrees. No
        // listener call is made.
        colorHSV[0] = h;
        colorHSV[1] = s / 100f;
        drawSatBitmap();
        invalidate();
    }

    /**
     * 提供外围返回选择的颜色的函数
     */
    public float[] getHSVColor() {
        // Returns a new array with saturation back on the 0..100 scale; the value component is not
        // included.
        return new float[]
                {colorHSV[0], colorHSV[1] * 100};
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle instanceState = new Bundle();
        // The clone keeps saved state from changing with later touches; the keys must match those
        // read in onRestoreInstanceState.
        instanceState.putFloatArray("color", colorHSV.clone());
        instanceState.putParcelable("super", super.onSaveInstanceState());
        return instanceState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle son = (Bundle) state;
            // Replaces the whole color array with the saved copy.
            colorHSV = son.getFloatArray("color");
            super.onRestoreInstanceState(son.getParcelable("super"));
        } else {
            super.onRestoreInstanceState(state);
        }
    }
}
