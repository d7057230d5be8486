/*
 * Shows a short-lived notification banner inside a caller-supplied container during a live stream.
 * show picks a layout from the notification's component kind, swaps it into the container, then
 * binds click handlers and content, schedules an optional auto-close, plays the entry animation
 * and vibrates a second later. A CTA tap dismisses the banner, records the click source on the tab
 * info, hands any deep link to the listener and logs an analytics event. Every timer shares the
 * "stream_notification" tag, so cancelling by that tag in show or dismiss stops any pending
 * auto-close.
 */
package app.sticker.sheets

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import analytics.StreamNotificationComponent
import analytics.StreamNotificationType
import app.base.BaseActivity
import app.util.getTabInfo
import app.util.getUserPermission
import app.util.isVisible
import app.util.loadImageFromUrl
import app.util.logPropertyEvent
import app.util.setGone
import app.util.setTextWithBadges
import app.util.setVisible
import app.util.setVisibleOrGone
import app.util.toJsonArray
import app.util.vibrate
import com.belsanix.ivory.core.model.data.core.Property
import com.belsanix.ivory.core.model.data.stream.StreamNotificationData
import com.showtimeapp.R

/**
 * When activity is null, no layout is inflated, no timer is scheduled and no timer is cancelled,
 * but the container is still cleared and shown.
 */
class StreamNotificationView(
    private val activity: BaseActivity<*>?,
    private val listener: StreamNotificationListener
) {

    fun show(
        notificationViewContainer: FrameLayout?,
        streamNotificationData: StreamNotificationData?,
        streamMetaData: StreamNotificationInfo?
    ) {
        // A null or unrecognised component yields a null view, so nothing is added after the
        // container is cleared. attachToRoot is false because the view is added explicitly two
        // steps below.
        val notificationView = when (streamNotificationData?.getComponent()) {
            StreamNotificationComponent.TITLE_SUBTITLE_IMAGE -> activity?.layoutInflater?.inflate(
                R.layout.stream_title_sub_title_image_notification,
                notificationViewContainer,
                false
            )

            StreamNotificationComponent.TITLE -> activity?.layoutInflater?.inflate(
                R.layout.stream_title_notification,
                notificationViewContainer,
                false
            )

            StreamNotificationComponent.TITLE_WITH_BUTTON -> activity?.layoutInflater?.inflate(
                R.layout.stream_title_with_button_notification,
                notificationViewContainer,
                false
            )

            else -> null
        }

        // Clearing first keeps one banner at a time. It must come before bindButtons, which looks
        // up the close and button views in the container's subtree and would otherwise find the
        // previous banner's views or none.
        notificationViewContainer?.removeAllViews()
        notificationView?.let { notificationViewContainer?.addView(it) }
        bindButtons(notificationViewContainer, streamNotificationData, streamMetaData)
        bindTexts(notificationView, streamNotificationData)

        // Cancelling before scheduling stops an earlier banner's countdown from closing this one
        // early.
        activity?.cancelDelayedTask("stream_notification")
        scheduleAutoClose(notificationViewContainer, streamNotificationData)
        notificationViewContainer?.setVisible()

        notificationViewContainer?.startAnimation(
            AnimationUtils.loadAnimation(
                notificationViewContainer.context,
                R.anim.notification_anim
            )
        )

        // The tag does not cancel this post, so the vibration still fires one second later even if
        // the banner is dismissed first.
        Handler(Looper.getMainLooper()).postDelayed({
            onEntryAnimationEnd(streamNotificationData, notificationView)
        }, 1000)
    }

    private fun bindTexts(view: View?, data: StreamNotificationData?) {
        view?.findViewById<TextView>(R.id.title)?.let { titleTv ->
            titleTv.setTextWithBadges(data?.title, data?.titleBadges)
            // Null and empty titles both hide the view.
            titleTv.setVisibleOrGone(!data?.title.isNullOrEmpty())
        }

        view?.findViewById<TextView>(R.id.subTitle)?.let { subTitleTv ->
            subTitleTv.setTextWithBadges(data?.subTitle, data?.subTitleBadges)
            subTitleTv.setVisibleOrGone(!data?.subTitle.isNullOrEmpty())
        }

        view?.findViewById<TextView>(R.id.cta)?.let { ctaTv ->
            ctaTv.setTextWithBadges(data?.ctaText, data?.subTitleBadges)
            ctaTv.setVisibleOrGone(!data?.ctaText.isNullOrEmpty())
        }

        view?.findViewById<ImageView>(R.id.image)?.let { ctaTv ->
            ctaTv.loadImageFromUrl(data?.image)
            ctaTv.setVisibleOrGone(!data?.image.isNullOrEmpty())
        }

        // The button shows ctaText plainly, without badges. When ctaText is empty the button is
        // hidden, and the container tap then acts as the CTA.
        view?.findViewById<AppCompatButton>(R.id.button)?.let { ctaBtn ->
            ctaBtn.text = data?.ctaText
            ctaBtn.setVisibleOrGone(!data?.ctaText.isNullOrEmpty())
        }
    }

    private fun bindButtons(
        notificationViewContainer: FrameLayout?,
        streamNotificationData: StreamNotificationData?,
        streamMetaData: StreamNotificationInfo?
    ) {
        // The close icon only dismisses: it sets no click source and logs no event.
        notificationViewContainer?.findViewById<ImageView>(R.id.close)?.setOnClickListener {
            dismiss(notificationViewContainer)
        }

        val button = notificationViewContainer?.findViewById<AppCompatButton>(R.id.button)

        button?.setOnClickListener {
            trackCtaClick(notificationViewContainer, streamNotificationData, streamMetaData)
        }

        // A tap on the notification itself acts as the CTA only when the button is present but hidden
        notificationViewContainer?.setOnClickListener {
            // button was looked up once at bind time. A layout without a button makes container
            // taps do nothing.
            if (button != null && !button.isVisible) {
                trackCtaClick(notificationViewContainer, streamNotificationData, streamMetaData)
            }
        }
    }

    private fun trackCtaClick(
        notificationViewContainer: FrameLayout?,
        streamNotificationData: StreamNotificationData?,
        streamMetaData: StreamNotificationInfo?
    ) {
        dismiss(notificationViewContainer)

        // CONGRATULATORY gives "congratulatory_notification" and NUDGE gives
        // "progress_notification". Any other type gives its lowercased name, and a null type gives
        // "null" because Kotlin's toString on null returns that text.
        val eventValue = when (streamNotificationData?.getType()) {
            StreamNotificationType.CONGRATULATORY -> {
                "congratulatory_notification"
            }

            StreamNotificationType.NUDGE -> {
                "progress_notification"
            }

            else -> streamNotificationData?.getType().toString().lowercase()
        }

        // Tab info is updated even when there is no deep link.
        getTabInfo()?.clickSource = eventValue
        getTabInfo()?.tabName = "live_stream"
        // Without a deep link the listener is not called and no event is logged; only the dismiss
        // and the tab info update happen.
        streamNotificationData?.deepLink?.let { deepLink ->
            listener.onDeepLink(deepLink)

            val property = Property()
            streamNotificationData.ctaText?.let {
                property.add("cta_name", it)
            }

            // Each property is added only when its value is non-null. The deep link is always
            // added, and tags are sent as a JSON array.
            getUserPermission().vipType?.let { property.add("is_vip", it) }
            streamMetaData?.streamId?.let { property.add("video_id", it) }
            streamMetaData?.streamerName?.let { property.add("streamer_name", it) }
            streamMetaData?.streamerUid?.let { property.add("streamer_id", it) }
            streamMetaData?.tags?.let { property.add("video_tags", it.toJsonArray()) }
            streamMetaData?.streamerGame?.let { property.add("category_name", it) }
            streamMetaData?.streamerCategory?.let { property.add("category_id", it) }
            property.add("deeplink", deepLink)

            notificationViewContainer?.context?.let {
                it.logPropertyEvent(
                    "click_quest_notif_cta",
                    property
                )
            }

        }
    }

    private fun scheduleAutoClose(
        notificationViewContainer: FrameLayout?,
        streamNotificationData: StreamNotificationData?
    ) {
        // autoClose must be exactly true, so null counts as off.
        if (streamNotificationData?.autoClose != true) return

        // A missing duration leaves the banner open until the user closes it or it is replaced.
        val autoClose = streamNotificationData.autoCloseDuration ?: return
        startAutoCloseTimer(notificationViewContainer, autoClose.toInt())
    }

    fun startAutoCloseTimer(notificationViewContainer: FrameLayout?, duration: Int) {
        // Counts one tick per second until the duration is reached
        var counter = 0

        // counter lives in the closure, so each run of the task sees the previous count. A
        // duration of 0 or less dismisses on the first run, and a duration of 5 dismisses on the
        // fifth run.
        activity?.postTimedTaskSeconds(1, "stream_notification") {
            counter++

            if (counter >= duration) {
                dismiss(notificationViewContainer)
            }
        }
    }

    internal fun dismiss(notificationViewContainer: FrameLayout?) {
        // The container is only hidden, and its children stay. The next show removes them.
        notificationViewContainer?.setGone()
        activity?.cancelDelayedTask("stream_notification")
    }

    /**
     * Congratulatory notifications pass a duration of 100 to vibrate; every other type uses
     * vibrate's default.
     */
    private fun onEntryAnimationEnd(data: StreamNotificationData?, view: View?) {
        if (data?.getType() == StreamNotificationType.CONGRATULATORY)
            view?.context?.vibrate(100)
        else
            view?.context?.vibrate()
    }

    /**
     * Implemented by the host to open the deep link from a CTA click.
     */
    interface StreamNotificationListener {
        fun onDeepLink(deepLink: String)
    }
}
