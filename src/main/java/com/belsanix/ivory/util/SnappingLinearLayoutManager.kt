package com.belsanix.ivory.util

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.m_2

/**
 * Grid layout manager whose smooth scrolls bring the target item to the start of the list instead
 * of just into view.
 */
class SnappingLinearLayoutManager(context: Context?, spanCount: Int) :
    GridLayoutManager(context, spanCount) {

    override fun h2(recyclerView: RecyclerView, state: RecyclerView.b0_2, position: Int) {
        val smoothScroller = SnapScroller(recyclerView.context)
        smoothScroller.p(position)
        i2(smoothScroller)
    }

    private inner class SnapScroller constructor(
        context: Context?
    ) : m_2(context) {

        // Aligns the target item with the start of the list
        override fun B(): Int {
            return SNAP_TO_START
        }
    }
}
