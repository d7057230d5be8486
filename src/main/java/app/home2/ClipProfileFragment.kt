/*
 * Shows a clip profile screen whose single frame holds either a live clips list or a pending clips
 * list, with two tab labels whose backgrounds mark the selected one. newInstance stores a
 * ClipProfileParams parcel in the arguments, and onViewCreated reads it back under the same key.
 * When publicUserId is empty, the tabs stay visible and are wired to switch lists. Any other id
 * hides the tabs and shows only the live list. currentFragment records whether the live list is
 * the one shown, so visibility and login refreshes are forwarded only to it.
 */
package app.home2

import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import analytics.AnalyticsScreen
import app.binding.ClipProfileBinding
import app.listeners.EndOfListCallback
import app.util.EventHelper
import app.util.setVisibleOrGone
import com.belsanix.ivory.core.model.data.clips.ClipProfileParams
import com.showtimeapp.R

class ClipProfileFragment : BaseBindingFragment<ClipProfileBinding>(ClipProfileBinding::inflate), EndOfListCallback {

    /**
     * Assigned by showProfile, cleared by showEditFragment and null until then. Visibility and login callbacks are
     * forwarded only when it is a LiveClipsFragment.
     */
    var currentFragment: Fragment? = null

    override fun onVisible() {
        super.onVisible()
        if (currentFragment is LiveClipsFragment) {
            (currentFragment as LiveClipsFragment).onVisible()
        }
    }

    fun onSelected() {
    }

    override fun onLoginChanged(isLoggedIn: Boolean) {
    }

    /** The clip lists of the tabs load their own further pages. */
    override fun onEndOfList() {
    }

    override fun refreshLoginState() {
        super.refreshLoginState()
        // Reports the profile clips screen to analytics on every login refresh, before forwarding
        // the refresh to the live list.
        EventHelper.openTabFromFragment(this, AnalyticsScreen.PROFILE_CLIPS)
        if (currentFragment is LiveClipsFragment) {
            (currentFragment as LiveClipsFragment).refreshLoginState()
        }
    }


    /**
     * The argument is a resource id, such as R.color.colorAccent, resolved as a drawable.
     * requireContext throws if the fragment is not attached.
     */
    fun getColorDrawable(color: Int): Drawable? {
        return AppCompatResources.getDrawable(requireContext(), color)
    }

    fun selectClipsTab() {
        // The selected tab gets colorAccent and the other gets chip_black. selectEditTab below
        // applies the reverse.
        binding.pendingTv.background = getColorDrawable(R.color.chip_black)
        binding.liveTv.background = getColorDrawable(R.color.colorAccent)
    }

    fun selectEditTab() {
        binding.pendingTv.background = getColorDrawable(R.color.colorAccent)
        binding.liveTv.background = getColorDrawable(R.color.chip_black)
    }

    fun showFragment(fragment: Fragment) {
        // The tag is the class's simple name, so tapping the tab that is already shown builds a
        // new instance but discards it and keeps the current one.
        if (childFragmentManager.findFragmentByTag(fragment::class.java.simpleName) == null) {
            val transaction = childFragmentManager.beginTransaction()
            transaction.replace(
                R.id.clipsFrame,
                fragment,
                fragment::class.java.simpleName
            )
            // commit is asynchronous, which is why showProfile falls back to the new instance when
            // the tag lookup still finds nothing.
            transaction.commit()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var params: ClipProfileParams? = null
        arguments?.let {
            // From API 33 the typed lookup is used. Older versions use a safe cast, so a parcel of
            // another type yields null and no list is shown.
            params = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) it.getParcelable(
                "clipsProfileParams",
                ClipProfileParams::class.java
            ) else it.getParcelable<Parcelable>("clipsProfileParams") as? ClipProfileParams
        }

        params?.let {
            if (it.publicUserId == "") {
                openFromParams(it)
            } else {
                // Tab clicks are not wired in this branch, so only the live list can appear.
                binding.tabMain.setVisibleOrGone(false)
                showProfile(it)
            }
        }
    }


    fun showProfile(profileParams: ClipProfileParams) {
        selectClipsTab()
        val fragment = LiveClipsFragment.newInstance(profileParams)
        showFragment(fragment)
        currentFragment = childFragmentManager.findFragmentByTag(LiveClipsFragment::class.java.simpleName) ?: fragment
    }


    fun openFromParams(profileParams: ClipProfileParams) {
        if (profileParams.isFromEdit) {
            showEditFragment(profileParams)
        } else {
            showProfile(profileParams)
        }
        // Both listeners capture the launch params, so every switch rebuilds its list from the
        // same values.
        binding.liveTv.setOnClickListener {
            showProfile(profileParams)
        }
        binding.pendingTv.setOnClickListener {
            showEditFragment(profileParams)
        }
    }

    fun showEditFragment(profileParams: ClipProfileParams) {
        selectEditTab()
        // Cleared so that onVisible and refreshLoginState skip the pending list.
        currentFragment = null
        showFragment(PendingClipFragment.newInstance(profileParams.isFromEdit))
    }

    companion object {
        fun newInstance(clipProfileParams: ClipProfileParams): Fragment {
            val args = Bundle()
            // This key must match the one read in onViewCreated.
            args.putParcelable("clipsProfileParams", clipProfileParams)
            val fragment = ClipProfileFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
