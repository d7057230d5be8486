package com.belsanix.trivia.view.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.util.Log
import android.widget.FrameLayout

import app.util.AndroidUtils

/**
 * Hosts a video either clipped to a black circle or scaled up so a 16:9 picture covers the frame;
 * `clipped` picks the mode.
 */
class AlitaVideoView(context: Context?, attributeSet: AttributeSet?) : FrameLayout(context!!, attributeSet) {
    private var paint: Paint? = null
    //creating a Path
    private var path: Path? = null
    //setting up a width and height
    var w: Int = 41
    private var clipped: Boolean = false
    private var scale: Float = 1.0f

    init {
        initCircle()
    }

    private fun updateScale(w: Int, h: Int) {
        val widthToHeightRatio = h.toFloat() / w.toFloat()
        // Scale the view so that a 16:9 video fills it
        scale = if (widthToHeightRatio < 1.7777778f) {
            // Example: 900x1200 gives a ratio of 1.33, below 16/9, so scale = 16*900/9/1200 = 1.33
            // before coerceAtMost.
            16f * w / 9 / height
        } else {
            9f * h / 16 / width
        }
        scale = scale.coerceAtMost(1.2f)
        Log.d("Scale", "" + scale.toString())
        if (!clipped) {
            scaleX = scale
            scaleY = scale
        }
    }

    private fun initCircle() {
        paint = Paint()
        paint!!.isAntiAlias = true
        paint!!.style = Paint.Style.FILL
        paint!!.color = Color.BLACK
        // The path is built once at construction from the initial w; the circle is centred at (w,
        // w) dp with radius w dp, so w=41 gives an 82dp square.
        path = Path()
        path!!.addCircle(
            AndroidUtils.dpToPx(w.toFloat()).toFloat(),
            AndroidUtils.dpToPx(w.toFloat()).toFloat(),
            AndroidUtils.dpToPx(w.toFloat()).toFloat(),
            Path.Direction.CW
        )
    }

    /*
    * draw on canvas overridden method
    */
    override fun dispatchDraw(canvas: Canvas) {
        // The clip must be set before super.dispatchDraw so children are only painted inside the
        // circle, over the black fill.
        if (clipped) {
            canvas.clipPath(path!!)
            canvas.drawCircle(AndroidUtils.dpToPx(w.toFloat()).toFloat(), AndroidUtils.dpToPx(w.toFloat()).toFloat(), AndroidUtils.dpToPx(w.toFloat()).toFloat(), paint!!)
        }
        super.dispatchDraw(canvas)
    }

    /**
     * The circle mode shows content unscaled; leaving it restores the last computed cover scale.
     */
    public fun setPath(property: Boolean) {
        clipped = property
        if (!clipped) {
            scaleX = scale
            scaleY = scale
        } else {
            scaleX = 1.0f
            scaleY = 1.0f
        }
        this.invalidate()
    }

    /*
    * overridden inner function for handling view UI change
     @Param: w-> width of view
     @param: h-> height of view
     @param: oldw->old width of View
     @param: oldh->old height of View
     @return Unit
    *
    */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateScale(w, h)
    }
}
