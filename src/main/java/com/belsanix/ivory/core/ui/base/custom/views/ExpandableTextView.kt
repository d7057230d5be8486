/*
 * Shows a text cut to a set number of characters followed by a clickable "more" link; clicking it
 * swaps in the full text with a clickable "less" link that goes back to the cut form. setText
 * stores the full text, builds the cut form at once and calls updateTextView. updateTextView hands
 * super.setText whichever version the showTrimmed and expandRequested flags select. The links
 * respond to clicks only because the init block installs LinkMovementMethod.
 */
package com.belsanix.ivory.core.ui.base.custom.views

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.util.AlitaLogger
import app.util.getColorRes
import com.belsanix.ivory.core.R

class ExpandableTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    /**
     * Full text as last passed to setText, and the source for both the cut and the expanded forms.
     */
    private var originalText: CharSequence? = null
    private var trimmedText: CharSequence? = null
    private var bufferType: BufferType? = null
    /**
     * Characters kept before "more". It is read from the trim_length attribute and defaults to
     * TRIM_LENGTH (200).
     */
    private var trimLength = 0
    /**
     * Set only by the "more" click and cleared by the first read of displayableText. As a result,
     * the "less" link is added only on the update right after that click, and any later update
     * while expanded shows originalText as it is.
     */
    private var expandRequested = false

    private var showTrimmed = true
    /**
     * Built on each access from whatever originalText holds at that moment.
     */
    private val expandedText: SpannableStringBuilder get() = run {
        val text = SpannableStringBuilder().append(originalText)
        // The link is appended straight after the text, with no space in between.
        text.append(
            SpannableString("less").apply {
                setSpan(
                    object : ClickableSpan() {
                        override fun onClick(p0: View) {
                            showTrimmed = true
                            updateTextView()
                        }
                    }, 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    ForegroundColorSpan(context.getColorRes(R.color.text_primary)),
                    0,
                    length,
                    0
                )
            }
        )
    }

    private val displayableText: CharSequence?
        get() = if (showTrimmed) trimmedText else if (expandRequested) {
            expandRequested = false
            expandedText
        } else originalText



    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView)
        trimLength = typedArray.getInt(R.styleable.ExpandableTextView_trim_length, TRIM_LENGTH)
        typedArray.recycle()
        movementMethod = LinkMovementMethod.getInstance()
    }

    private fun getTrimmedText(): CharSequence? {
        // Cuts only text longer than trimLength; null or shorter text is returned unchanged with
        // no link. For example, with trimLength 200 and 250 characters it keeps indices 0 to 200,
        // which is 201 characters, and then adds "more". At exactly 200 characters nothing is cut.
        return if (originalText != null && (originalText?.length ?: 0) > trimLength) {
            // The end index trimLength + 1 stays in range because the check above requires a
            // length of at least trimLength + 1.
            val trimText = SpannableStringBuilder(originalText, 0, trimLength + 1)
            trimText.append(
                SpannableString(MORE).apply {
                    setSpan(
                        object : ClickableSpan() {
                            override fun onClick(p0: View) {
                                showTrimmed = false
                                expandRequested = true
                                updateTextView()
                            }
                        }, 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE

                    )
                    setSpan(
                        ForegroundColorSpan(context.getColorRes(R.color.text_primary)),
                        0,
                        length,
                        0
                    )
                }
            )
        } else originalText
    }

    fun getTrimLength(): Int = trimLength

    fun setTrimLength(newTrimLength: Int) {
        trimLength = newTrimLength
        // Rebuilds the cut form from the stored full text, so the new length takes effect without
        // another setText call.
        trimmedText = getTrimmedText()
        updateTextView()
    }

    override fun setText(text: CharSequence, type: BufferType) {
        originalText = text
        // The cut form is built here once per text, not on each display; only expandedText is
        // rebuilt on access.
        trimmedText = getTrimmedText()
        AlitaLogger.logDebug(TAG, "t -> $text, ot -> $originalText | tt -> $trimmedText")
        bufferType = type
        updateTextView()
    }

    fun updateTextView() {
        super.setText(displayableText, bufferType)
    }


    companion object {
        const val TAG = "ExpandableTextView"
        const val MORE = "more"
        const val TRIM_LENGTH = 200
    }
}
