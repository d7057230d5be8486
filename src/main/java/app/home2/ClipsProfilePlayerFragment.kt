/*
 * A Hilt fragment that shows clips in a ViewPager2 through ClipsAdapter and is driven by
 * ClipsProfilePlayerViewModel. The initialPosition stream delivers the clip list, which replaces
 * the local list and rebuilds the adapter. deleteClipState toasts and leaves the screen on one
 * exact success message. initialProgress only surfaces errors. Most adapter callbacks are no-ops,
 * and only menu item 1 acts, opening a report sheet after confirmation.
 */
package app.home2

import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.clip.view.ClipViewHolder
import app.binding.FragmentClipsProfilePlayerBinding
import com.belsanix.ivory.core.model.data.clips.Clip
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint
class ClipsProfilePlayerFragment : BaseFragment<FragmentClipsProfilePlayerBinding, ClipsProfilePlayerViewModel>(
    inflate = FragmentClipsProfilePlayerBinding::inflate
) {

    override val viewModel: ClipsProfilePlayerViewModel by viewModels()

    private var adapter: ClipsAdapter? = null
    /**
     * The same instance is passed to the adapter and returned by getClips.
     */
    private var clips: ArrayList<Clip> = arrayListOf()


    /**
     * Initializes UI components and sets up initial configuration
     */
    override fun initViews() {
        setupToolbar()
        setupViewPager()
        setPlayerVideo()
    }

    /**
     * Observes view model state
     */
    override fun initObservers() {
        viewModel.deleteClipState.observe(viewLifecycleOwner) { handleTrigger(it) }
        viewModel.initialPosition.observe(viewLifecycleOwner) { handleClipsState(it) }
        viewModel.initialProgress.observe(viewLifecycleOwner) { handleProgressState(it) }
    }

    /**
     * Loading states are ignored. Only the exact success message shows a toast and pops the back
     * stack; other data does nothing, and with no data the error is toasted.
     */
    private fun handleTrigger(state: AuthUIState<String>) {
        if (state.isLoading) return
        state.data?.let { message ->
            if (message == "Deleted visibility updated successfully") {
                showToast(message)
                findNavController().popBackStack()
            }
        } ?: state.error?.let(::showToast)
    }

    /**
     * The adapter is rebuilt even after an error, keeping the previous list contents.
     */
    private fun handleClipsState(state: AuthUIState<List<Clip>>) {
        if (state.isLoading) return
        state.data?.let { params ->
            clips.clear()
            clips.addAll(params)
        } ?: state.error?.let(::showToast)
        setupViewPager()
    }

    private fun handleProgressState(state: AuthUIState<Long>) {
        if (state.isLoading) return
        if (state.data == null) state.error?.let { showToast(it) }
    }

    override fun onResume() {
        super.onResume()
        // Shows the clip on each page that is bound and on screen.
        clips.forEachIndexed { index, _ ->
            if (isVisibleAtIndex(index)) {
                getClipViewHolder(index)?.apply {
                    showClip()
                }
            }
        }
    }

    /**
     * Returns the view holder bound at the given adapter position, if any
     */
    private fun getClipViewHolder(position: Int): ClipViewHolder? {
        return (binding.viewPager.getChildAt(0) as? RecyclerView)?.findViewHolderForAdapterPosition(position) as? ClipViewHolder
    }

    /**
     * Sets up ViewPager2 with adapter
     */
    private fun setupViewPager() {
        // A new adapter is built on each call. Menu item 1 opens the report sheet after
        // confirmation, with the position resolved against the current list when confirmed.
        adapter = ClipsAdapter(
            context = requireContext(),
            onLike = { id, liked -> Unit },
            onDoubleTap = { Unit },
            onComment = { Unit },
            onShare = { Unit },
            onUserClick = { userId -> Unit },
            onDeleteClip = { },
            onSaveClip = { },
            onFollowClip = { },
            onMenuItemClick = { item, position ->
                showConfirmationDialog {
                    if (item.id == 1) {
                        showReportSheet(getClips()[position])
                    }
                }
            }
        )
        binding.viewPager.adapter = adapter

        // Preload optimization
        (binding.viewPager.getChildAt(0) as? RecyclerView)?.apply {
            // Keeps up to 3 pages cached and prefetches 2 on first layout.
            setItemViewCacheSize(3)
            (layoutManager as? LinearLayoutManager)?.initialPrefetchItemCount = 2
        }

        binding.viewPager.offscreenPageLimit = 1

        adapter?.setData(clips)

    }

    private fun isVisibleAtIndex(position: Int): Boolean {
        val holder =
            (binding.viewPager.getChildAt(0) as? RecyclerView)?.findViewHolderForAdapterPosition(
                position
            )
        // A page counts as visible only when bound and shown, meaning it and all its ancestors are
        // visible.
        return holder != null && holder.itemView.isShown
    }

    /**
     * Refreshes the follow button of the current clip and its neighbours
     */
    fun changeStreamerFollowingStatusToList() {
        viewLifecycleOwner.lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                val currentPage = binding.viewPager.currentItem

                // Updates the current page and its two neighbours, each only when its holder is
                // bound.
                getClipViewHolder(currentPage + 1)?.apply {
                    val item = getClips()[currentPage + 1]
                    updateFollowButton(item)
                }

                getClipViewHolder(currentPage)?.apply {
                    val item = getClips()[currentPage]
                    updateFollowButton(item)
                }

                getClipViewHolder(currentPage - 1)?.apply {
                    val item = getClips()[currentPage - 1]
                    updateFollowButton(item)
                }
            }
        }
    }


    private fun setupToolbar() {
        binding.toolbar.visibility = View.VISIBLE
    }



    /**
     * Handles play/pause for current clips
     */
    private fun setPlayerVideo() {
        // Calls showClip on every page that is bound and on screen.
        clips.forEachIndexed { index, clip ->
            if (isVisibleAtIndex(index)) {
                getClipViewHolder(index)?.showClip()
            }
        }
        clips.forEachIndexed { index, clip ->
            if (isVisibleAtIndex(index)) {
                if (clip == clips[index]) {
                    getClipViewHolder(index)?.apply {
                        showClip()
                    }
                }
            }
        }
    }

    private fun showReportSheet(clip: Clip) {
        val id = clip.clipId

        // The report sheet gets the clip id as a string.
        val sheet = ClipReportSheet(false, id.toString())
        sheet.show(childFragmentManager, sheet.tag)
    }

    fun getClips(): ArrayList<Clip> {
        return clips
    }

}
