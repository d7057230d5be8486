/*
 * Shows a one-time onboarding spotlight over a category item. showCategorySpotlight stops early
 * once the "category" flag is set in FtueTooltips.store. Otherwise it inflates an overlay whose
 * fake item, arrow and text box are placed from the real item's window position. It then builds a
 * Spotlight through createSpotlight and createSpotlightTarget and starts it. SpotlightCallback
 * writes the shown flags back into the same store, so the next call sees the spotlight as shown.
 */
package app.util

import android.app.Activity
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.belsanix.ivory.core.R
import com.belsanix.ivory.core.model.data.core.Category
import com.takusemba.spotlight.OnSpotlightListener
import com.takusemba.spotlight.Spotlight
import com.takusemba.spotlight.Target
import com.takusemba.spotlight.shape.RoundedRectangle

class CategorySpotlight(val activity: Activity) {

    fun showCategorySpotlight(
        itemView: View,
        category: Category,
        position: Int,
        listener: FtueTooltips.OnEndedListener?
    ) {
        // The "category" key is shared with createSpotlight, SpotlightCallback and the stored text
        // lookup, so all of them read and write the same store entries.
        val store = FtueTooltips.store
        val alreadyShown = store.isFlagSet("category")
        if (alreadyShown) return

        // Focusable and clickable so touches on the overlay are taken by this container.
        val container = FrameLayout(activity).apply {
            isFocusable = true
            isClickable = true
        }

        val root = activity.layoutInflater.inflate(R.layout.ftue_spotlight_layout, container)
        // The stream part of the shared layout is hidden, and only the category part is made
        // visible below.
        root.findViewById<View>(R.id.stream_root).gone()
        val categoryParams =
            (root.findViewById<View>(R.id.fakeCategoryItemView).layoutParams as? RelativeLayout.LayoutParams)?.apply {
                // The top margin is the item's y position in the window, so the fake item lines up
                // vertically with the real one.
                topMargin = (ViewUtils.locationInWindow(itemView))[1]
                marginStart = itemView.x.toInt()
                marginEnd = itemView.y.toInt()
                height = itemView.height
                width = itemView.width
            }

        root.findViewById<View>(R.id.fakeCategoryItemView).layoutParams = categoryParams

        // Tapping the fake copy of the item behaves like tapping the category itself.
        root.findViewById<View>(R.id.fakeCategoryItemView).setOnClickListener {
            onCategoryClicked(this, category, it)
        }
        (root.findViewById<ImageView>(R.id.nudge_category).layoutParams as? RelativeLayout.LayoutParams)?.apply {
            // The arrow's start margin is the item's horizontal centre in the window. Rotating it
            // by 180 degrees below flips its direction.
            marginStart = ViewUtils.locationInWindow(itemView)[0] + itemView.width / 2
        }.run {
            root.findViewById<ImageView>(R.id.nudge_category).layoutParams = this
        }
        root.findViewById<ImageView>(R.id.nudge_category).rotation = 180f

        root.findViewById<View>(R.id.category_root).visible()


        (
                root.findViewById<LinearLayout>(R.id.categoryLayout).layoutParams as? RelativeLayout.LayoutParams
                    )?.apply {
                // Example: position 4 gives 4 % 3 = 1, so the text box starts at the item's
                // centre. Position 3 gives 0, so it starts at half the screen width minus half the
                // item width.
                if (position % 3 != 0) {
                    marginStart = ViewUtils.locationInWindow(itemView)[0] + itemView.width / 2
                } else {
                    marginEnd = itemView.width / 2
                    marginStart= ViewUtils.screenWidth(activity) / 2 - itemView.width / 2
                }
            }.run {
            root.findViewById<LinearLayout>(R.id.categoryLayout).layoutParams = this
        }

        root.findViewById<TextView>(R.id.text_category).text =
            if (FtueTooltips.store.getFtueInfo("category")?.text.isNullOrEmpty()) {
                if (category.isLive) "Check the latest ${category.label} live streamers now" else "Check the latest ${category.label} streamers now"
            } else FtueTooltips.store.getFtueInfo("category")?.text

        val actionButton = root.findViewById<TextView>(R.id.btn_category).apply {
            visible()
        }

        // The spotlight must exist before its action button listener is set, because that listener
        // advances this instance.
        val spotlight = createSpotlight(
            createSpotlightTarget(itemView, root),
            "category",
            listener
        )

        spotlight.start()

        actionButton.setOnClickListener {
            onSpotlightActionClicked(spotlight, it)
        }

    }

    /**
     * Duration 0 makes the spotlight show without a timed fade.
     */
    private fun createSpotlight(
        spotlightTarget: Target,
        key: String,
        listener: FtueTooltips.OnEndedListener?
    ): Spotlight {
        val spotlight = Spotlight.Builder(activity)
            .setTargets(spotlightTarget)
            .setBackgroundColorRes(R.color.spotlightBackground)
            .setDuration(0)
            .setAnimation(DecelerateInterpolator(2f))
            .setOnSpotlightListener(SpotlightCallback(key, listener))
            .build()
        // Registers the spotlight under its key, replacing any earlier spotlight stored for that
        // key.
        FtueTooltips.store.listeners[key] = spotlight
        return spotlight
    }

    /**
     * Cuts out a rounded rectangle the size of the item with a corner radius of 10 and draws root
     * as the overlay.
     */
    private fun createSpotlightTarget(
        itemView: View,
        root: View
    ) = Target.Builder()
        .setAnchor(itemView)
        .setShape(RoundedRectangle(itemView.height, itemView.width, 10f))
        .setOverlay(root)
        .build()

    class SpotlightCallback(private val key: String, private val listener: FtueTooltips.OnEndedListener?) :
        OnSpotlightListener {
        // Marks this key as shown, then calls finishFtue for every key present in shownFlags,
        // including this one. After that it drops the stored text for the key, which
        // showCategorySpotlight has already read.
        override fun onStarted() {
            FtueTooltips.store.shownFlags[key] = true

            FtueTooltips.store.shownFlags.keys.forEach {
                FtueTooltips.store.finishFtue(it)
            }

            FtueTooltips.store.removeFtueInfo(key)
        }

        // The flag is reset to false before the caller's listener is notified.
        override fun onEnded() {
            FtueTooltips.store.shownFlags[key] = false
            listener?.onEnded()
        }
    }

    /**
     * Ends all registered tooltips before navigating, so none stays on screen over the game
     * activity.
     */
    private fun onCategoryClicked(spotlight: CategorySpotlight, category: Category, view: View) {
        FtueTooltips.store.notifyAllEnded()
        spotlight.activity.openGameActivity(category)
    }

    /**
     * The spotlight holds only the one target built in createSpotlightTarget.
     */
    private fun onSpotlightActionClicked(spotlight: Spotlight, view: View) {
        spotlight.next()
    }

}
