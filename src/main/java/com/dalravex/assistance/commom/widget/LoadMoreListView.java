/*
 * Extends ListView to ask a listener for more rows when the user stops scrolling with the last row
 * visible, showing a text footer while loading. The view listens to its own scroll: onScroll
 * records positions, and onScrollStateChanged checks them at idle. onScrollStateChanged also tells
 * an optional OnSwipeIsValid whether the list is at its top. isLoading blocks repeat requests
 * until the caller calls loadComplete, which removes the footer. isLoadMore, read from the layout
 * attributes, turns the feature off.
 */
package com.dalravex.assistance.commom.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalravex.assistance.R;
import com.dalravex.assistance_core.utils.LogUtil;

/**
 * 加载更多ListView
 *
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    private int lastVisibleItem;//最后可见的Item
    private int totalItemCount;//Item总数
    private OnLoadListener listener;
    private TextView footView;
    private boolean isLoading = false;
    /**
     * When false, reaching the bottom never triggers loadMore.
     */
    private boolean isLoadMore = true;
    private OnSwipeIsValid onSwipeIsValid;

    public LoadMoreListView(Context context) {
        super(context);
        initView(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadMoreListView);
        // Index 0 is the first attribute of the LoadMoreListView styleable; it defaults to true.
        isLoadMore = typedArray.getBoolean(0, true);
        typedArray.recycle();
    }

    /**
     * 初始化底部控件
     */
    private void initView(final Context context) {
        footView = new TextView(context);
        // The footer is 90 px tall, white (-1 as ARGB), and hidden until a load starts.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 90);
        footView.setBackgroundColor(-1);
        footView.setLayoutParams(params);
        footView.setGravity(Gravity.CENTER);
        footView.setVisibility(GONE);
        setOnScrollListener(this);
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A load in progress is not started again.
                if (isLoading) return;
                listener.loadMore();
                footView.setText("加载中...");
            }
        });
    }

    /**
     * 判断ListView 状态
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // Pull-to-refresh is allowed only when the first row sits at or below the top padding,
        // meaning the list is scrolled fully up.
        if (onSwipeIsValid != null && getChildCount() > 0 && getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop()) {
            onSwipeIsValid.setSwipeEnabledTrue();
        } else if (onSwipeIsValid != null) {
            onSwipeIsValid.setSwipeEnabledFalse();
        }
        LogUtil.e("lastVisibleItem=", lastVisibleItem + "");
        LogUtil.e("totalItemCount=", totalItemCount + "");
        // Both values come from onScroll; equality means the last adapter position, footer
        // included, is on screen. Example: 20 items, first visible 15 and 5 visible give 19 and
        // 19.
        if (totalItemCount == lastVisibleItem && scrollState == SCROLL_STATE_IDLE) {
            if (!isLoading && isLoadMore) {
                if (listener != null) {
                    // Set before loadMore so that a synchronous load or a second idle event cannot
                    // start another request; loadComplete clears it.
                    isLoading = true;
                    addFooterView(footView);
                    listener.loadMore();
                    footView.setVisibility(VISIBLE);
                    footView.setText("加载中...");
                    LogUtil.e("onScrollStateChanged", "onScrollStateChanged");
                }
            }
        }
    }

    /**
     * 获取 Item总数和最后可见Item
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Both are stored as zero-based last indexes so they can be compared directly.
        this.totalItemCount = totalItemCount - 1;
        this.lastVisibleItem = firstVisibleItem + visibleItemCount - 1;

    }

    /**
     * 设置Parent 是否可以拦截滑动
     *
     * @param enable enable=true 可以滑动 false 不可以滑动
     */
    public void setParentScrollable(boolean enable) {
        // True lets the parent intercept again; false asks it not to.
        getParent().requestDisallowInterceptTouchEvent(!enable);
    }


    /**
     * 加载更多 加载结束
     */
    public void loadComplete() {
        // Must be called after each load, or no further loads start.
        isLoading = false;
        footView.setVisibility(GONE);
        removeFooterView(footView);
    }

    /**
     * 更多加载监听器
     */
    public interface OnLoadListener {
        void loadMore();
    }

    /**
     * 设置监听器
     */
    public void setOnLoadListener(OnLoadListener listener) {
        this.listener = listener;
    }


    //判断是否可以下拉刷新

    public interface OnSwipeIsValid {
        void setSwipeEnabledFalse();

        void setSwipeEnabledTrue();
    }

    public void setSwipeIsVaildListenr(OnSwipeIsValid onSwipeIsValid) {
        this.onSwipeIsValid = onSwipeIsValid;
    }
}
