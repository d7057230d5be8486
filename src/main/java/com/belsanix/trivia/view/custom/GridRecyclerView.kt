/*
 * Fills grid layout-animation parameters for each child when a GridLayoutManager is set, so a grid
 * layout animation can stagger items by row and column. Other layout managers get RecyclerView's
 * default parameters.
 */
package com.belsanix.trivia.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.GridLayoutAnimationController

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridRecyclerView : RecyclerView {

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!,  attrs) {}

    override fun attachLayoutAnimationParameters(
            child: View, params: ViewGroup.LayoutParams,
            index: Int, count: Int) {

        val layoutManagerP = layoutManager

        if (adapter != null && layoutManagerP is GridLayoutManager) {

            // Assumes the params already hold grid animation parameters; the cast throws on
            // missing or other ones.
            val animationParams =
                params.layoutAnimationParameters as GridLayoutAnimationController.AnimationParameters

            animationParams.count = count
            animationParams.index = index

            val columns = layoutManagerP.spanCount
            animationParams.columnsCount = columns
            // Rounded up: 10 items in 3 columns give 4 rows, the last one partly filled.
            animationParams.rowsCount = (count + columns - 1) / columns

            // Cells are placed counting back from the last item, so the last row is full and any
            // short row sits at the top, right-aligned. With 10 items in 3 columns, index 9 is row
            // 3 column 2 and index 0 is row 0 column 2.
            val invertedIndex = count - 1 - index
            animationParams.column = columns - 1 - invertedIndex % columns
            animationParams.row = animationParams.rowsCount - 1 - invertedIndex / columns

        } else {
            super.attachLayoutAnimationParameters(child, params, index, count)
        }
    }
}
