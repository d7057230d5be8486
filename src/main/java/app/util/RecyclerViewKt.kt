/*
 * Registers one TouchDirectionListener instance as both the item-touch and scroll listener of a
 * RecyclerView.
 */
package app.util

import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.attachScrollTracker() {
    val tracker = TouchDirectionListener()
    this.addOnItemTouchListener(tracker)
    this.addOnScrollListener(tracker)
}
