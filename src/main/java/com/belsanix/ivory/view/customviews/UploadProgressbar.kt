/*
 * A horizontal progress bar drawn from a rounded layer drawable whose background and progress
 * layers are tinted in code. The constructor first reads whether the progress layer is a
 * ScaleDrawable, then loads the layer drawable and colors it with the default gray and blue. The
 * flag must be read before applyColors runs, because applyColors uses it to choose the cast.
 */
package com.belsanix.ivory.view.customviews

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ScaleDrawable
import android.util.AttributeSet
import android.widget.ProgressBar
import androidx.annotation.ColorInt
import androidx.core.content.res.ResourcesCompat
import com.belsanix.ivory.R

class UploadProgressbar(context: Context, attrs: AttributeSet) : ProgressBar(context, attrs) {

    @ColorInt private var backgroundColor = Color.GRAY
    @ColorInt private var progressColor = Color.BLUE
    private var useScaleDrawable = true

    init {
        initAttributes(context, attrs)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet) {
        readUseScaleDrawable(context, attrs)
        val layerDrawable = ResourcesCompat.getDrawable(resources, R.drawable.rounded_progress_bar_horizontal, null)
        progressDrawable = layerDrawable
        applyColors(backgroundColor, progressColor)
    }

    private fun applyColors(@ColorInt backColor: Int, @ColorInt progressColor: Int) {
        val progressDrawable = progressDrawable as LayerDrawable
        // These casts throw ClassCastException if the drawable's layers are not of the expected
        // types.
        val backgroundDrawable = progressDrawable.findDrawableByLayerId(android.R.id.background) as GradientDrawable
        backgroundDrawable.setColor(backColor)
        // A ScaleDrawable has its inner GradientDrawable recolored directly. A ClipDrawable is
        // tinted with a multiply filter instead, which blends with the layer's own color rather
        // than replacing it.
        if (useScaleDrawable) {
            val progress = progressDrawable.findDrawableByLayerId(android.R.id.progress) as ScaleDrawable
            val progressGradientDrawable = progress.drawable as GradientDrawable
            progressGradientDrawable.setColor(progressColor)
            this.progressDrawable = progressDrawable
        } else {
            val progress = progressDrawable.findDrawableByLayerId(android.R.id.progress) as ClipDrawable
            progress.setColorFilter(progressColor, PorterDuff.Mode.MULTIPLY)
            this.progressDrawable = progressDrawable
        }
    }

    private fun readUseScaleDrawable(context: Context, attrs: AttributeSet) {
        // Index 1 of R.styleable.RoundedHorizontalProgress
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundedHorizontalProgress)
        // When the attribute is absent this defaults to true, the same as the field's initial
        // value.
        useScaleDrawable = typedArray.getBoolean(1, true)
        typedArray.recycle()
    }
}
