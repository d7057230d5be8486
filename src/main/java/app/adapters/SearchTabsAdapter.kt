/*
 * Backs a ViewPager2 of four HomeFeedFragment search tabs, all built once when the adapter is
 * created. createFragment hands back those same instances, and applySearch and clear act on them
 * directly.
 */
package app.adapters

import analytics.SearchTab

import androidx.viewpager2.adapter.FragmentStateAdapter

import app.home2.HomeFeedFragment

import com.belsanix.ivory.view.activities.SearchActivity

class SearchTabsAdapter(
	searchActivity: SearchActivity
) : FragmentStateAdapter(searchActivity) {

	val topTab = HomeFeedFragment.newInstance(
		feedFragmentType = SearchTab.TOP
	)
	val videosTab = HomeFeedFragment.newInstance(
		feedFragmentType = SearchTab.VIDEOS
	)
	val streamersTab = HomeFeedFragment.newInstance(
		feedFragmentType = SearchTab.STREAMERS
	)
	val categoriesTab = HomeFeedFragment.newInstance(
		feedFragmentType = SearchTab.CATEGORIES
	)

	/**
	 * The pager order is top, streamers, videos, categories, which differs from the declaration
	 * order above; the currentItem passed to applySearch must follow this list.
	 */
	val tabs = arrayListOf<HomeFeedFragment>().also { list ->
		list.addAll(
			listOf(
				topTab,
				streamersTab,
				videosTab,
				categoriesTab
			)
		)
	}
	override fun getItemCount(): Int {
		return tabs.size
	}

	override fun createFragment(position: Int): HomeFeedFragment {
		// Returns the stored instance instead of a new fragment, so a position the pager recreates
		// gets the same object.
		return tabs[position]
	}

	// Only the visible tab gets the recipe; every other attached tab just gets the search term
	fun applySearch(
		searchTerm: String,
		recipeUid: String?,
		currentItem: Int
	) {
		// Index is the pager position; tabs that are not added are skipped.
		tabs
			.forEachIndexed { index, tab ->
				if (!tab.isAdded) return@forEachIndexed
				if (currentItem == index) {
					if (recipeUid != null) {
						tab.setSearchTermAndRecipe(searchTerm, recipeUid)
					} else {
						tab.setSearchTerm(
							searchTerm
						)
					}
				} else {
					tab.setSearchTerm(
						searchTerm
					)
				}
			}
	}

	/**
	 * Calls onViewDestroyed on every tab, attached or not.
	 */
	fun clear() {
		tabs.forEach {
			it.onViewDestroyed()
		}
	}
}
