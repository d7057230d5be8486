/*
 * Shows a bottom-sheet dialog of suggested live videos for one video uid by embedding a
 * VideoListingFragment as a child. newInstance packs the uid, a pixel height and a CTA flag into
 * the arguments, and onCreate reads them back. When the dialog shows, its sheet gets a locked
 * behavior that uses that height as the peek height. onViewCreated attaches the listing, sizes the
 * wrapper to the same height after layout, and toggles the CTA views and the title. The exit
 * button finishes the hosting PlayerActivity, and dismissing the dialog removes the child listing.
 */
package app.home2

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import analytics.ApiEndpoint
import app.binding.LiveSuggestedVideoBinding
import app.util.AlitaLogger
import app.util.getStringFromFragment
import app.util.setVisibleOrGone
import com.belsanix.ivory.core.model.data.stream.Video
import com.belsanix.ivory.core.ui.base.LockableBottomSheetBehavior
import com.belsanix.ivory.view.activities.PlayerActivity

class LiveSuggestedVideoFragment : app.base.BaseBottomSheetDialogFragment<LiveSuggestedVideoBinding>({ layoutInflater, container, attachToRoot ->
    LiveSuggestedVideoBinding.inflate(
        layoutInflater,
        container,
        attachToRoot
    )
}){

    companion object {
        fun newInstance(video: Video,  heightInPX: Int, canShow: Boolean): LiveSuggestedVideoFragment {
            return LiveSuggestedVideoFragment().apply {
                arguments = Bundle().apply {
                    putString("video_uid", video.uid)
                    putInt("height", heightInPX)
                    putBoolean("canShowCta", canShow)
                }
            }
        }
    }

    private var videoUid: String? = null
    // -1 means no height was passed; the peek-height step skips any value of 0 or less.
    private var height: Int = -1
    private var canShowCta: Boolean = false

    // Lazy, so the listing is built only after onCreate has filled videoUid; a missing uid becomes
    // an empty string.
    private val contentFragment: Lazy<VideoListingFragment> = lazy { VideoListingFragment.newInstance(videoUid ?: "", ApiEndpoint.LIVE_SUGGESTED_VIDEOS, false,  false) }
    private var playerActivity: PlayerActivity? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stays null when the host is not a PlayerActivity, and then the exit button does nothing.
        playerActivity = context as? PlayerActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AlitaLogger.logDebug("INSTANCE", "${this}")
        setStyle(STYLE_NORMAL, com.showtimeapp.R.style.TransparentBottomSheetDialogTheme)
        videoUid = arguments?.getString("video_uid") ?: ""
        // Bundle.getInt returns 0 for a missing key, so -1 results only when arguments is null.
        height = arguments?.getInt("height") ?: -1
        canShowCta = arguments?.getBoolean("canShowCta") ?: false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The design_bottom_sheet view exists only once the dialog is shown, so the behavior is
        // swapped in here rather than at creation.
        dialog.setOnShowListener {
            val bottomSheet =
                dialog.window?.findViewById<View>(com.dorvero.ng.R.id.design_bottom_sheet)
            bottomSheet?.layoutParams?.let {
                if (it is CoordinatorLayout.LayoutParams) {
                    // context!! throws if the fragment is no longer attached when the show
                    // listener runs.
                    val lockableBottomSheetBehavior = LockableBottomSheetBehavior<View>(context!!, null)
                    lockableBottomSheetBehavior.setLocked(true)
                    // For example, a height of 0 from a missing argument keeps the behavior's
                    // default peek height.
                    if (height > 0) {
                        lockableBottomSheetBehavior.peekHeight = height
                    }
                    it.behavior = lockableBottomSheetBehavior
                }
            }
        }
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Calling contentFragment.value here creates the listing on first use; replace keeps a
        // single listing in the container.
        childFragmentManager.beginTransaction()
            .replace(com.showtimeapp.R.id.liveSuggestedVideoListing, contentFragment.value)
            .commit()
        binding.lsExit.setOnClickListener {
            onCloseClicked(it)
        }

        // Posting defers the resize until the wrapper is attached and has layout params.
        binding.liveSuggestionWrapper.post {
            adjustHeight()
        }

        binding.liveSuggestionCtaWrapper.setVisibleOrGone(canShowCta)
        binding.liveSuggestionDesc.setVisibleOrGone(canShowCta)
        binding.liveSuggestionTitle.text = getStringFromFragment(if (canShowCta) com.showtimeapp.R.string.confirm_suggested_exit else com.showtimeapp.R.string.more_videos_for_you)
    }

    // The state-loss-tolerant commit lets the removal run even if dismissal happens after the host
    // saved its state.
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // cleanup

        childFragmentManager.beginTransaction()
            .remove(contentFragment.value)
            .commitAllowingStateLoss()
    }

    // This finishes the whole PlayerActivity rather than only dismissing the sheet.
    private fun onCloseClicked(view: View) {
        playerActivity?.finish()
    }

    private fun adjustHeight() {
        binding.liveSuggestionWrapper.layoutParams?.let {
            // A height of -1 equals ViewGroup.LayoutParams.MATCH_PARENT, so the wrapper fills its
            // parent in that case.
            it.height = height
            binding.liveSuggestionWrapper.requestLayout()
        }
    }
}
