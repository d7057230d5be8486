/*
 * Shows one gift tab's stickers in a grid, keeps at most one sticker selected, and reports the
 * selection to a listener. onViewCreated reads the arguments, attaches the view-model observers,
 * and then sets up the recycler, which starts the load. Page-state updates switch between the
 * loading, empty and list views and set pendingRestore, which lets the stickers observer re-apply
 * a selection that arrived before any data. The stickers list is shared by reference with the
 * adapter, so each mutation is followed by its matching notify call. selectedIndex,
 * selectedSticker and selectedStickerId hold the selection, and outside callers change it through
 * the public methods.
 */
package com.belsanix.ivory.view.fragments

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import app.adapters.StickerAdapter
import app.adapters.TabSelectionClearer
import app.binding.StickerFragmentBinding
import app.clip.feed.StickerListener2
import app.home2.BaseBindingFragment
import app.home2.StickerListener
import app.util.setGone
import app.util.setVisible
import analytics.PageState
import app.viewmodel.chat.StickerViewModel
import com.belsanix.ivory.core.model.data.sticker.GiftTab
import com.belsanix.ivory.core.model.data.sticker.Sticker
import com.belsanix.ivory.core.model.data.sticker.StickerMetaData
import com.belsanix.ivory.core.model.data.sticker.StreamMetaData
import com.belsanix.ivory.util.SnappingLinearLayoutManager

class StickerFragment : BaseBindingFragment<StickerFragmentBinding>(StickerFragmentBinding::inflate), StickerListener2 {

    companion object {
        /**
         * The keys used here must match the ones readArguments looks up. A null streamMetaData is
         * allowed, but setupRecycler then skips loading.
         */
        fun newInstance(streamMetaData: StreamMetaData?, giftTab: GiftTab): StickerFragment {
            return StickerFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("streamMetaData", streamMetaData)
                    putParcelable("giftTab", giftTab)
                }
            }
        }
    }

    private var streamMetaData: StreamMetaData? = null
    private var giftTab: GiftTab? = null
    /**
     * Stays false until onViewCreated runs readArguments. Until then, onStickerSelected skips its
     * tab check.
     */
    private var argsLoaded = false
    private lateinit var gridLayoutManager: GridLayoutManager

    // Set once the first page is loaded so that a pending selection can be restored
    private var pendingRestore = false

    // Sticker inserted at the head of the list because it was not part of the loaded page
    private var newSticker: Sticker? = null

    /**
     * Null until the arguments are read or when no tab was passed.
     */
    val tabKey: Int?
        get() = giftTab?.key

    private fun readArguments() {
        // From API 33 the typed getParcelable overload is used. Older releases use the deprecated
        // untyped call with a safe cast, so a value of the wrong type becomes null instead of
        // throwing.
        giftTab = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable("giftTab", GiftTab::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelable<Parcelable>("giftTab") as? GiftTab
        }

        streamMetaData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable("streamMetaData", StreamMetaData::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelable<Parcelable>("streamMetaData") as? StreamMetaData
        }

        argsLoaded = true
    }

    private val viewModel by viewModels<StickerViewModel>()

    private fun observeViewModel() {
        // Each emission is appended to the end of the list, so every emitted list is treated as a
        // new page rather than a replacement. The inserted range starts at the old size and covers
        // the count just added.
        viewModel.stickersLiveData.observe(viewLifecycleOwner) { stickers ->
            val previousSize = this.stickers.size
            this.stickers.addAll(stickers)
            adapter.notifyItemRangeInserted(previousSize, stickers.size)

            if (!pendingRestore) return@observe

            // A restore happens when the held sticker belongs to this tab or when
            // selectStickerById queued an id while the list was empty.
            val shouldRestore =
                selectedSticker?.tabKey == giftTab?.key || selectedStickerId != null
            if (shouldRestore) {
                selectedSticker = selectedSticker
                    ?: this.stickers.firstOrNull { it.stickerId == selectedStickerId }

                // addOrSelectSticker selects the sticker in place if it is present and prepends it
                // otherwise.
                selectedSticker?.let(::addOrSelectSticker)
                    ?: newSticker?.let(::addOrSelectSticker)
            }
        }

        viewModel.pageStateLiveData.observe(viewLifecycleOwner) { pageState ->
            when (pageState) {

                // A fresh first load drops every item and the selection index, so a full data-set
                // notify is used.
                PageState.FIRST_PAGE_LOADING -> {
                    binding.stickerRecyclerView.setGone()
                    binding.stickerEmptyView.setGone()
                    pendingRestore = false
                    stickers.clear()
                    selectedIndex = -1
                    adapter.notifyDataSetChanged()
                    binding.stickerLoading.setVisible()
                }

                // pendingRestore is cleared so that no stale selection is applied to data that did
                // not arrive.
                PageState.FIRST_PAGE_ERROR,
                PageState.NO_DATA -> {
                    binding.stickerEmptyView.setVisible()
                    binding.stickerRecyclerView.setGone()
                    pendingRestore = false
                    binding.stickerLoading.setGone()
                }

                PageState.FIRST_PAGE_LOADED -> {
                    binding.stickerEmptyView.setGone()
                    binding.stickerRecyclerView.setVisible()
                    pendingRestore = true
                    binding.stickerLoading.setGone()
                }

                PageState.FURTHER_PAGES_LOADED -> { pendingRestore = false }
                else -> {}
            }
        }
    }

    private fun setupRecycler() {
        // Assigned to the lateinit field here, so it exists only after onViewCreated.
        gridLayoutManager = SnappingLinearLayoutManager(context, 4)
        binding.stickerRecyclerView.layoutManager = gridLayoutManager
        binding.stickerRecyclerView.adapter = adapter


        // Both arguments must be present. Otherwise nothing is requested and the grid stays empty.
        if (streamMetaData != null && giftTab != null) {
            viewModel.loadFor(streamMetaData = streamMetaData!!, giftTab = giftTab!!)
        }

    }

    private var stickerTabListener: TabSelectionClearer? = null

    private var selectedSticker: Sticker? = null

    private var selectedStickerId: String? = null

    // Returns -1 when the position (shifted by one if a new sticker was prepended) is out of range
    private fun clampPosition(position: Int): Int {

        // -1 passes through unchanged so that it still reads as invalid.
        if (position == -1) return position

        // A prepended sticker shifts incoming positions by one, so the range check uses the
        // shifted index. For example, position 3 is checked as 4. The value returned is the
        // shifted position.
        val p = if (newSticker != null) position + 1 else position

        if (p !in 0..stickers.lastIndex) return -1

        return p
    }

    private fun isValidPosition(position: Int) = position != -1

    /**
     * Applies an external move, replace, insert or removal to the list after mapping both
     * positions through clampPosition. For example, with no prepended sticker, currentPos 5 and
     * newPos 2 remove the item at 5 and reinsert it at 2, so the former items 2 to 4 move down one
     * slot.
     */
    fun applyStickerChange(stickerMetaData: StickerMetaData) {
        val currentPos = clampPosition(stickerMetaData.currentPos)
        val newPos = clampPosition(stickerMetaData.newPos)

        val currentValid = isValidPosition(currentPos)
        val newValid = isValidPosition(newPos)

        when {
            // Same slot: the item is replaced with the sticker from the metadata, and nothing
            // happens if that sticker is null.
            currentValid && newValid && currentPos == newPos -> {
                val sticker = stickerMetaData.sticker ?: return
                stickers.removeAt(currentPos)
                stickers.add(currentPos, sticker)
                adapter.notifyItemChanged(currentPos)
            }

            currentValid && newValid && currentPos > newPos -> {
                val item = stickers.removeAt(currentPos)
                adapter.notifyItemRemoved(currentPos)
                stickers.add(newPos, item)
                adapter.notifyItemInserted(newPos)
            }

            currentValid && newValid && currentPos < newPos -> {
                val item = stickers[currentPos]
                stickers.removeAt(currentPos)
                adapter.notifyItemRemoved(currentPos)
                stickers.add(newPos, item)
                adapter.notifyItemInserted(newPos)
            }

            else -> {
                if (currentValid) {
                    stickers.removeAt(currentPos)
                    adapter.notifyItemRemoved(currentPos)
                }
                val sticker = stickerMetaData.sticker
                if (newValid && sticker != null) {
                    stickers.add(newPos, sticker)
                    adapter.notifyItemInserted(newPos)
                }
            }
        }
    }

    /**
     * Once the arguments are read, stickers from other tabs are ignored. The current highlight is
     * cleared before selecting, so the following click selects instead of toggling off.
     */
    fun onStickerSelected(selectedSticker: Sticker?) {

        if (argsLoaded) {
            if (selectedSticker?.tabKey != giftTab?.key) {
                return
            }
        }

        if (selectedIndex in 0..stickers.lastIndex) {
            stickers[selectedIndex].isSelected = false
            adapter.notifyItemChanged(selectedIndex)
            selectedIndex = -1
        }

        selectedSticker?.let { addOrSelectSticker(it) }
    }

    private fun addOrSelectSticker(sticker: Sticker) {

        // With no data yet, the sticker is only remembered, and the stickers observer restores it
        // after the first page.
        if (stickers.isEmpty()) {
            this@StickerFragment.selectedSticker = sticker
            return
        }

        // The lookup relies on Sticker equality.
        val existingIndex = stickers.indexOf(sticker)
        if (existingIndex != -1) {
            // onStickerClick toggles state, so this selects the sticker as long as selectedIndex
            // does not already point at existingIndex.
            this@StickerFragment.onStickerClick(sticker, existingIndex)
            // The scroll is delayed by 100 ms and skipped if the view binding is gone by then.
            binding.stickerRecyclerView.postDelayed({
                if (!isBindingAvailable()) return@postDelayed
                binding.stickerRecyclerView.smoothScrollToPosition(existingIndex)
            }, 100)

            return
        } else {
            // The sticker is recorded in newSticker so that clampPosition shifts later positions
            // by one. Its flag is reset to false so that the toggle in onStickerClick turns it on.
            this@StickerFragment.newSticker = sticker
            stickers.add(0, sticker)
            sticker.isSelected = false
            adapter.notifyItemInserted(0)
            this@StickerFragment.onStickerClick(sticker, 0)

            binding.stickerRecyclerView.postDelayed({

                if (!isBindingAvailable()) return@postDelayed
                binding.stickerRecyclerView.smoothScrollToPosition(0)
            }, 100)
        }
    }

    private var stickerSelectListener: StickerListener? = null

    fun setStickerSelectListener(listener: StickerListener) {
        stickerSelectListener = listener
    }

    fun setStickerTabListener(listener: TabSelectionClearer) {
        stickerTabListener = listener
    }

    /**
     * Forwards cancellation to the view model.
     */
    override fun onCancel() {
        viewModel.cancel()
    }
    override fun onLoginStateChanged(isLoggedIn: Boolean) {
    }

    /**
     * Other tabs are cleared first so that only one tab holds a selection. After that there are
     * three cases: a different index moves the highlight, the same index deselects, and no current
     * selection selects this position. Each case flips flags, so it assumes the isSelected flags
     * agree with selectedIndex.
     */
    override fun onStickerClick(sticker: Sticker, position: Int) {

        stickerTabListener?.clearSelection(excludedTabKey = giftTab?.key)

        if (selectedIndex in 0..stickers.lastIndex) {

            if (selectedIndex != position) {

                stickers[selectedIndex].isSelected = !stickers[selectedIndex].isSelected
                adapter.notifyItemChanged(selectedIndex)

                stickers[position].isSelected = !stickers[position].isSelected
                selectedSticker = sticker
                adapter.notifyItemChanged(position)

                selectedIndex = position

            } else {
                selectedSticker = null
                selectedStickerId = null
                selectedIndex = -1

                stickers[position].isSelected = !stickers[position].isSelected
                adapter.notifyItemChanged(position)
            }

        } else {
            selectedSticker = sticker
            stickers[position].isSelected = !stickers[position].isSelected
            adapter.notifyItemChanged(position)
            selectedIndex = position
        }

        // This falls back to the sticker matching a queued id, if there is one. A deselect clears it.
        this@StickerFragment.selectedSticker =
            selectedSticker ?: stickers.firstOrNull { it.stickerId == selectedStickerId }

        // The listener receives the sticker and its position, or onDismissed when nothing remains
        // selected.
        selectedSticker?.let {
            stickerSelectListener?.onStickerSelected(it, position)
        } ?: stickerSelectListener?.onDismissed()
    }

    /**
     * Arguments are read before setupRecycler because the load uses them. Observers are attached
     * before the load starts.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        readArguments()
        observeViewModel()
        setupRecycler()
    }

    /**
     * This same instance is handed to the adapter, which reads it directly.
     */
    private val stickers = arrayListOf<Sticker>()

    /**
     * The fragment is passed in as the adapter's listener, so item clicks arrive in
     * onStickerClick.
     */
    private val adapter = StickerAdapter(stickers, this@StickerFragment)

    /**
     * -1 means nothing is selected.
     */
    private var selectedIndex = -1

    /**
     * Only the highlight, selectedSticker and selectedIndex are cleared. selectedStickerId is
     * kept, and no listener is notified.
     */
    fun clearSelection() {
        if (selectedIndex != -1) {
            if (selectedIndex in 0..stickers.lastIndex) {
                stickers[selectedIndex].isSelected = false
                adapter.notifyItemChanged(selectedIndex)
            }
            selectedSticker = null
            selectedIndex = -1
        }
    }

    /**
     * Drops the prepended sticker at the head and shifts selectedIndex down with the list, for
     * example from 3 to 2, before clearing the selection.
     */
    fun removeNewSticker() {
        newSticker?.let {
            if (stickers.isNotEmpty()) {
                stickers.removeAt(0)
                adapter.notifyItemRemoved(0)
            }
            newSticker = null
            selectedIndex -= 1
        }
        clearSelection()
    }

    /**
     * Only acts for this tab. With an empty list, the id is queued for the stickers observer to
     * restore. Otherwise the first sticker with that id is selected, and nothing is selected if
     * none matches.
     */
    fun selectStickerById(stickerId: String?, tabKey: Int?) {
        if (tabKey != giftTab?.key) {
            return
        }

        if (selectedIndex in 0..stickers.lastIndex) {
            stickers[selectedIndex].isSelected = false
            adapter.notifyItemChanged(selectedIndex)
            selectedIndex = -1
        }

        if (stickers.isEmpty()) {
            selectedStickerId = stickerId
            return
        }


        stickers.firstOrNull { it.stickerId == stickerId }
            ?.let(::addOrSelectSticker)
    }
}
