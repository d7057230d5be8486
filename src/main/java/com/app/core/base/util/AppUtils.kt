package com.app.core.base.util

import android.content.Context
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import java.util.Locale

object AppUtils {
    fun show(view: View) { view.visibility = View.VISIBLE }

    fun hide(view: View) { view.visibility = View.GONE }

    fun isVisible(view: View) = view.visibility == View.VISIBLE

    fun isGone(view: View) = view.visibility == View.GONE

    fun getColorCompat(context: Context, @ColorRes colorRes: Int) = ContextCompat.getColor(context, colorRes)

    fun now() = System.currentTimeMillis()

    fun nowMillis() = now()

    /** 950 stays "950", 1500 gives "1.5K", 2300000 gives "2.3M". */
    fun formatCount(count: Int): String = when {
        count >= 1_000_000 -> String.format(Locale.ENGLISH, "%.1fM", count / 1_000_000.0)
        count >= 1_000 -> String.format(Locale.ENGLISH, "%.1fK", count / 1_000.0)
        else -> count.toString()
    }
}
