package com.dalravex.assistance.commom.widget.recyclerviewindicator;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.View;

/**
 * Snaps a horizontal grid of row × column cells per page to whole pages: a page is as wide as the
 * RecyclerView.
 */
public class GridPagerSnapHelper extends SnapHelper {
    private int row = 1;
    private int column = 1;
    private RecyclerView recyclerView;

    public GridPagerSnapHelper setRow(int row) {
        this.row = row;
        return this;
    }

    public GridPagerSnapHelper setColumn(int column) {
        this.column = column;
        return this;
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        this.recyclerView = recyclerView;
        super.attachToRecyclerView(recyclerView);
    }

    private int page(int position) {
        return position / (row * column);
    }

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int pageStart = page(layoutManager.getPosition(targetView)) * recyclerView.getWidth();
        return new int[]{pageStart - recyclerView.computeHorizontalScrollOffset(), 0};
    }

    /** The first shown cell of the page nearest to the scroll position. */
    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (recyclerView.getWidth() == 0) return null;
        int nearest = Math.round((float) recyclerView.computeHorizontalScrollOffset() / recyclerView.getWidth());
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            if (page(layoutManager.getPosition(child)) == nearest) return child;
        }
        return null;
    }

    /** A fling goes one page on from the page shown first, in the fling's direction. */
    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (recyclerView.getWidth() == 0 || layoutManager.getItemCount() == 0) return RecyclerView.NO_POSITION;
        int page = recyclerView.computeHorizontalScrollOffset() / recyclerView.getWidth() + (velocityX > 0 ? 1 : 0);
        int last = page(layoutManager.getItemCount() - 1);
        return Math.max(0, Math.min(page, last)) * row * column;
    }
}
