/*
 * Grid layout manager whose smoothScrollToPosition uses its own scroller. A programmatic smooth
 * scroll therefore ends with the target item aligned to the top of the list, not just brought into
 * view.
 */
package com.belsanix.ivory.util

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSmoothScroller

class SnappingLinearLayoutManager(context: Context?, spanCount: Int) :
    GridLayoutManager(context, spanCount) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        // A new scroller is made for each call, and its target must be set before
        // startSmoothScroll.
        val smoothScroller = SnapScroller(recyclerView.context)
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }

    private inner class SnapScroller constructor(
        context: Context?
    ) : LinearSmoothScroller(context) {

        // Aligns the target item with the start of the list
        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }
    }
}
