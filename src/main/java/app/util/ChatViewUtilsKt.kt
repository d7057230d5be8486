/*
 * Top-level Android helpers for chat screens: they style text, run countdown timers and progress
 * animations, post an audio notification, switch the launcher alias by VIP state, build layered
 * sticker backgrounds and measure how much of a view is on screen. For badge text,
 * setTextWithBadges first asks loadBadgeBitmaps for the images; loadBadgeBitmaps joins one
 * loadBadgeBitmap Observable per URL. Its callback then runs toBoldSpannable and puts BadgeSpans
 * where the badge tag was. buildStickerBackground draws each layer with createCornerDrawable, and
 * updateVipLauncherAlias toggles components through setActivityEnabled. The functions keep no
 * shared state between calls.
 */
package app.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.media3.common.util.Util
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.belsanix.ivory.core.R
import com.belsanix.ivory.core.model.data.chat.ColorStyle
import com.belsanix.ivory.core.model.data.chat.StickerBackground
import com.bumptech.glide.Glide
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Runs func only for IME_ACTION_SEND and returns true so the editor treats the action as handled;
 * every other action returns false and keeps its default handling.
 */
fun EditText.setOnDoneActionListener(func: () -> Unit) {
    this.setOnEditorActionListener { _, actionId, _ ->
        when (actionId) {
            EditorInfo.IME_ACTION_SEND -> {
                func.invoke()
                true
            }
            else -> false
        }
    }
}

fun View.setScaleXY(value: Float) {
    scaleX = value
    scaleY = value
}

/**
 * activityName is a class name resolved against the activity's package. DONT_KILL_APP keeps the
 * running process alive while the component state changes.
 */
private fun setActivityEnabled(activity: Activity, shouldEnable: Boolean, activityName: String){
    val packageManager = activity.packageManager
    val componentName = ComponentName(activity, activityName)

    packageManager.setComponentEnabledSetting(
            componentName,
            if (shouldEnable)
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED
            else
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP
    )
}

/**
 * A null text leaves the view untouched. The text is set only inside the badge callback, so it may
 * show after this call returns. Only the first "<badge>" tag is replaced, and bold tags are
 * stripped before its index is taken. Example: "Hi <badge>!" with two badges removes the tag at
 * index 3, inserts "b" at 3 and 4 to give "Hi bb!", and puts a BadgeSpan over each placeholder.
 * With no loaded badges the tag is just removed.
 */
fun TextView.setTextWithBadges(text: String?, badges: List<String>?) {
    text?.also {
        loadBadgeBitmaps(badges, context) { loadedBadges ->
            var spannable = toBoldSpannable(SpannableString(it))

            if(spannable.contains("<badge>")){
                val startIndex = spannable.indexOf("<badge>")
                // This holds the tag length (7), not an end position.
                val endIndex = "<badge>".length
                spannable.replace(startIndex, startIndex + endIndex,"")

                loadedBadges?.forEachIndexed { i, badge ->
                    spannable.insert(startIndex +i, "b")
                    spannable.setSpan(badge, startIndex +i, startIndex +i+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }

            this.text = spannable
        }
    }
}

/**
 * Returns null without starting anything when less than a minute remains, including when endWindow
 * is already past. Otherwise it starts a timer that ticks every second and returns it so the
 * caller can cancel it. Each tick recomputes the parts from millisUntilFinished.
 */
fun Context.startCountdownTimer(
        endWindow: Long,
        refreshBlock: () -> Unit,
        updateText: (String) -> Unit,
        compact: Boolean = false): CountDownTimer? {
    // Truncates toward zero, so 1.9 days gives 1.
    fun getTime(i: Double): Int{
        return (i).toInt()
    }

    val currentTime = System.currentTimeMillis()
    val timeRemaining = endWindow - currentTime

    if(timeRemaining < 60000) return null

    var seconds: Long
    var minute: Long
    var hour: Long
    var day: Double

    seconds = (timeRemaining / 1000) % 60
    minute = (timeRemaining / (1000 * 60)) % 60
    hour = (timeRemaining / (1000 * 60 * 60)) % 24
    day = timeRemaining.toDouble() / 1000 / 86400

    return object: CountDownTimer(timeRemaining, 1000){
        override fun onFinish() {
            //Called when time is finished
            refreshBlock()
            cancel()
        }

        override fun onTick(millisUntilFinished: Long) {
            //Called every second
            if(millisUntilFinished<1000){
                refreshBlock()
            }
            val decimalFormat = DecimalFormat("00")

            seconds = millisUntilFinished / 1000 % 60
            minute = millisUntilFinished / (1000 * 60) % 60
            hour = millisUntilFinished / (1000 * 60 * 60) % 24
            // Fractional days, e.g. 36 hours gives 1.5.
            day = millisUntilFinished.toDouble() / 1000 / 86400

            // hour is taken modulo 24, so whole days are left out of this two-digit hour, minute
            // and second string.
            val timer =
                    String.format(getString(R.string.resets_in_days),
                            decimalFormat.format(hour),
                            decimalFormat.format(minute),
                            decimalFormat.format(seconds))
            val days = getTime(day)

            // Full mode shows whole days only when more than 24 hours remain: 36h gives "1 day",
            // 50h gives "2 days", and 24h or less shows the clock string. Compact mode for 50h 5m
            // gives "2D: 02H: 05M".
            if(!compact){
                if(day > 1){
                    updateText("${days}${if(days > 1) " days" else " day"}")
                } else {
                    updateText(timer)
                }
            } else {
                updateText(
                        "$days" + "D: " +
                                decimalFormat.format(hour) + "H: " +
                                decimalFormat.format(minute) + "M"
                )
            }
        }
    }.also {
        it.start()
    }
}

/**
 * Posts the notification under notificationId and also returns a second build of the same builder.
 * Tapping it opens the app's launch activity.
 */
fun buildAudioNotification(context: Context, channelId : String, channelDesc: String, notificationId : Int) : Notification {
    val notificationBuilder = NotificationCompat.Builder(context, channelId)
        .setSmallIcon(R.drawable.ic_stat_trans)
        .setContentTitle("Audio stream")
        .setContentText("Watch Now")
        .setChannelId(channelId)

    val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
    // getLaunchIntentForPackage returns null when the package has no launcher activity, so the
    // flag is set only when an intent exists.
    intent?.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP

    // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls update one shared
    // PendingIntent. FLAG_IMMUTABLE is added from API 23.
    val pendingIntent = PendingIntent.getActivity(
        context, 0, intent,
        if (Util.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        else PendingIntent.FLAG_UPDATE_CURRENT
    )

    notificationBuilder.setContentIntent(pendingIntent)

    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    // create notification channel
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        notificationManager.createNotificationChannel(
            NotificationChannel(
                channelId,
                channelDesc,
                NotificationManager.IMPORTANCE_HIGH
            )
        )
    }

    notificationManager.notify(notificationId, notificationBuilder.build())
    return notificationBuilder.build()
}

/**
 * Exactly one of the splash activity and its "Alias" counterpart is left enabled, e.g.
 * "x.SplashActivity" and "x.SplashActivityAlias". A null isVip counts as non-VIP.
 */
fun Activity.updateVipLauncherAlias(){
    val splashActivityClass = SplashActivityTarget.activityClassName
    val aliasVipActivity = "${splashActivityClass}Alias"

    val vipUser = getVipValidity().isVip == true

    if(vipUser){
        setActivityEnabled(this, false, splashActivityClass)
        setActivityEnabled(this, true, aliasVipActivity)
    } else {
        setActivityEnabled(this, true, splashActivityClass)
        setActivityEnabled(this, false, aliasVipActivity)
    }
}

/**
 * Walks each "<b>...</b>" pair. appendReplacement puts the text since the previous match plus the
 * inner text into the cleared buffer, and after appending it the last bolded.length chars get a
 * bold span. Example: "Hi <b>Sam</b>!" appends "Hi Sam" with bold on 3..6, then the tail "!". The
 * non-greedy match gives each pair its own span, and "." stops at line breaks.
 */
private fun toBoldSpannable(text: SpannableString) = SpannableStringBuilder().also { spannable ->
    val p = Pattern.compile("<b>(.+?)</b>")
    val m = p.matcher(text)
    val buffer = StringBuffer()
    while (m.find()) {
        buffer.setLength(0)
        val found = m.group()
        // Drops the 3-char "<b>" and the 4-char "</b>".
        val bolded = found.substring(3, found.length - 4)
        // quoteReplacement keeps any "$" or "\" in the bold text literal instead of reading it as
        // a group reference.
        m.appendReplacement(buffer, Matcher.quoteReplacement(bolded))
        spannable.append(buffer.toString())
        val startIndex = spannable.length - bolded.length
        spannable.setSpan(StyleSpan(Typeface.BOLD), startIndex, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    buffer.setLength(0)
    m.appendTail(buffer)
    spannable.append(buffer.toString())
}

/**
 * color is a color resource id, resolved against the view's context. Null or empty text changes
 * nothing.
 */
fun TextView.appendColoredText(text: String?, color: Int) {
    if (text.isNullOrEmpty()) return
    val coloredSpan = SpannableString(text)
    coloredSpan.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, color)), 0, coloredSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    append(coloredSpan)
}

/**
 * Grows from zero size around the view's center while fading in, and each child is set to replay
 * once in reverse. AnimationSet(true) gives both children one interpolator, and the 300 ms on the
 * set applies to both. fillAfter keeps the last frame until onAnimationEnd calls setGone on the
 * view.
 */
fun View.animatePulse() {
    val anim = ScaleAnimation(
            0f, 1f, 0f, 1f,
            ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
            ScaleAnimation.RELATIVE_TO_SELF, 0.5f)
    anim.repeatCount = 1
    anim.repeatMode = Animation.REVERSE

    val fadeInAnim = AlphaAnimation(0f, 1f)
    fadeInAnim.repeatCount = 1
    fadeInAnim.repeatMode = Animation.REVERSE

    val animSet = AnimationSet(true)
    animSet.addAnimation(fadeInAnim)
    animSet.addAnimation(anim)
    animSet.duration = 300
    animSet.fillAfter = true
    animSet.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(p0: Animation?) {
        }

        override fun onAnimationEnd(p0: Animation?) {
            this@animatePulse.setGone()
        }

        override fun onAnimationRepeat(p0: Animation?) {
        }

    })

    startAnimation(animSet)
}

/**
 * Layer 0 is the shadow, layer 1 the border and layer 2 the content box. The border is inset on
 * every side by the diamond_bg_layer1 size and the content by the diamond_bg_layer2 size, so each
 * layer sits inside the one before it. Absent styles leave their slot null.
 */
fun Context.buildStickerBackground(sticker: StickerBackground): LayerDrawable{
    val res = resources
    val strokeSize = res.getDimension(R.dimen.diamond_bg_layer1).toInt()
    val strokeSizeDouble = res.getDimension(R.dimen.diamond_bg_layer2).toInt()

    val corners = 8F
    val shadow = sticker.shadow
    val shadowDrawable = if(shadow != null){
        createCornerDrawable(corners, res, shadow)
    } else {
        null
    }

    val border = sticker.border
    val borderDrawable = if(border != null){
        createCornerDrawable(corners, res, border)
    } else {
        null
    }

    val contentBox = sticker.contentBox
    val contentBoxDrawable = if(contentBox != null){
        createCornerDrawable(corners, res, contentBox)
    } else {
        null
    }

    val layers = arrayOf(shadowDrawable, borderDrawable, contentBoxDrawable)

    val shape = LayerDrawable(layers)
    shape.setLayerInset(1, strokeSize, strokeSize, strokeSize, strokeSize)
    shape.setLayerInset(2, strokeSizeDouble, strokeSizeDouble, strokeSizeDouble, strokeSizeDouble)
    return shape
}

/**
 * Either view may be null. setListener(null) removes any end listener left on the fade-in view's
 * animator by an earlier fade-out, so that callback cannot hide the view as it fades back in. The
 * fade-out view keeps alpha 0 after setGone.
 */
fun crossFadeViews(fadeInView: View?, fadeOutView: View?){
    fadeInView?.also {
        it.alpha = 0F
        it.visible()
        it.animate().alpha(1F)
                .setDuration(200)
                .setListener(null)
    }

    fadeOutView?.also {
        it.animate()
                ?.alpha(0f)
                ?.setDuration(400)
                ?.setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        fadeOutView.setGone()
                    }
                })
    }
}

/**
 * radius is in dp and converted to pixels. A fillType of exactly "solid" uses color; any other
 * value builds a two-color gradient from the gradient's start and end colors. Each string must be
 * a format Color.parseColor accepts, such as "#RRGGBB".
 */
fun createCornerDrawable(radius: Float, resources: Resources, colorStyle: ColorStyle): GradientDrawable{
    val radiusPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius, resources.displayMetrics)
    return GradientDrawable().apply {
        cornerRadius = radiusPx
        shape = GradientDrawable.RECTANGLE
        if(colorStyle.fillType == "solid"){
            setColor(Color.parseColor(colorStyle.color))
        } else {
            colors = intArrayOf(Color.parseColor(colorStyle.gradient?.startColor), Color.parseColor(colorStyle.gradient?.endColor))
        }
    }
}

/**
 * Progress is in milliseconds. For 5 seconds, max becomes 5000 and the bar runs from 5000 to 0
 * over 5000 ms. Inputs above 2,147,483 seconds overflow Int. Animator.cancel also calls
 * onAnimationEnd, so block runs on cancel as well.
 */
fun ProgressBar.animateProgressCountdown(durationInSeconds: Int, block: () -> Unit){
    val duration = durationInSeconds*1000

    max = duration
    progress = duration

    ObjectAnimator.ofInt(this, "progress", duration, 0).setDuration(duration.toLong()).also{
        it.addListener(object: Animator.AnimatorListener{
            override fun onAnimationRepeat(animator: Animator) {
                //Called when the animation repeats
            }

            override fun onAnimationEnd(animator: Animator) {
                block()
            }

            override fun onAnimationCancel(animator: Animator) {
                //Called when animation cancelled before it would have ended naturally
            }

            override fun onAnimationStart(animator: Animator) {
                //Called when the animation began
            }
        })
    }.start()
}

/**
 * Posts a check to the view's queue and returns post's result. While items are animating, the
 * runnable registers with isRunning, which calls back once the animations finish, and then reposts
 * itself to check again. callback runs only on a pass that finds nothing animating.
 */
fun RecyclerView.executeAfterAllAnimationsAreFinished(callback: (RecyclerView) -> Unit): Boolean {
    return post(object : Runnable {
        override fun run() {
            if (isAnimating) {
                itemAnimator?.isRunning {
                    post(this)
                }
                return
            }
            callback(this@executeAfterAllAnimationsAreFinished)
        }
    })
}

/**
 * Mirrors animateProgressCountdown, filling from 0 up to durationInSeconds*1000 ms, and block also
 * runs on cancel.
 */
fun ProgressBar.animateProgressUp(durationInSeconds: Int, block: () -> Unit){
    val duration = durationInSeconds*1000

    max = duration
    progress = 0

    ObjectAnimator.ofInt(this, "progress", 0, duration).setDuration(duration.toLong()).also{
        it.addListener(object: Animator.AnimatorListener{
            override fun onAnimationRepeat(animator: Animator) {
                //Called when the animation repeats
            }

            override fun onAnimationEnd(animator: Animator) {
                block()
            }

            override fun onAnimationCancel(animator: Animator) {
                //Called when animation cancelled before it would have ended naturally
            }

            override fun onAnimationStart(animator: Animator) {
                //Called when the animation began
            }
        })
    }.start()
}

/**
 * A null or empty list calls d(null) at once, on the caller's thread. Results are delivered on the
 * main thread.
 */
@SuppressLint("CheckResult")
private fun loadBadgeBitmaps(badges: List<String>?, context: Context, d:(ArrayList<BadgeSpan>?) -> Unit){
    if(badges == null || badges.isEmpty()) {
        d(null)
        return
    }
    val bitmapObservable = mutableListOf<Observable<Bitmap>>()

    for(nextBadge in badges) {
        bitmapObservable += loadBadgeBitmap(nextBadge, context)
    }

    // combineLatest emits only after every source has emitted, and each source emits a single
    // bitmap, so d gets one list in badge order. A failed load ends in the error consumer, which
    // calls d with null.
    Observable.combineLatest(bitmapObservable){ it.asList() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { it.localizedMessage }
            .subscribe({ list->
                val loadedBadges = arrayListOf<BadgeSpan>()
                // combineLatest's combiner hands back an untyped list, so each element is checked
                // as a Bitmap before it is wrapped.
                list.forEach {
                    if(it is Bitmap){
                        loadedBadges += BadgeSpan(context, it)
                    }
                }
                d(loadedBadges)
            }, {
                d(null)
            })
}

/**
 * Each Observable emits one bitmap sized to a 14 dp square and never completes. A failed load
 * signals onError with a plain Throwable. The application context ties the request to the app's
 * lifetime rather than to a screen.
 */
private fun loadBadgeBitmap(url: String, context: Context): Observable<Bitmap> {
    return Observable.create { it ->
        val request = Glide.with(context.applicationContext).asBitmap().load(url)
        request.into(object : CustomTarget<Bitmap>(14.dpToPx(), 14.dpToPx()) {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                it.onNext(resource)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                it.onError(Throwable())
            }
        })
    }
}

/**
 * getLocalVisibleRect returns false when no part of the view is visible, giving 0. Otherwise the
 * visible height is divided by the measured height and truncated, e.g. 150 of 200 px gives 75.
 */
fun View.visibleHeightPercent() : Int {
    val r = Rect()
    val percentage = (getLocalVisibleRect(r))
    return if (percentage) ((r.height().toDouble() / measuredHeight.toDouble()) * 100.0).toInt()
    else 0
}

/**
 * Same as visibleHeightPercent for width: 90 of 120 px visible gives 75.
 */
fun View.visibleWidthPercent() : Int {
    val r = Rect()
    val percentage = (getLocalVisibleRect(r))
    return if (percentage) ((r.width().toDouble() / measuredWidth.toDouble()) * 100.0).toInt()
    else 0
}
