/*
 * Shows hint tooltips anchored to views of the given activity. Most show*Hint methods take the
 * text stored in FtueTooltips for their key, fall back to a string resource, and go on only when
 * FtueTooltips.isFlagSet(key) is false. showZenleNoHint and showFindMoreStickersHint skip that
 * check. showTooltip and showTimedTooltip each build a rounded FtueSession at most half the screen
 * wide, placed above or below the anchor. They share state through FtueTooltips: shownFlags[key]
 * turns true when the session is shown and false when it is dismissed, and ftueStates[key] keeps
 * the last session so dismissZenleNoHint can close it.
 */
package app.util

import android.app.Activity
import android.view.View
import com.belsanix.ivory.core.R
import tooltip.FtueSession
import tooltip.TooltipShape

/**
 * activity supplies the builder context, the screen width and the fallback string resources.
 */
class ActivityTooltips(@JvmField val activity: Activity) {
    /**
     * Shows a hint for hamburger menu
     * @param itemView The view to show tooltip next to
     */
    fun showHamburgerMenuHint(itemView: View, listener: FtueTooltips.OnEndedListener?) {

        val key = "hamburger_menu"
        // The fallback is empty, so this hint appears only when FtueTooltips holds non-empty text
        // for hamburger_menu. takeIf also turns a stored empty text into that fallback.
        val text = FtueTooltips.getFtueInfo(key)?.text.takeIf { it.isNullOrEmpty().not() }
            ?: ""
        if (FtueTooltips.isFlagSet(key).not() && text.isNotEmpty()) {
            showTimedTooltip(itemView, text, key = key, listener = listener)
        }
    }

    /**
     * Shows a hint for search field in home page
     * @param itemView The view to show tooltip next to
     */
    fun showHomeSearchHint(itemView: View, listener: FtueTooltips.OnEndedListener?) {
        val key = "home_search"
        // A missing or empty stored text falls back to the resource, so info with text "" still
        // shows check_out_search.
        val text = FtueTooltips.getFtueInfo(key)?.text.takeIf { it.isNullOrEmpty().not() }
            ?: activity.getString(R.string.check_out_search)
        if (FtueTooltips.isFlagSet(key).not() && text != null) {
            // inTop places the bubble above the search field; the share hint stays below its
            // anchor.
            showTimedTooltip(
                itemView,
                text,
                key = key,
                listener = listener,
                inTop = true
            )
        }
    }

    /**
     * Shows a hint for video-on-demand share button
     * @param itemView The view to show tooltip next to
     */
    fun showVodShareHint(itemView: View, listener: FtueTooltips.OnEndedListener?) {
        val key = "vod_share"
        val text = FtueTooltips.getFtueInfo(key)?.text.takeIf { it.isNullOrEmpty().not() }
            ?: activity.getString(R.string.check_out_share)
        if (FtueTooltips.isFlagSet(key).not() && text != null) {
            showTimedTooltip(itemView, text, key = key, listener = listener)
        }
    }

    /**
     * Shows a hint for live broadcast sticker button
     * @param itemView The view to show tooltip next to
     */
    fun showLiveStreamStickerHint(itemView: View, listener: FtueTooltips.OnEndedListener?) {
        val key = "live_stream_sticker"
        val text = FtueTooltips.getFtueInfo(key)?.text.takeIf { it.isNullOrEmpty().not() }
            ?: activity.getString(R.string.check_out_sticker)
        if (FtueTooltips.isFlagSet(key).not() && text != null) {
            showTimedTooltip(itemView, text, key = key, listener = listener, inTop = true)
        }
    }

    fun showFollowStreamerHint(itemView: View, listener: FtueTooltips.OnEndedListener?) {
        val key = "follow_streamer"

        val text = FtueTooltips.getFtueInfo(key)?.text.takeIf { it.isNullOrEmpty().not() }
            ?: activity.getString(R.string.follow_now)

        if (FtueTooltips.isFlagSet(key).not() && text != null) {
            showTimedTooltip(itemView, text, key = key, listener = listener)
        }
    }

    /**
     * timeSeconds is converted to milliseconds, so 15 gives a duration of 15000. With no isFlagSet
     * check, the hint shows on every call.
     */
    fun showZenleNoHint(
        itemView: View,
        listener: FtueTooltips.OnEndedListener?,
        timeSeconds: Long
    ) {
        // This key must match the literal used in dismissZenleNoHint to find the stored session.
        val key = "instream_qa"
        val text = "New question is out!"
        showTooltip(itemView, text, key = key, listener = listener, inTop = true, duration = timeSeconds * 1000)
    }

    fun dismissZenleNoHint() {
        // If showTooltip never stored a session under instream_qa, session is null and nothing
        // happens.
        val session = FtueTooltips.ftueStates["instream_qa"]
        session?.dismiss()
    }

    /**
     * Shows a hint for the given key, falling back to a wallet or login text
     */
    fun showKeyedHint(itemView: View, key: String, listener: FtueTooltips.OnEndedListener?) {
        val text = FtueTooltips.getFtueInfo(key)?.text.takeIf { it.isNullOrEmpty().not() }
            ?: if (key == "logged_in_wallet")
                activity.getString(R.string.check_ur_wallet)
            else
                activity.getString(R.string.login_now_to_win_gold)
        if (FtueTooltips.isFlagSet(key).not() && text != null) {
            showTimedTooltip(itemView, text, key = key, listener = listener)
        }
    }

    /**
     * key has no default and names the entries in shownFlags and ftueStates; duration is in
     * milliseconds and defaults to 4000.
     */
    fun showTooltip(
        view: View,
        text: String,
        inTop: Boolean = false,
        key: String,
        listener: FtueTooltips.OnEndedListener? = null,
        duration: Long = 4000
    ) {
        // maxWidth is half the screen width, so a width of 1080 allows at most 540.
        val session = FtueSession.Builder(activity)
            .anchor(view, 0, 0, true)
            .text(text)
            .style(R.style.ToolTipAltStyle)
            .dismissOnTouchOutside(true)
            .maxWidth(DisplayUtils.screenWidth(activity) / 2)
            .touch(FtueSession.Touch.BLOCK.create())
            .shape(TooltipShape.ROUNDED.create())
            .duration(duration)
            .showArrow(false)
            .build()

        // Both dismiss callbacks reset the flag and call the listener. Only onDismissRemove also
        // calls removeFtueInfo(key), while onDismiss leaves the stored info in place.
        session.onDismissRemove {
            FtueTooltips.shownFlags[key] = false

            FtueTooltips.removeFtueInfo(key)
            listener?.onEnded()
        }.onDismiss {
            FtueTooltips.shownFlags[key] = false
            listener?.onEnded()
        }.onShown {
            // The flag turns true only once the session reports itself shown, not when it is
            // built.
            FtueTooltips.shownFlags[key] = true
        }
            .show(view, if (inTop) FtueSession.Position.TOP else FtueSession.Position.BOTTOM, true)

        // Any earlier session under this key is replaced, so dismissZenleNoHint reaches only
        // the latest one.
        FtueTooltips.ftueStates[key] = session
    }

    /**
     * Shows a tooltip that stays for ten seconds
     */
    fun showTimedTooltip(
        view: View,
        text: String,
        inTop: Boolean = false,
        key: String,
        listener: FtueTooltips.OnEndedListener? = null
    ) {
        // Same setup as showTooltip, but the duration is fixed at 10000 milliseconds and cannot be
        // passed in.
        val session = FtueSession.Builder(activity)
            .anchor(view, 0, 0, true)
            .text(text)
            .style(R.style.ToolTipAltStyle)
            .dismissOnTouchOutside(true)
            .maxWidth(DisplayUtils.screenWidth(activity) / 2)
            .touch(FtueSession.Touch.BLOCK.create())
            .shape(TooltipShape.ROUNDED.create())
            .duration(10000)
            .showArrow(false)
            .build()

        session.onDismissRemove {
            FtueTooltips.shownFlags[key] = false

            FtueTooltips.removeFtueInfo(key)
            listener?.onEnded()
        }.onDismiss {
            FtueTooltips.shownFlags[key] = false
            listener?.onEnded()
        }.onShown {
            FtueTooltips.shownFlags[key] = true
        }
            .show(view, if (inTop) FtueSession.Position.TOP else FtueSession.Position.BOTTOM, true)

        FtueTooltips.ftueStates[key] = session
    }

    /**
     * Show a tooltip for find more stickers
     */
    fun showFindMoreStickersHint(itemView: View, listener: FtueTooltips.OnEndedListener?= null) {
        // This reuses the live_stream_sticker key, so the session replaces the sticker hint's in
        // ftueStates and shares its shownFlags entry. The positional string fills key, and the
        // 4000 ms default applies.
        showTooltip(
            itemView,
            "Find More Stickers here",
            inTop = true,
            "live_stream_sticker",
            listener = listener
        )
    }
}
