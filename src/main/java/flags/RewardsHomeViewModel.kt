/*
 * Loads the whole rewards home feed in one request, keeps the sections worth showing, and syncs
 * the wallet's gold balance from the banner section. The loading flag drops calls made while one
 * is running. refresh resets pageKey and repeats the fetch.
 */
package flags

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ObservableStringViewModel
import app.repository.IvoryApi
import app.util.getWallet
import analytics.PageState
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.PageKey
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.rewardsv2.RewardFeed
import section.SectionType
import kotlinx.coroutines.launch

class RewardsHomeViewModel(private val ivoryRepo: IvoryApi) : ObservableStringViewModel() {

    private var loading = false

    val feeds = MutableLiveData<List<RewardFeed>>()
    val loadState = MutableLiveData<PageState>()

    var pageKey: PageKey? = null
        private set

    fun fetchRewardsHomeFeed(isForceRefresh: Boolean) = viewModelScope.launch {
        if (loading) return@launch
        loading = true

        if (pageKey == null) {
            // The first-page loader is shown only on a forced refresh, so a silent refresh leaves
            // the screen as it is until data arrives.
            if (isForceRefresh) {
                loadState.postValue(PageState.FIRST_PAGE_LOADING)
            }
        }

        val response = ivoryRepo.fetchRewardFeed()
        if (response is Success) {
            loading = false
            val list = response.data
            if (list.isNotEmpty()) {
                // Posted for any non-empty response, even if the filter below leaves nothing.
                loadState.postValue(PageState.FIRST_PAGE_LOADED)
                // Keeps sections with at least one result plus every banner section, e.g. [banner
                // with no results, A with 3, B empty] becomes [banner, A].
                val resultFeeds = list.filter { feed ->
                    (feed.results != null && feed.results!!.isNotEmpty())
                            || feed.sectionType == SectionType.SECTION_BANNER
                }
                val banners = list.filter { feed ->
                    feed.sectionType == SectionType.SECTION_BANNER
                }
                if (banners.isNotEmpty()) {
                    // Only the first banner's gold is used.
                    getWallet()?.updateGoldBalance(banners[0].gold)
                }
                feeds.postValue(resultFeeds)
            } else {
                loadState.postValue(PageState.NO_DATA)
            }
        } else if (response is ApiError) {
            loading = false
            loadState.postValue(PageState.FIRST_PAGE_ERROR)
        }
    }

    fun refresh(showLoader: Boolean) {
        pageKey = null
        fetchRewardsHomeFeed(showLoader)
    }
}
