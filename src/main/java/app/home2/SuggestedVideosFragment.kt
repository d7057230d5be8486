/*
 * Shows a list of videos suggested for one video, plus an autoplay switch, inside the player
 * screen. The video uid travels from newInstance through the arguments bundle into videoUid. The
 * lazy VideoListingFragment reads videoUid when it is first accessed, which happens when it is
 * added as a child. Later videos go through loadVideo, which reloads the same child list. The
 * autoplay switch writes the app-store preference and asks the host PlayerActivity to check for
 * the next video.
 */
package app.home2

import android.content.Context
import android.os.Bundle
import android.view.View
import app.binding.FragmentSuggestedVideoBinding
import app.listeners.EndOfListCallback
import app.util.EventHelper
import app.util.getAppStore
import app.util.isLoggedIn
import app.util.setVisibleOrGone
import analytics.ApiEndpoint
import com.belsanix.ivory.core.model.data.core.Property
import com.belsanix.ivory.core.model.data.stream.Video
import com.belsanix.ivory.view.activities.PlayerActivity
import com.showtimeapp.R

class SuggestedVideosFragment : BaseBindingFragment<FragmentSuggestedVideoBinding>(FragmentSuggestedVideoBinding::inflate), EndOfListCallback {
    /**
     * Built once, from the videoUid present at first access. Changing videoUid afterwards does not
     * rebuild it; loadVideo covers that case.
     */
    val suggestedVideos: VideoListingFragment by lazy { VideoListingFragment.newInstance(videoUid ?: "", ApiEndpoint.SUGGESTED_VIDEOS) }
    private var videoUid: String? = null
    /**
     * Stays null when the host activity is not a PlayerActivity, and autoplay toggles then skip
     * the activity call.
     */
    private var playerActivity: PlayerActivity? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        playerActivity = context as? PlayerActivity
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val autoPlay = getAppStore().playerAutoplayEnabled.get(true)
        binding.autoPlay.isChecked = autoPlay

        // Must run before the next line, which first touches the lazy listing and so fixes its
        // uid.
        videoUid = arguments?.getString("video_uid") ?: ""
        childFragmentManager.beginTransaction().replace(R.id.suggestedVideoListing, suggestedVideos).commit()
    }

    fun setAutoPlayAvailable(available: Boolean) {
        // When logged out, visibility and the listener are left as they were.
        if (isLoggedIn()) {
            binding.autoPlay.setVisibleOrGone(available)
            binding.autoPlay.setOnCheckedChangeListener { buttonView, isChecked ->
                getAppStore().playerAutoplayEnabled.set(isChecked)
                EventHelper.logBooleanAttribute("autoplay_suggested_video", isChecked)
                // Only switching autoplay on prompts the player to check for a next video.
                if (isChecked) {
                    playerActivity?.checkAutoPlayNext()
                }
                EventHelper.logFragmentTrackedEvent(
                    this,
                    "switch_autoplay_suggested_video",
                    Property("switched_to", if (isChecked) "on" else "off")
                )
            }
        }
    }

    fun loadVideo(videoUid: String) {
        this.videoUid = videoUid
        suggestedVideos.reloadSuggestedFor(videoUid)
    }

    override fun onLoginChanged(isLoggedIn: Boolean) {

    }

    override fun onEndOfList() {

    }

    companion object {
        fun newInstance(video: Video): SuggestedVideosFragment {
            return SuggestedVideosFragment().apply {
                arguments = Bundle().apply { putString("video_uid", video.uid) }
            }
        }
    }
}
