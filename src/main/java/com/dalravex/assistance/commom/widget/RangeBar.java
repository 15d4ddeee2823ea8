/*
 * A slider drawn entirely from bitmaps: a background, a thumb in normal and pressed form, and a
 * line image tiled from the left up to the thumb. The integer mValue counts steps of proportion =
 * (background width - thumb width) / mLengthValue, and mSelectBitmap_left is the thumb's x
 * position in pixels. Dragging moves the pixel position freely; releasing snaps it to the nearest
 * step, updates mValue and calls the listener. setValue goes the other way, turning a value into a
 * position through flushState.
 */
package com.dalravex.assistance.commom.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dalravex.assistance.R;

public class RangeBar extends View{

    private Paint mPaint;
    private OnRangeBarChangeListener mListener ;

    /** RangeBar 背景 */
    private Bitmap mBackgroundBitmap;
    /** 选区背景 */
    private Bitmap mSelectBitmap;
    /** 按下状态 背景 */
    private Bitmap mPressedBitmap;
    /** 分割线 */
    private Bitmap mLineBitmap;
    /** 选区开始位置像素 */
    private float mSelectBitmap_left ;

    /** 被选中数值 */
    private int mValue = 0;
    /** 总分段数 */
    private int mLengthValue = 10 ;

    /** 是否点击 */
    private boolean ispressed;

    /** 第一次点击的x坐标 */
    private int firstX ;
    /** 最后移动的坐标 */
    private int lastX ;

    /** 是否是按下状态 */
    private boolean isDown = false ;

    public RangeBar(Context context) {
        super(context);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public RangeBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    /**
     * 读取自定义属性
     */
    private void init(final Context context,AttributeSet attrs){
        // getIndexCount covers only the attributes present in the XML, so each fallback image
        // applies only when its attribute is given without a usable resource id.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.RangeBar);
        int count = typedArray.getIndexCount();
        for(int i = 0 ;i<count ; i++){
            int attr = typedArray.getIndex(i);
            if(attr == R.styleable.RangeBar_background_id){
                int res= typedArray.getResourceId(attr,-1);
                if(res == -1){
                    res = R.mipmap.windows_background_image;
                }
                mBackgroundBitmap = BitmapFactory.decodeResource(getResources(),res);
            }else if(attr == R.styleable.RangeBar_value){
                int res= typedArray.getInt(attr,0);
                mValue = res;
            }else if(attr == R.styleable.RangeBar_length_value){
                mLengthValue = typedArray.getInt(attr,10);
            }else if(attr == R.styleable.RangeBar_select_id){
                int res= typedArray.getResourceId(attr,-1);
                if(res == -1){
                    res = R.mipmap.select_image;
                }
                mSelectBitmap = BitmapFactory.decodeResource(getResources(),res);
            }else if(attr == R.styleable.RangeBar_pressed_id){
                int res= typedArray.getResourceId(attr,-1);
                if(res == -1){
                    res = R.mipmap.pressed_image;
                }
                mPressedBitmap = BitmapFactory.decodeResource(getResources(),res);
            }else if(attr == R.styleable.RangeBar_line_id){
                int res= typedArray.getResourceId(attr,-1);
                if(res == -1){
                    res = R.mipmap.line_image;
                }
                mLineBitmap = BitmapFactory.decodeResource(getResources(),res);
            }
        }
        typedArray.recycle();
        initView();
    }

    /** 初始化界面 */
    private void initView(){
        mPaint = new Paint();
        mPaint.setAntiAlias(true);  //抗锯齿
        flushState();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(mBackgroundBitmap,0,0,mPaint);
        // Tiles start a quarter of the thumb width in and repeat up to the thumb: with a thumb
        // width of 100, a left of 150 and a line width of 10, the loop runs while i < 17.5,
        // drawing 18 tiles.
        for(int i = 0 ;i < (mSelectBitmap_left+mPressedBitmap.getWidth()/4)/mLineBitmap.getWidth() ;i++){
            canvas.drawBitmap(mLineBitmap,i*mLineBitmap.getWidth()+mPressedBitmap.getWidth()/4,0,mPaint);
        }
        if(isDown){
            canvas.drawBitmap(mPressedBitmap,mSelectBitmap_left,0,mPaint);
        }else{
            canvas.drawBitmap(mSelectBitmap,mSelectBitmap_left,0,mPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view is always exactly the size of the background bitmap, whatever measure specs the
        // parent passes.
        setMeasuredDimension(mBackgroundBitmap.getWidth(), mBackgroundBitmap.getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Stops parent views from intercepting mid-gesture; returning true below keeps MOVE and UP
        // events coming here.
        getParent().requestDisallowInterceptTouchEvent(true);
        switch (event.getAction()) {
            // 当触屏开始时
            case MotionEvent.ACTION_DOWN:{
                // 记录按下的位置
                firstX = (int) event.getX() ;
                lastX = firstX ;
                // A touch grabs the thumb only within 50 px either side of its left edge.
                if (firstX > mSelectBitmap_left-50 && firstX < mSelectBitmap_left +50) {
                    ispressed = true;
                }

                isDown = true ;
            }
            break;
            // 当触屏离开时，对齐到最近的分段
            case MotionEvent.ACTION_UP:{
                // Snaps to the nearest step: with a background of 600, a thumb of 100 and 10
                // steps, proportion is 50, so a left of 170 gives 3.9, which truncates to 3, and
                // the thumb moves to 150. This runs on every release, even when the touch did not
                // grab the thumb.
                float proportion = (0f+mBackgroundBitmap.getWidth()-(0f+mPressedBitmap.getWidth()))/(0f+mLengthValue);
                float sub = mSelectBitmap_left/proportion+0.5f ;
                mValue = (int)sub;
                mSelectBitmap_left = proportion*mValue;
                if(mListener != null){
                    mListener.onValueListener(this,mValue);
                }

                isDown = false ;
            }
            break;
            // 当触屏移动时
            case MotionEvent.ACTION_MOVE:
                // Movement starts only once the finger is more than 5 px from where it went down;
                // after that, the thumb follows each delta since the previous event.
                if (Math.abs(event.getX() - firstX)>5 && ispressed) {
                    int office = (int) (event.getX() -lastX );
                    lastX = (int) event.getX() ;
                    mSelectBitmap_left+=office;
                }
                break;
        }
        // A redraw is requested only for touches that grabbed the thumb, and the grab ends once
        // the finger is up.
        if (ispressed) {
            // 刷新界面
            flushView();
            if(!isDown){
                ispressed = false;
            }
        }
        return true;
    }

    private void flushView(){
        float end = mBackgroundBitmap.getWidth()-mPressedBitmap.getWidth();
        // Clamps the thumb to [0, background width - thumb width] so that it never runs past
        // either end.
        mSelectBitmap_left = mSelectBitmap_left > 0 ? mSelectBitmap_left : 0 ;
        mSelectBitmap_left = mSelectBitmap_left < end ?mSelectBitmap_left  : end ;
        invalidate();
    }

    private void flushState(){
        float proportion = (0f+mBackgroundBitmap.getWidth()-(0f+mPressedBitmap.getWidth()))/(0f+mLengthValue);
        mSelectBitmap_left = mValue*proportion;
        flushView();
    }

    /**
     * mValue is stored as given and only the drawn position is clamped, so getValue reports an
     * out-of-range value back unchanged.
     */
    public void setValue(int value) {
        mValue = value;
        flushState();
    }

    /**
     * 获取当前选中值
     */
    public int getValue(){
        return mValue;
    }

    /**
     * 设置范围变动监听器
     */
    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener){
        mListener = listener;
    }

    /**
     * RangeBar 拖动监听器
     */
    public interface OnRangeBarChangeListener {
        /**
         * 当选中值改变时
         */
        void onValueListener(RangeBar bar,int value);
        
    }
}
