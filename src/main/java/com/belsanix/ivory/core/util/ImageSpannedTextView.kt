/*
 * A text view that swaps inline "[img src=name/]" tags for drawable images. Every setText call
 * goes through buildSpannable, which copies the text into a new Spannable, and then through
 * applyImageSpans, which finds each tag and covers its whole range with a DrawableImageSpan for
 * the drawable resource of that name.
 */
package com.belsanix.ivory.core.util

import android.content.Context
import android.text.Spannable
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.util.AppLogger
import app.util.DrawableImageSpan
import java.util.Locale
import java.util.regex.Pattern

class ImageSpannedTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    companion object {
        /**
         * One factory is shared by all instances and is only used to create the Spannable copy.
         */
        private val spannableFactory = Spannable.Factory.getInstance()
    }

    fun Context.applyImageSpans(spannable: Spannable): Boolean {
        var illustrationReplaced = false
        // Group 1 captures the name, which may hold only letters, digits and underscores, so "[img
        // src=my-icon/]" never matches.
        val imageRegex = Pattern.compile(
            Regex.escape("[img src=") + "([a-zA-Z0-9_]+?)" + Regex.escape("/]"),
            Pattern.CASE_INSENSITIVE
        )

        // Go through every "[img src=name/]" tag and replace it with an image span.
        val matcher = imageRegex.matcher(spannable)
        while (matcher.find()) {
            // Check that there are no spans that match and enclose the matched region already...
            var clear = true
            for (span in spannable.getSpans(matcher.start(), matcher.end(), ImageSpan::class.java)) {
                // An ImageSpan lying wholly inside the tag is removed and replaced; one reaching
                // past the tag's edges leaves the tag unchanged.
                if (spannable.getSpanStart(span) >= matcher.start() && spannable.getSpanEnd(span) <= matcher.end()) {
                    spannable.removeSpan(span) // overlapping match of some sort...
                } else {
                    clear = false
                    break
                }
            }
            // Extract the drawable name from the tag.
            var imageSrcName = spannable.subSequence(matcher.start(1), matcher.end(1)).toString()
            // For example, "Star_Gold" becomes "star_gold", so tag case does not matter.
            imageSrcName = imageSrcName.trim { it <= ' ' }.lowercase(Locale.ROOT)
            AppLogger.logWithDetails("ImageSpan", imageSrcName.toString())
            // getIdentifier returns 0 when no drawable of that name exists.
            val resource = resources.getIdentifier(imageSrcName, "drawable", packageName)
            if (clear) {
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the tag out of the
                // image span.
                spannable.setSpan(
                    DrawableImageSpan(this, resource),
                    matcher.start(),
                    matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                illustrationReplaced = true
            }
        }
        return illustrationReplaced
    }

    fun Context.buildSpannable(text: CharSequence): Spannable {
        return spannableFactory.newSpannable(text)!!.apply {
            applyImageSpans(this)
        }
    }

    override fun setText(text: CharSequence, type: TextView.BufferType?) {
        // The passed buffer type is ignored, so the stored text is always spannable.
        super.setText(context.buildSpannable(text), TextView.BufferType.SPANNABLE)
    }
}
