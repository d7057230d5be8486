/*
 * Stand-in for the DotsIndicator library's SpringDotsIndicator (com.tbuonomo:dotsindicator): the
 * served AAR's POM imports a compose BOM that no registry here serves, so Maven cannot take it.
 * Called members only: one dot a page of the attached pager, the current page's dot drawn solid.
 */
package com.tbuonomo.viewpagerdotsindicator

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2

class SpringDotsIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL
    }

    fun setViewPager(viewPager: ViewPager) {
        showDots(viewPager.adapter?.count ?: 0, viewPager.currentItem)
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) =
                showDots(viewPager.adapter?.count ?: 0, position)
        })
    }

    fun setViewPager2(viewPager2: ViewPager2) {
        showDots(viewPager2.adapter?.itemCount ?: 0, viewPager2.currentItem)
        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) =
                showDots(viewPager2.adapter?.itemCount ?: 0, position)
        })
        viewPager2.adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() =
                showDots(viewPager2.adapter?.itemCount ?: 0, viewPager2.currentItem)
        })
    }

    private fun showDots(count: Int, selected: Int) {
        removeAllViews()
        val size = (8 * resources.displayMetrics.density).toInt()
        for (page in 0 until count) {
            val dot = View(context)
            dot.background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                if (page == selected) setColor(Color.WHITE) else setStroke(size / 4, Color.WHITE)
            }
            addView(dot, LayoutParams(size, size).apply { marginEnd = size / 2 })
        }
    }
}
