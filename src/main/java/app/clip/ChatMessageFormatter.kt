/*
 * Builds the styled, clickable SpannableStrings shown for one chat message: a username part, a
 * message part and, asynchronously, a list of badge images. buildUsernameText and buildMessageText
 * each layer a colour span, an optional font span and a whole-text click span.
 * createMovementMethod then, for link-enabled messages only, turns URLs in the message spannable
 * into clickable links. loadBadges fetches every badge URL through Glide, waits for all of them
 * with Single.zip, and hands one single-character badge span per image to the caller on the main
 * thread.
 */
package app.clip

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.MetricAffectingSpan
import android.text.util.Linkify
import android.view.View
import android.widget.TextView
import app.injection.startWebActivity
import app.util.BadgeSpan
import app.util.dpToPx
import app.util.getColorRes
import com.belsanix.ivory.core.model.data.chat.Message
import com.showtimeapp.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.schedulers.Schedulers
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import me.saket.bettermovementmethod.BetterLinkMovementMethod
import com.bumptech.glide.request.transition.Transition

class ChatMessageFormatter {

    /**
     * Work is subscribed on the io scheduler and results are delivered on the main thread, so
     * block may touch views. Single.zip keeps the order of the badges list, and any one failed
     * load fails the whole batch, so block is then not called.
     */
    @SuppressLint("CheckResult")
    fun loadBadges(badges: List<String>, context: Context, block: (ArrayList<SpannableString>) -> Unit) {
        Single.zip(badges.map {
                loadBadge(it, context)
        }, ArrayToListMapper::invoke)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(BadgeSpanBuilder(block, context)::buildBadgeSpans, ErrorLogger::invoke)
    }

    object ErrorLogger : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            it.localizedMessage
        }
    }

    object ArrayToListMapper : (Array<Any>) -> List<Any> {
        override fun invoke(p1: Array<Any>): List<Any> {
            return p1.toList()
        }
    }

    /**
     * Runs on the main thread with the zipped results and calls block exactly once with the whole
     * list.
     */
    class BadgeSpanBuilder(
        private val block: (ArrayList<SpannableString>) -> Unit,
        private val context: Context
    ) {
        fun buildBadgeSpans(list: List<Any>) {
            val spans = ArrayList<SpannableString>()
            list.forEach {
                // Each badge becomes a one-character string, with a BadgeSpan built from its
                // bitmap covering that single character, so callers can concatenate badges like
                // ordinary text.
                val string = SpannableString("b")
                string.setSpan(
                    (it as? Bitmap)?.let { bitmap ->
                        BadgeSpan(context, bitmap)
                    },
                    0,
                    1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spans.add(string)
            }
            block.invoke(spans)
        }
    }

    /**
     * Wraps the callback-based Glide load in a Single; the emitter is completed later by
     * BadgeBitmapTarget.
     */
    private fun loadBadge(url: String, context: Context): Single<Bitmap> {
        return Single.create { emitter ->
            loadBadgeBitmap(
                context,
                url,
                emitter
            )
        }
    }

    fun createMovementMethod(
        baseMessage: Message,
        messageSpannable: Spannable,
        context: Context,
    ): BetterLinkMovementMethod? {
        // Returns null when links are disabled, so the caller keeps its default movement method;
        // the inner return exits the function with the configured instance.
        return baseMessage.takeIf { it.isLinkEnabled() }?.let {
            // Linkify mutates messageSpannable in place, so the same spannable must be the one set
            // on the TextView.
            Linkify.addLinks(messageSpannable, Linkify.ALL)
            return BetterLinkMovementMethod.newInstance().apply {
                setOnLinkClickListener { textView, link ->
                    onLinkClick(
                        context,
                        textView,
                        link
                    )
                }
                // Returning true marks long-presses on links as handled, so nothing else reacts to
                // them.
                setOnLinkLongClickListener { textView, link -> onLinkLongClick(textView, link) }
            }
        }
    }

    fun buildMessageText(
        baseMessage: Message,
        context: Context,
        clickListener: () -> Unit,
    ): SpannableString {
        // The leading space separates the message from the username text, which ends with its own
        // space.
        val spannableString = SpannableString(" " + baseMessage.message)
        // Link-enabled messages skip colour and font styling here and keep the TextView's own
        // appearance.
        if (!baseMessage.isLinkEnabled()) {
            // The 400 default falls below 600, so getTypeface picks the regular font.
            val weight = baseMessage.contentTextWeight ?: 400
            val typeface: Typeface? = getTypeface(
                weight
               , context
            )
            // Color.parseColor throws on malformed strings, so bad server colours fall back to
            // white instead of crashing.
            val color: Int = try {
                Color.parseColor(baseMessage.contentColor ?: "#FFFFFF")
            } catch (e: Exception) {
                Color.parseColor("#FFFFFF")
            }
            spannableString.setSpan(
                ForegroundColorSpan(color),
                0,
                spannableString.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            typeface?.let {
                spannableString.setSpan(
                    TypefaceSpan(typeface),
                    0,
                    spannableString.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        baseMessage.message?.let { message ->
            if (message.contains("@")) {
                var wordStart = 0
                // Offsets are tracked by hand because split drops the separators: each word
                // advances wordStart by its length plus the single space it was split on.
                for (word in spannableString.split(" ")) {
                    if (word.contains("@")) {
                        // Only the part from the first @ to the end of the word is coloured. For
                        // message "hi @bob" the text is " hi @bob"; the words are "", "hi", "@bob"
                        // with wordStart 0, 1, 4, giving a span from 4 to 8.
                        val startIndex = word.indexOf("@") + wordStart
                        val endIndex = startIndex + (word.length - word.indexOf("@"))
                        spannableString.setSpan(
                            ForegroundColorSpan(context.getColorRes(R.color.emerald)),
                            startIndex,
                            endIndex,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    wordStart += word.length + 1
                }
            }
        }
        // Added last so the click span covers the whole text, including any mention spans.
        spannableString.setSpan(
            MessageClickSpan(clickListener),
            0,
            spannableString.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    fun buildUsernameText(
        baseMessage: Message,
        context: Context,
        clickListener: () -> Unit,
    ): SpannableString {
        val name = baseMessage.profile?.username ?: ""
        val weight = baseMessage.profile?.textWeight ?: 600
        // The trailing space separates the name from the message text that follows it.
        val spannableString = SpannableString("$name ")
        val color: Int = try {
            Color.parseColor(baseMessage.profile?.color ?: "#CCCCCC")
        } catch (e: Exception) {
            Color.parseColor("#CCCCCC")
        }
        // Inclusive at both ends, so text inserted at either edge of the name also takes the
        // colour.
        spannableString.setSpan(
            ForegroundColorSpan(color),
            0,
            spannableString.length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        val typeface: Typeface? = getTypeface(
            weight,
            context
        )
        typeface?.let {
            spannableString.setSpan(
                TypefaceSpan(typeface),
                0,
                spannableString.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        spannableString.setSpan(
            UsernameClickSpan(clickListener),
            0,
            spannableString.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    /**
     * Maps a numeric weight to three fonts: below 600 regular, exactly 600 semi-bold, anything
     * above bold. getFont can return null, in which case callers add no font span.
     */
    private fun getTypeface(
        textWeight: Int,
        context: Context
    ) =
        if (textWeight < 600) {
            ResourcesCompat.getFont(context, R.font.os_regular)
        } else if (textWeight == 600) {
            ResourcesCompat.getFont(context, R.font.os_semi_bold)
        } else {
            ResourcesCompat.getFont(context, R.font.os_bold)
        }

    companion object {
        private fun loadBadgeBitmap(context: Context, url: String, emitter: SingleEmitter<Bitmap>) {
            // Uses the application context so the request is not tied to the lifecycle of the
            // calling screen; badges are requested at 14dp square.
            Glide.with(context.applicationContext).asBitmap().load(url).into(
                BadgeBitmapTarget(
                    emitter,
                    dpToPx(14),
                    dpToPx(14)
                )
            )
        }

        private fun onLinkClick(context: Context, textView: TextView, it: String): Boolean {
            // Returning true consumes the click, so the movement method does not also fire the
            // link's default action.
            context.startWebActivity("", it)
            return true
        }

        private fun onLinkLongClick(textView: TextView, link: String): Boolean {
            return true
        }
    }

    class BadgeBitmapTarget(private val emitter: SingleEmitter<Bitmap>, width: Int, height: Int) :
        CustomTarget<Bitmap>(width, height) {

        /**
         * Signalling an error here terminates the Single, which in turn fails the zip in
         * loadBadges.
         */
        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
            emitter.onError(Throwable())
        }

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            emitter.onSuccess(resource)
        }

        override fun onLoadCleared(placeholder: Drawable?) {

        }
    }

    /**
     * The empty updateDrawState stops ClickableSpan from applying its default link colour and
     * underline, so the name keeps its own styling.
     */
    class UsernameClickSpan(private val clickAction: () -> Unit) : ClickableSpan() {
        override fun onClick(widget: View) {
            clickAction.invoke()
        }

        override fun updateDrawState(ds: TextPaint) {
        }
    }

    /**
     * Same as UsernameClickSpan: clickable without link styling, kept as a separate type for the
     * message body.
     */
    class MessageClickSpan(private val clickAction: () -> Unit) : ClickableSpan() {
        override fun onClick(widget: View) {
            clickAction.invoke()
        }

        override fun updateDrawState(ds: TextPaint) {
        }
    }

    /**
     * Sets the typeface for both measurement and drawing, so line layout widths match the glyphs
     * actually drawn.
     */
    class TypefaceSpan(private val typeface: Typeface) : MetricAffectingSpan() {

        companion object {
            private fun setTypeface(paint: Paint, tf: Typeface) {
                paint.typeface = tf
            }
        }

        override fun updateDrawState(ds: TextPaint) {
            setTypeface(ds, typeface)
        }

        override fun updateMeasureState(paint: TextPaint) {
            setTypeface(paint, typeface)
        }
    }
}
