/*
 * Shows an error state with an optional title, description and retry button. The constructor
 * inflates the binding into this layout and reads four styled attributes into the public
 * properties. onFinishInflate then copies them into the views once, and a retry click is passed to
 * whichever listener is set when it happens.
 */
package com.belsanix.ivory.view.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.binding.RewardsErrorStateBinding
import com.belsanix.ivory.R
import app.util.setVisibleOrGone

class AlitaErrorView(context: Context, attributeSet: AttributeSet) :
    RelativeLayout(context, attributeSet) {

    private val binding: RewardsErrorStateBinding

    var title = ""
    var subtitle = ""
    var showRetryButton = false
    var buttonText = "Refresh"

    init {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = RewardsErrorStateBinding
            .inflate(layoutInflater, this, true)

        // Attribute indices within R.styleable.AlitaErrorView
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.AlitaErrorView)
        // The numeric indices follow the attribute order of the generated styleable array, so
        // adding or reordering attributes there changes which value each read returns.
        title = typedArray.getString(3) ?: ""
        subtitle = typedArray.getString(1) ?: ""
        buttonText = typedArray.getString(0) ?: ""
        showRetryButton = typedArray.getBoolean(2, false)
        // The TypedArray goes back to the shared pool here and must not be read afterwards.
        typedArray.recycle()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // updateViews runs only here, so changing title, subtitle or the button fields after
        // inflation does not reach the views.
        updateViews()
    }

    private fun updateViews() {
        binding.apply {
            titleText.let {
                // An empty title hides the text view instead of showing a blank line.
                it.setVisibleOrGone(title != "")
                it.text = title
            }

            descriptionText.let {
                it.setVisibleOrGone(subtitle != "")
                it.text = subtitle
            }

            btnRefresh.apply {
                setVisibleOrGone(showRetryButton)
                text = buttonText
                setOnClickListener {
                    onRetryClick(it)
                }
            }
        }
    }

    private fun onRetryClick(it: View) {
        // The listener is read at click time, so it can be set after inflation; with none set the
        // click does nothing.
        alitaErrorViewListener?.onRetry()
    }

    var alitaErrorViewListener: AlitaErrorViewListener? = null

    fun setListener(alitaErrorViewListener: AlitaErrorViewListener) {
        this.alitaErrorViewListener = alitaErrorViewListener
    }

    interface AlitaErrorViewListener {
        fun onRetry()
    }
}
