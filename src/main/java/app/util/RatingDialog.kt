/*
 * Shows a one-per-day, five-star rating prompt for a page, then routes the user either to the Play
 * Store or to a written-feedback step, logging a "user_rating" event for each outcome. A page is
 * queued through recordPageRating, and showRatingIfDue later opens the dialog only if that page is
 * queued, no prompt was shown today and no dialog is open. Opening the dialog stamps today's date
 * and clears the whole queue. Inside the dialog, the rating button's label acts as the state. The
 * click listener and the dismiss listener both branch on it, so each step must set the label
 * before the next event arrives.
 */
package app.util

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.belsanix.ivory.core.R
import com.belsanix.ivory.core.model.data.core.Property
import com.belsanix.ivory.core.model.data.core.Rating
import com.belsanix.ivory.core.model.data.user.RatingInfo
import com.belsanix.ivory.core.model.data.user.RatingMap
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

/**
 * The pageKey becomes the "tab_name" property of every logged event and is also the key looked up
 * in the stored queue.
 */
class RatingDialog(val context: Context, val pageKey: String) {

    /**
     * Stops clicks and shows the grey background; the click listener stays attached, so
     * enableButton alone brings the button back.
     */
    private fun disableButton(ratingButton: TextView) {
        ratingButton.apply {
            isClickable = false
            isFocusable = false
            background = ContextCompat.getDrawable(this@RatingDialog.context, R.drawable.bg_grey_disabled)
        }
    }

    private fun enableButton(ratingButton: TextView) {
        ratingButton.apply {
            isClickable = true
            isFocusable = true
            background = ContextCompat.getDrawable(this@RatingDialog.context, R.drawable.bg_blue_enabled)
        }
    }

    /**
     * Tries the store app's market URI first; NO_HISTORY keeps the store activity off the back
     * stack, and NEW_DOCUMENT with MULTIPLE_TASK open it in a separate task.
     */
    private fun openPlayStore() {
        val uri = Uri.parse("market://details?id=" + AppServices.packageName)
        val browserLink = Intent(Intent.ACTION_VIEW, uri)
        browserLink.addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY or
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        )
        try {
            context.startActivity(browserLink)
        } catch (e: ActivityNotFoundException) {
            // No Play Store app installed, open the store page in a browser instead
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + AppServices.packageName)
                )
            )
        }
    }

    private fun fillStar(star: ImageView) =
        star.setImageDrawable(
            ContextCompat.getDrawable(
                context,
                R.drawable.ic_star_active
            )
        )

    private fun clearStar(star: ImageView) =
        star.setImageDrawable(
            ContextCompat.getDrawable(
                context,
                R.drawable.ic_star_inactive
            )
        )

    /**
     * Clears every star, then fills the first selectedRating of them; for example 3 fills indices
     * 0, 1 and 2. A value outside 1..5 leaves all stars empty.
     */
    private fun updateStars(selectedRating: Int, rateArray: Array<ImageView>) {
        rateArray.forEach { star ->
            clearStar(star)
        }
        if (selectedRating in 1..5) {
            for (star in 0 until selectedRating) fillStar(rateArray[star])
        }
    }

    /**
     * The stored date is compared with today only at day granularity in "dd/MM/yyyy", so at most
     * one prompt is shown per calendar day. A missing or empty date skips this check.
     */
    fun showRatingIfDue() {
        val time = AppServices.appStore.lastRatingShownTime.get()
        if (time != null && time.isNotEmpty()) {
            val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
            val ratingTime = sdf.parse(time)?.time
            if (ratingTime != null && TimeUtils.isToday(ratingTime)) {
                return
            }
        }

        val ratingMap = AppServices.appStore.showRating.get()

        // The dialog opens only when the queue is non-empty, holds an entry for this pageKey and
        // no dialog is already showing.
        if (!ratingMap?.ratingInfoMap.isNullOrEmpty()) {
            if (ratingMap?.ratingInfoMap?.get(pageKey) != null && !isShowing) {
                showRatingDialog(pageKey)
            }
        }
    }

    private fun showRatingDialog(key: String) {
        val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)

        // These writes happen before the dialog is built, so a prompt that is dismissed at once
        // still counts for today, and queued requests for other pages are dropped too.
        AppServices.appStore.lastRatingShownTime.set(sdf.format(Date()))
        AppServices.appStore.showRating.set(null)

        val dialog = Dialog(context)
        dialog.setContentView(R.layout.layout_rating_dialog)
        // A transparent window background lets the layout's own shape show, and the width fills
        // the screen while the height wraps the content.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        dialog.window?.setGravity(
            Gravity.CENTER
        )

        val ratingFaceView = dialog.findViewById<ImageView>(R.id.rating_face)
        val ratingTitle = dialog.findViewById<TextView>(R.id.rating_title)
        val ratingText = dialog.findViewById<TextView>(R.id.rating_text)
        val ratingButton = dialog.findViewById<TextView>(R.id.rating_button)
        val feedbackInput = dialog.findViewById<EditText>(R.id.rating_feedback)
        val feedbackLayout = dialog.findViewById<CardView>(R.id.feedbackLayout)
        val ratingBar = dialog.findViewById<LinearLayout>(R.id.rating_bar)

        // This is one mutable local captured by every star, button and dismiss closure, so the
        // last tapped star is the rating that gets logged.
        var selectedRating = 1

        // Each star handler indexes this list at 0..4, so it must hold at least five entries or a
        // tap throws.
        val ratingList = AppServices.appConfig.ratingList ?: Rating.defaultConfig()

        val rate1 = dialog.findViewById<ImageView>(R.id.rate1)
        val rate2 = dialog.findViewById<ImageView>(R.id.rate2)
        val rate3 = dialog.findViewById<ImageView>(R.id.rate3)
        val rate5 = dialog.findViewById<ImageView>(R.id.rate5)
        val rate4 = dialog.findViewById<ImageView>(R.id.rate4)

        // The array is in star order regardless of the declaration order above, because
        // updateStars fills by index.
        val rateArray = arrayOf(rate1, rate2, rate3, rate4, rate5)

        // Stars 1 to 4 lead to the feedback step via the give_feedback label, and only star 5
        // offers the Play Store.
        rate1.setOnClickListener {
            ratingFaceView.loadImage(dialog.context, ratingList[0].image)
            ratingTitle.text = ratingList[0].title
            ratingText.text = ratingList[0].info
            ratingButton.setVisible()
            ratingButton.text = dialog.context.getString(R.string.give_feedback)
            selectedRating = 1

            updateStars(1, rateArray)
        }

        rate2.setOnClickListener {
            ratingFaceView.loadImage(dialog.context, ratingList[1].image)
            ratingTitle.text = ratingList[1].title
            ratingText.text = ratingList[1].info
            ratingButton.setVisible()
            ratingButton.text = dialog.context.getString(R.string.give_feedback)
            selectedRating = 2

            updateStars(2, rateArray)
        }


        rate3.setOnClickListener {
            ratingFaceView.loadImage(dialog.context, ratingList[2].image)
            ratingTitle.text = ratingList[2].title
            ratingText.text = ratingList[2].info
            ratingButton.setVisible()
            ratingButton.text = dialog.context.getString(R.string.give_feedback)
            selectedRating = 3

            updateStars(3, rateArray)
        }

        rate4.setOnClickListener {
            ratingFaceView.loadImage(dialog.context, ratingList[3].image)
            ratingTitle.text = ratingList[3].title
            ratingText.text = ratingList[3].info
            ratingButton.setVisible()
            ratingButton.text = dialog.context.getString(R.string.give_feedback)

            selectedRating = 4
            updateStars(4, rateArray)
        }

        rate5.setOnClickListener {
            ratingFaceView.loadImage(dialog.context, ratingList[4].image)
            ratingTitle.text = ratingList[4].title
            ratingText.text = ratingList[4].info
            ratingButton.setVisible()
            ratingButton.text = dialog.context.getString(R.string.rate_on_play_store)

            selectedRating = 5
            updateStars(5, rateArray)
        }

        // Submit stays enabled only while the trimmed input has text, so blank or whitespace-only
        // feedback cannot be submitted.
        feedbackInput?.addTextChangedCallback {
            if (it.trim().isEmpty()) {
                disableButton(ratingButton)
            } else {
                enableButton(ratingButton)
            }
        }

        // The button's current label tells which step of the dialog is shown
        ratingButton?.setOnClickListener {
            // The labels are compared as localized strings, so two of these resources with
            // identical text would make the first matching branch win.
            when (ratingButton.text) {
                dialog.context.getString(R.string.rate_on_play_store) -> {
                    EventHelper.logTrackedEvent(
                        dialog.context, "user_rating", Property("rating", selectedRating)
                            .add("tab_name", key)
                    )
                    openPlayStore()
                    // The label is switched to "done" first, so the dismiss listener matches no
                    // branch and logs nothing more.
                    ratingButton.text = dialog.context.getString(R.string.done)
                    dialog.dismiss()
                }

                // Switches to the feedback page: the stars are hidden and the input is shown. The
                // button is relabelled submit and disabled until text is typed.
                dialog.context.getString(R.string.give_feedback) -> {
                    ratingBar.setGone()
                    feedbackLayout.setVisible()

                    ratingFaceView.setImageDrawable(
                        ContextCompat.getDrawable(
                            dialog.context,
                            R.drawable.ic_default_avatar
                        )
                    )

                    ratingTitle.text = dialog.context.getString(R.string.send_feedback)
                    ratingText.text = dialog.context.getString(R.string.feedback_info)
                    ratingButton.text = dialog.context.getString(R.string.submit)
                    disableButton(ratingButton)

                }

                // Moves to the thank-you page and logs the rating with the trimmed feedback. The
                // label becomes done, so a later dismiss matches no logging branch.
                dialog.context.getString(R.string.submit) -> {
                    ratingBar.setGone()
                    feedbackLayout.setGone()
                    feedbackInput.hideKeyboard()

                    ratingFaceView.setImageDrawable(
                        ContextCompat.getDrawable(
                            dialog.context,
                            com.belsanix.ivory.core.R.drawable.ic_default_avatar
                        )
                    )

                    ratingTitle.text = dialog.context.getString(R.string.thank_you)
                    ratingText.text = dialog.context.getString(R.string.thank_you_for_feedback)
                    ratingButton.text = dialog.context.getString(R.string.done)


                    EventHelper.logTrackedEvent(
                        dialog.context, "user_rating",
                        Property("rating", selectedRating)
                            .add("feedback", feedbackInput.text.trim())
                            .add("tab_name", key)
                    )
                }

                // Closing from here triggers the dismiss listener, but the done label matches none
                // of its branches, so nothing more is logged.
                dialog.context.getString(R.string.done) -> {
                    dialog.dismiss()
                }
            }
        }

        // Logs where the user left based on the button's state at dismissal. For example, tapping
        // three stars and then closing leaves the give_feedback label, which logs rating 3 with
        // dismissed_at "stars_page".
        dialog.setOnDismissListener {
            // A gone button marks a dismissal before any usable star choice, so the rating is
            // logged as -1.
            if (ratingButton.visibility == View.GONE) {
                EventHelper.logTrackedEvent(
                    dialog.context,
                    "user_rating", Property(
                        "rating", -1
                    ).add(
                        "tab_name", key
                    ).add(
                        "dismissed_at", "stars_page"
                    )
                )
            } else if (ratingButton.text == dialog.context.getString(R.string.give_feedback)) {
                EventHelper.logTrackedEvent(
                    dialog.context,
                    "user_rating", Property(
                        "rating", selectedRating
                    )
                        .add("tab_name", key).add(
                            "dismissed_at", "stars_page"
                        )
                )
            } else if (ratingButton.text == dialog.context.getString(R.string.submit)) {
                // This check uses the untrimmed text, so whitespace-only input takes the feedback
                // branch and logs an empty trimmed string.
                if (feedbackInput.text.isNotEmpty()) {
                    EventHelper.logTrackedEvent(
                        dialog.context, "user_rating",
                        Property("rating", selectedRating)
                            .add("feedback", feedbackInput.text.trim())
                            .add("tab_name", key)
                            .add("dismissed_at", "enter_feedback_page")
                    )
                } else {
                    EventHelper.logTrackedEvent(
                        dialog.context, "user_rating",
                        Property("rating", selectedRating)
                            .add("tab_name", key).add("dismissed_at", "enter_feedback_page")
                    )
                }
            } else if (ratingButton.text == dialog.context.getString(R.string.rate_on_play_store)) {
                EventHelper.logTrackedEvent(
                    dialog.context, "user_rating",
                    Property("rating", selectedRating)
                        .add("tab_name", key).add(
                            "dismissed_at", "go_to_playstore_page"
                        )
                )
            }
            // This resets the shared flag on every dismissal path, including the done and Play
            // Store paths, so a later showRatingIfDue can open a new dialog.
            isShowing = false
        }

        dialog.show()
        // The flag is set only after show(), and it lives in the companion, so it guards against a
        // second dialog across all instances.
        isShowing = true
    }

    companion object {
        /**
         * This flag is shared by every RatingDialog instance in the process and is not persisted.
         */
        private var isShowing: Boolean = false

        /**
         * Queues a prompt for the page named by the "page" extra, which defaults to "feed_home"
         * when the extra is absent. RatingInfo() is stored as the entry, so only the key's
         * presence matters to showRatingIfDue.
         */
        fun recordPageRating(extras: Bundle) {
            val ratingMap = AppServices.appStore.showRating.get()
            // A non-empty stored map gets the new key added and is written back. Adding a key that
            // is already present just replaces its entry.
            if (ratingMap != null && !ratingMap.ratingInfoMap.isNullOrEmpty()) {
                ratingMap.ratingInfoMap[extras.getString("page", "feed_home")] = RatingInfo()
                AppServices.appStore.showRating.set(ratingMap)
                return
            }
            // With no map or an empty one, a fresh single-entry map replaces whatever was stored.
            val map = HashMap<String, RatingInfo>()
            map[extras.getString("page", "feed_home")] = RatingInfo()
            AppServices.appStore.showRating.set(
                RatingMap(
                    map
                )
            )
        }
    }
}
