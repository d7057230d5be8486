package com.belsanix.ivory.core.ui.base.custom.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.max
import kotlin.math.min

/**
 * A cover over the card's reward that the finger scratches away. Once enough of it is scratched
 * the cover goes and the listener hears that the card is revealed.
 */
class AlitaScratchCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface RevealListener {
        fun onRevealed(scratchCardView: AlitaScratchCard)
        fun onRevealPercentChanged(scratchCardView: AlitaScratchCard?, visiblePercent: Float)
    }

    private var listener: RevealListener? = null
    private var cover: Bitmap? = null
    private var coverCanvas: Canvas? = null
    private val brushRadius = 24f * resources.displayMetrics.density
    private val erase = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    // The scratched share is counted on a grid of cells: a cell is scratched once the brush covers its centre.
    private val cells = BooleanArray(GRID * GRID)
    private var revealed = false

    fun setRevealListener(listener: RevealListener) {
        this.listener = listener
    }

    fun isRevealed() = revealed

    /** Frees the cover's bitmap. */
    fun release() {
        cover?.recycle()
        cover = null
        coverCanvas = null
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        release()
        if (w > 0 && h > 0 && !revealed) {
            cover = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).also {
                coverCanvas = Canvas(it).apply { drawColor(COVER_COLOR) }
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        cover?.let { canvas.drawBitmap(it, 0f, 0f, null) }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (revealed || width == 0 || height == 0) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                scratch(event.x, event.y)
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    private fun scratch(x: Float, y: Float) {
        coverCanvas?.drawCircle(x, y, brushRadius, erase)
        val cellW = width.toFloat() / GRID
        val cellH = height.toFloat() / GRID
        for (row in max(0, ((y - brushRadius) / cellH).toInt())..min(GRID - 1, ((y + brushRadius) / cellH).toInt())) {
            for (col in max(0, ((x - brushRadius) / cellW).toInt())..min(GRID - 1, ((x + brushRadius) / cellW).toInt())) {
                val dx = (col + 0.5f) * cellW - x
                val dy = (row + 0.5f) * cellH - y
                if (dx * dx + dy * dy <= brushRadius * brushRadius) cells[row * GRID + col] = true
            }
        }
        invalidate()
        val percent = cells.count { it } * 100f / cells.size
        listener?.onRevealPercentChanged(this, percent)
        if (percent >= REVEAL_PERCENT) {
            revealed = true
            release()
            invalidate()
            listener?.onRevealed(this)
        }
    }

    private companion object {
        const val GRID = 20
        const val REVEAL_PERCENT = 50f
        val COVER_COLOR = Color.rgb(192, 192, 192)
    }
}
