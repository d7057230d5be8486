/*
 * Turns a tapped bottom-menu entry into an action on the home feed fragment. Invoking it branches
 * on the entry's id: it opens FaqFeedbackActivity, asks the fragment to show report reasons for
 * the feed item, or shares the item as a video or a clip. As a () -> Unit, it can be passed
 * wherever a no-argument callback is expected.
 */
package app.home2

import android.content.Intent
import analytics.ShareSource
import app.util.shareFeedStreamClip
import app.util.shareFeedVideo
import com.belsanix.ivory.core.model.data.core.BottomMenuItem
import com.belsanix.ivory.core.model.data.home.FeedStreamModel
import com.belsanix.ivory.view.activities.FaqFeedbackActivity

class BottomMenuAction(
    private val item: BottomMenuItem,
    private val fragment: HomeFeedFragment,
    private val model: FeedStreamModel?
) : () -> Unit {

    override fun invoke() {
        handleMenuItem()
    }

    private fun handleMenuItem() {
        // Ids other than 3, 1 and 4 do nothing.
        when (item.id) {
            3 -> {
                fragment.startActivity(
                    Intent(
                        fragment.context,
                        FaqFeedbackActivity::class.java
                    )
                )
            }
            1 -> {
                // The model may be null and is passed on unchanged.
                fragment.showReportReasons(model)
            }
            4 -> {
                // Sharing needs a feed item, so a null model does nothing.
                model?.let {
                    // A missing shareType counts as a video share. A shareType that matches
                    // neither VIDEO nor CLIPS does nothing.
                    val sourceType = it.shareType ?: ShareSource.VIDEO.value
                    when (sourceType) {
                        ShareSource.VIDEO.value -> {
                            // A detached fragment has a null context, so the share is skipped.
                            fragment.context?.let { it1 ->
                                it1.shareFeedVideo(
                                    feedStreamModel = it,
                                    fragmentManager = fragment.childFragmentManager
                                )
                            }
                        }
                        ShareSource.CLIPS.value -> {
                            fragment.context?.let { it1 ->
                                it1.shareFeedStreamClip(
                                    feedStreamModel = it,
                                    fragmentManager = fragment.childFragmentManager
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
