/*
 * An AppCompatTextView that adds full-length underlining, switching between bold and normal
 * typefaces, and debounced click handling. Underlining can come from an XML attribute or from
 * setUnderline. It works by replacing the text with a SpannableString, so it applies only to the
 * current text; text set later through the plain text setter is not underlined by this class.
 * Clicks pass through a wrapper that logs them and drops any that follow an accepted click too
 * closely.
 */
package com.belsanix.ivory.core.ui.base.custom.views

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatTextView
import app.share.sheet.TypewriterTicker
import app.util.logMessage
import androidx.core.content.ContextCompat
import com.belsanix.ivory.core.R

class AlitaTextView(context: Context, attrs: AttributeSet) : AppCompatTextView(context, attrs) {

    private var shadowShader: Shader? = null
    /**
     * Time of the last accepted click, from SystemClock.elapsedRealtime; starting at 0 lets the
     * first click pass once the device has been up longer than 700 ms.
     */
    private var lastClickTime: Long = 0

    private var underlined: Boolean = false


    private val helper = TypewriterTicker(this)

    init {
        initAttributes(context, attrs)
    }

    fun initAttributes(context: Context, attrs: AttributeSet) {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.AlitaTextView)
        underlined = attributes.getBoolean(R.styleable.AlitaTextView_underline, false)

        if (underlined) {
            // The superclass constructor has already applied the XML text by this point, so
            // wrapping it underlines the initial text.
            text = underlinedText(text.toString())
        }
        attributes.recycle()
    }

    fun applyBoldStyle() {
        // Keeps the current typeface family and asks for its bold style.
        setTypeface(typeface, Typeface.BOLD)
    }

    fun applyNormalStyle() {
        setTypeface(Typeface.create(typeface, Typeface.NORMAL))
    }


    fun setColorForShadowedText(@ColorRes color: Int) {
        this.shadowShader = LinearGradient(
            2f,
            0f,
            4f,
            60f,
            intArrayOf(
                ContextCompat.getColor(context, color),
                ContextCompat.getColor(context, color),
                ContextCompat.getColor(context, color),
            ),
            floatArrayOf(0f, 3f, 1f),
            Shader.TileMode.MIRROR
        )
        invalidate()
    }

    internal var label: String? = null
    internal val typingHandler = Handler(Looper.getMainLooper())
    internal var delay = 40
    internal var pendingAction: Runnable? = null
    internal var gradientX = 0

    fun setDelay(mDelay: Int) {
        this.delay = mDelay
    }


    // Ignores clicks that arrive within 700 ms of the previous one
    override fun setOnClickListener(b: OnClickListener?) {
        // The wrapper is installed even for a null listener, so the view stays clickable and still
        // logs clicks.
        super.setOnClickListener { view ->
            if (SystemClock.elapsedRealtime() - lastClickTime < 700) {
                return@setOnClickListener
            }
            // Only accepted clicks reset the timer: with taps at 0, 500 and 800 ms, the second is
            // dropped and the third passes, because 800 minus 0 is not under 700.
            lastClickTime = SystemClock.elapsedRealtime()
            "AlitaTextView".logMessage("Clicked")
            b?.onClick(view)
        }
    }

    fun setUnderline(underline: Boolean) {
        underlined = underline
        val htmlText = this.text.toString()
        // toString drops spans, so turning underline off removes the earlier underline.
        this.text = if (underline) underlinedText(htmlText) else htmlText
    }

    private fun underlinedText(text: String) =
        SpannableString(text).apply { setSpan(UnderlineSpan(), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }

    companion object
}
