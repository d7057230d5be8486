package com.obvirix.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.GridLayoutAnimationController;

/**
 * {@link RecyclerView} that supplies grid layout animation parameters when laid out by a {@link GridLayoutManager}.
 */
public class GridRecyclerView extends RecyclerView {
    public GridRecyclerView(Context context) {
        super(context);
    }

    public GridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void attachLayoutAnimationParameters(View child, ViewGroup.LayoutParams params, int index, int count) {
        final LayoutManager lm = this.getLayoutManager();
        // Grid parameters are supplied only with an adapter and a GridLayoutManager; otherwise the
        // default parameters apply.
        if ((this.getAdapter() != null) && (lm instanceof GridLayoutManager)) {

            GridLayoutAnimationController.AnimationParameters animationParameters = (GridLayoutAnimationController.AnimationParameters) params.layoutAnimationParameters;
            if (animationParameters == null) {
                animationParameters = new GridLayoutAnimationController.AnimationParameters();
                params.layoutAnimationParameters = animationParameters;
            }

            animationParameters.count = count;
            animationParameters.index = index;
            animationParameters.columnsCount = ((GridLayoutManager) lm).getSpanCount();
            // Rounded up: 10 items in 3 columns give 4 rows, the last one partly filled.
            animationParameters.rowsCount = (count + animationParameters.columnsCount - 1) / animationParameters.columnsCount;

            // Positions count from the end, so the last item lands in the last row and column.
            // With 10 items, 3 columns and 4 rows, index 9 gets row 3, column 2, and index 0 gets
            // row 0, column 2. Span sizes are not considered.
            final int invertedIndex = count - 1 - index;
            animationParameters.column = animationParameters.columnsCount - 1 - (invertedIndex % animationParameters.columnsCount);
            animationParameters.row = animationParameters.rowsCount - 1 - invertedIndex / animationParameters.columnsCount;
        } else {
            super.attachLayoutAnimationParameters(child, params, index, count);
        }
    }
}
