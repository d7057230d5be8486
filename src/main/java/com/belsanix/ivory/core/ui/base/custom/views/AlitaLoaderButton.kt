/*
 * A FrameLayout button that swaps between a centered label and a small indeterminate spinner, and
 * becomes square while loading. Inflation builds both children and starts in the text state with
 * the default style. Every click switches to loading and disables the view, so callers must call
 * showTextState to restore it. The first laid-out width is remembered so the text state can
 * restore it after loading has overwritten the width.
 */
package com.belsanix.ivory.core.ui.base.custom.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.util.getColorRes
import app.util.setGone
import app.util.setVisible
import com.belsanix.ivory.core.R

class AlitaLoaderButton(private val mContext: Context, attributeSet: AttributeSet?) :
    FrameLayout(
        mContext, attributeSet
    ) {

    private val textView: TextView = TextView(mContext)
    private val progressBar: ProgressBar =
        ProgressBar(mContext, null, android.R.attr.progressBarStyleSmall)
    /**
     * Zero means no width has been captured yet; it is set once, from the first layout with a
     * nonzero width, and is never updated after that.
     */
    private var cachedWidth: Int = 0

    /**
     * Read from the text attribute at construction and copied into the label only in
     * onFinishInflate, so later assignments do not change the label that is shown.
     */
    var text: String = ""

    init {
        if (attributeSet != null) {
            val a = context.obtainStyledAttributes(attributeSet, R.styleable.AlitaLoaderButton)
            text = a.getString(R.styleable.AlitaLoaderButton_text) ?: ""
            a.recycle()
        }
    }

    fun showTextState() {
        // Before the first layout there is no saved width, so the current layout width is left
        // unchanged.
        if (cachedWidth != 0) {
            with(layoutParams) {
                if (this != null) {
                    width = cachedWidth
                    layoutParams = this
                }
            }
        }
        isEnabled = true
        progressBar.setGone()
        textView.setVisible()
    }

    fun showLoadingState() {
        // Shrinks the button to a square around the progress indicator
        with(layoutParams) {
            if (this != null) {
                width = height
                layoutParams = this
            }
        }
        textView.setGone()
        progressBar.setVisible()
    }

    fun applyDefaultStyle() {
        isEnabled = true
        setBackgroundResource(R.drawable.primary_button_bg)
        textView.setTextColor(mContext.getColorRes(R.color.white))
        progressBar.indeterminateTintList =
            ColorStateList.valueOf(ContextCompat.getColor(context, android.R.color.white))
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        if (listener == null) return super.setOnClickListener(null)
        // The caller's listener runs before the loading state, and the disabled view then ignores
        // clicks until showTextState enables it again.
        super.setOnClickListener { view ->
            listener?.onClick(view)
            showLoadingState()
            isEnabled = false
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        val params = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.CENTER
        textView.layoutParams = params
        progressBar.layoutParams = params
        textView.text = text
        progressBar.isIndeterminate = true

        // The spinner is added first, so the label draws above it; both share one centered
        // wrap-content params object.
        addView(progressBar)
        addView(textView)
        showTextState()
        applyDefaultStyle()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (cachedWidth == 0) {
            cachedWidth = width
        }
    }
}
