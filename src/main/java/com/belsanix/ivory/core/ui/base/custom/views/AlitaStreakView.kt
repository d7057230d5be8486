package com.belsanix.ivory.core.ui.base.custom.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

/**
 * The week of the daily streak as a row of days: the days done are filled, and while today's card
 * is still to claim, today's day is ringed.
 */
class AlitaStreakView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    var currentStreak = 0
        private set
    var maxStreak = 7
        private set
    var todayClaimed = true
        private set

    private val done = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(255, 200, 30) }
    private val open = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(90, 90, 110) }
    private val today = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 3 * resources.displayMetrics.density
    }

    /** Shows current of max days done; claimed tells whether today's card is already claimed. */
    fun updateStreak(current: Int, max: Int, claimed: Boolean) {
        maxStreak = if (max > 0) max else 7
        currentStreak = current.coerceIn(0, maxStreak)
        todayClaimed = claimed
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val slot = width.toFloat() / maxStreak
        val radius = min(slot, height.toFloat()) / 2 * 0.7f
        for (day in 0 until maxStreak) {
            val cx = slot * day + slot / 2
            val cy = height / 2f
            canvas.drawCircle(cx, cy, radius, if (day < currentStreak) done else open)
            if (!todayClaimed && day == currentStreak) canvas.drawCircle(cx, cy, radius, today)
        }
    }
}
