/*
 * Shows a paged grid of categories with native ads mixed in, backed by a fragment-scoped view
 * model. The page state from the view model decides which of the loading, empty and grid views
 * shows. Each page of categories is run through insertAdsIntoFeed and appended to the one list
 * that the adapter and the span lookup both read, followed by a matching notify call. The
 * adapter's end-of-list listener is set only when the first page loads, and cleared before each
 * reload, so loadMore can only follow a loaded first page. After each page, and when the tab
 * becomes visible, a tooltip pointing at a saved or default category is scheduled.
 */
package app.home2

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.PageState
import app.adapters.CategoryAdapter
import ads.AdSource
import app.ads.banner.BannerAdHelper
import app.binding.CategoryBinding
import app.clip.playCenteredItem
import app.listeners.EndOfListCallback
import app.util.AlitaLogger
import app.util.FtueTooltips
import app.util.ItemOffsetDecoration
import app.util.RatingDialog
import app.util.dpToPx
import app.util.setGone
import app.util.setVisible
import category.CategoryViewModel
import com.belsanix.ivory.core.model.data.core.Category
import com.belsanix.ivory.core.model.data.core.CategoryBase
import com.belsanix.ivory.core.model.data.core.CategoryNativeAd
import com.belsanix.ivory.view.activities.HomeActivity
import com.showtimeapp.R

class CategoryFragment : BaseBindingFragment<CategoryBinding>(CategoryBinding::inflate),
    EndOfListCallback {

    companion object {
        fun create(): CategoryFragment {
            return CategoryFragment()
        }
    }

    override fun onLoginStateChanged(isLoggedIn: Boolean) {

    }

    /**
     * Created with viewModels(), so it is scoped to the fragment and outlives its view; its
     * categories value can still hold the page a previous view showed.
     */
    private val viewModel: CategoryViewModel by viewModels()

    // State.
    private val categories = ArrayList<CategoryBase>()  // Items can be either Category or CategoryNativeAd

    // View.
    private val adapter = CategoryAdapter(categories)

    // The page that the view before this one showed.
    private var shownBefore: List<Category>? = null

    /**
     * Reloads only when nothing is loaded; the end listener is dropped until FIRST_PAGE_LOADED
     * sets it again.
     */
    override fun onFocusGained() {
        if (categories.isEmpty()) {
            adapter.setEndListener(null)
            viewModel.reload()
        }
    }

    override fun onVisible() {
        AlitaLogger.logDebug("Visible", "Category Visible")
        context?.let { RatingDialog(it, "category").showRatingIfDue() }
        // A scroll restore needs rows to search, so it is skipped on an empty list.
        if (categories.isNotEmpty()) {
            scheduleScrollRestore()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        BannerAdHelper.preloadPage(AdSource.CATEGORY.key)
    }

    override fun onPause() {
        super.onPause()
        BannerAdHelper.pausePage(AdSource.CATEGORY.key)
    }

    override fun onResume() {
        super.onResume()

        binding.categoryRV.playCenteredItem()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The spinner is stopped at once; the loading view driven by the page state shows progress
        // instead.
        binding.categorySwipeRefresh.setOnRefreshListener {
            binding.categorySwipeRefresh.setRefreshing(false)
            // The size is taken before clear so the removal covers every old row, ads included.
            val sizeRemoved = categories.size
            categories.clear()
            BannerAdHelper.preloadPage(AdSource.CATEGORY.key)
            adapter.notifyItemRangeRemoved(0, sizeRemoved)
            adapter.setEndListener(null)
            viewModel.reload()
        }

        val decoration = context?.let {
            ItemOffsetDecoration(it, R.dimen.category_item_offset)
        }
        decoration?.let {
            binding.categoryRV.addItemDecoration(it)
        }

        // Posted so the grid has been laid out and its width is known; the adapter is attached
        // only after it gets the height.
        binding.categoryRV.post {
            if (isBindingAvailable()) {
                // One third of the row and then 4/3 of that to get the thumbnail height.
                val height = (binding.categoryRV.width - dpToPx(32)) / 3 * 4 / 3
                adapter.setSelectedIndex(height)
                binding.categoryRV.adapter = adapter
            }
        }

        val layoutManager = binding.categoryRV.layoutManager
        (layoutManager as? GridLayoutManager)?.spanSizeLookup =
            object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // A native ad takes 3 spans and a category 1. With three columns, each ad
                    // fills a whole row. Positions index the shared list, so they line up with the
                    // adapter.
                    return if (categories[position] is CategoryNativeAd) 3 else 1
                }
            }

        binding.categoryRV.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                recyclerView.playCenteredItem()
            }
        })

        // Every view starts hidden, and the first page state decides what becomes visible. A view
        // made again (the tab shown anew) starts from the first page, not after the rows it showed.
        categories.clear()
        // Read before reload so the observer can tell the old page from the new one.
        shownBefore = viewModel.categories.value
        viewModel.reload()

        binding.categorySwipeRefresh.isEnabled = true
        binding.emptyCategoryView.setGone()
        binding.categoryLoadAnimation.cancelAnimation()
        binding.categoryLoadingView.setGone()
        binding.categoryRV.setGone()

        observeViewModel()
    }

    /**
     * Posted so the visible positions are measured after the new rows are laid out.
     */
    fun scheduleScrollRestore() {
        binding.categoryRV.post {
            if (FtueTooltips.isFlagSet("category")) scrollToSavedCategory()
        }
    }

    fun scrollToTop() {
        if (isBindingAvailable()) binding.categoryRV.scrollToPosition(0)
    }

    fun scrollToSavedCategory() {
        val gridLayoutManager =
            (binding.categoryRV.layoutManager as GridLayoutManager)
        // Only rows already on screen are searched; a saved category scrolled out of view shows no
        // tooltip.
        val last = gridLayoutManager.findLastVisibleItemPosition()
        var first = gridLayoutManager.findFirstVisibleItemPosition()
        val savedUid = FtueTooltips.getFtueInfo("category")?.uid
        if (savedUid != null && savedUid.isNotEmpty() && savedUid != "0") {
            while (first <= last) {
                // Only positions inside the list are checked.
                if (first in 0 until categories.size) {
                    val category = categories[first] as? Category
                    if (category?.uid == savedUid) {
                        showCategoryTutorial(gridLayoutManager, first)
                        return
                    }
                }
                first++
            }
        } else {
            // With no saved uid, the third item is used; if no view exists there,
            // showCategoryTutorial shows nothing.
            showCategoryTutorial(gridLayoutManager, 2)
        }
    }

    fun showCategoryTutorial(gridLayoutManager: GridLayoutManager, position: Int) {
        val categoryView = gridLayoutManager.findViewByPosition(position)
        val base = hostActivity
        // findViewByPosition gives null for a position that is not laid out, so this returns
        // quietly.
        if (base == null || categoryView == null) return

        FtueTooltips(base).showCategoryTooltip(
            itemView = categoryView,
            category = categories[position] as Category,
            position = position + 1,
            listener = object : FtueTooltips.OnEndedListener {
                // When this tooltip ends, the host activity moves to its next tooltip.
                override fun onEnded() {
                    (activity as? HomeActivity)?.showNextTooltip()
                }
            }
        )
    }

    /**
     * Called by the adapter only while the listener set at FIRST_PAGE_LOADED is in place.
     */
    override fun onEndOfList() {
        viewModel.loadMore()
    }

    private fun observeViewModel() {
        // Page state.
        viewModel.state.observe(viewLifecycleOwner) { s ->
            when (s) {
                PageState.FIRST_PAGE_LOADING -> {
                    binding.emptyCategoryView.setGone()
                    binding.categoryLoadAnimation.playAnimation()
                    binding.categoryLoadingView.setVisible()
                    binding.categoryRV.setGone()
                }
                PageState.FIRST_PAGE_LOADED -> {
                    // This is the only place the end listener is set, so paging begins after the
                    // first page arrives.
                    adapter.setEndListener(this)
                    binding.emptyCategoryView.setGone()
                    binding.categoryLoadAnimation.cancelAnimation()
                    binding.categoryLoadingView.setGone()
                    binding.categoryRV.setVisible()
                }
                PageState.FIRST_PAGE_ERROR -> {
                    binding.emptyCategoryView.setVisible()
                    binding.categoryLoadAnimation.cancelAnimation()
                    binding.categoryLoadingView.setGone()
                    binding.categoryRV.setGone()
                }
                // Having no data shows the same views as an error.
                PageState.NO_DATA -> {
                    binding.emptyCategoryView.setVisible()
                    binding.categoryLoadAnimation.cancelAnimation()
                    binding.categoryLoadingView.setGone()
                    binding.categoryRV.setGone()
                }
                else -> {}
            }
        }

        // New results. A view made again is handed the page its last view showed: the reload
        // that onViewCreated starts brings the rows, so it is skipped. It is read before that
        // reload, whose page can come before this observer does.
        viewModel.categories.observe(viewLifecycleOwner) {
            // An identity check, so only the exact list object read in onViewCreated is skipped;
            // an equal but new page is still added.
            if (it === shownBefore) return@observe
            // The current size is both the offset handed to insertAdsIntoFeed and the start of the
            // inserted range.
            val start = categories.size
            val itemsToAdd = viewModel.insertAdsIntoFeed(start, it!!)
            categories.addAll(itemsToAdd)
            adapter.notifyItemRangeInserted(start, itemsToAdd.size)
            // Each new page may bring the saved category on screen, so the tooltip search runs
            // again.
            scheduleScrollRestore()
        }
    }
}
