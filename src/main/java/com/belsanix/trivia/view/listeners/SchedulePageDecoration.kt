package com.belsanix.trivia.view.listeners

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util.dpToPx

/** Keeps the contest cards of the schedule pager apart, so that the neighbouring cards show at its sides. */
class SchedulePageDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = 80.dpToPx()
        outRect.right = 80.dpToPx()
    }
}
