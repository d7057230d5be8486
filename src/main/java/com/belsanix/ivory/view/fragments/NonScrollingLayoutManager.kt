/*
 * Horizontal, non-reversed linear layout manager whose scroll checks both return false, so
 * RecyclerView does not scroll it along either axis.
 */
package com.belsanix.ivory.view.fragments

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

internal class NonScrollingLayoutManager(context: Context?) :
    LinearLayoutManager(context, HORIZONTAL, false) {
    override fun canScrollVertically(): Boolean = false

    override fun canScrollHorizontally(): Boolean = false
}
