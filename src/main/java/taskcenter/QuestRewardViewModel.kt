/*
 * Loads quest rewards page by page, from either the upcoming-rewards or the my-rewards call, and
 * publishes each page, the load state, first-page analytics and an optional featured reward
 * through LiveData. Paging state lives in pageKey. While it is null, the next fetch asks for the
 * first page, and each successful page replaces it with the key parsed from the response's next
 * link. refresh bumps requestGeneration, so a fetch started earlier sees a mismatch and stops
 * before it touches any state.
 */
package taskcenter

import analytics.PageState
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ObservableStringViewModel
import app.repository.TaskRepository
import app.util.SingleLiveEvent
import app.util.TaskCenterTab
import app.util.toPageKey
import com.google.gson.JsonObject
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.PageKey
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.taskcenter.QuestRewardData
import kotlinx.coroutines.launch

class QuestRewardViewModel(
    private val taskRepo: TaskRepository,
) : ObservableStringViewModel() {
    private var isLoading = false
    private var requestGeneration = 0
    private var pageKey: PageKey? = null
    var rewards = SingleLiveEvent<List<QuestRewardData>>()
    var loadState = MutableLiveData<PageState>()
    val featuredReward = MutableLiveData<QuestRewardData>()
    val analyticsData = MutableLiveData<JsonObject>()

    fun refresh(pageType: Int) {
        requestGeneration++
        isLoading = false
        pageKey = null
        fetchRewards(pageType)
    }

    /**
     * Only one fetch runs at a time. Calls made while one is in flight are dropped, not queued; a
     * refresh instead discards the one in flight.
     */
    fun fetchRewards(pageType: Int, rewardId: String? = null) = viewModelScope.launch {
        if (isLoading) return@launch
        isLoading = true
        val generation = requestGeneration
        if (pageKey == null) loadState.postValue(PageState.FIRST_PAGE_LOADING)
        // With no key, the first page is requested with limit "8" and offset "0". Later pages take
        // both values from the parsed next link.
        val limit = pageKey?.limit ?: "8"
        val offset = pageKey?.offset ?: "0"
        // Any pageType other than the my-rewards tab value falls through to the upcoming rewards
        // call.
        val result = if (pageType != TaskCenterTab.MY_REWARDS.value)
            taskRepo.fetchUpcomingRewards(
                limit, offset, rewardId
            )
        else
            taskRepo.fetchMyRewards(
                limit, offset, rewardId
            )

        // A stale fetch returns without resetting isLoading, because refresh has already cleared
        // it for the newer fetch.
        if (generation != requestGeneration) return@launch
        if (result is Success) {
            isLoading = false
            val paginatedList = result.data
            val isFirstPage = pageKey == null
            val rewards = paginatedList.results
            if (!rewards.isNullOrEmpty()) {
                pageKey = paginatedList.next?.toPageKey()
                // Only the page just fetched is posted, not a running list, so observers receive
                // one page per post.
                this@QuestRewardViewModel.rewards.postValue(rewards.toList())
                if (isFirstPage) {
                    analyticsData.postValue(paginatedList.analyticsData)
                    loadState.postValue(PageState.FIRST_PAGE_LOADED)
                    // The featured reward is posted only on the first page, and only when its
                    // first item carries the requested rewardId.
                    if (rewards[0].rewardId == rewardId) {
                        featuredReward.postValue(rewards[0])
                    }
                }

            } else {
                // An empty first page reports NO_DATA. An empty later page only moves the key on.
                if (pageKey == null) loadState.postValue(PageState.NO_DATA)
                pageKey = paginatedList.next?.toPageKey()
            }
        } else if (result is ApiError) {
            isLoading = false
            // pageKey is left unchanged on error, so a following loadNextPage asks for the same
            // offset again.
            if (pageKey != null) loadState.postValue(PageState.FURTHER_PAGES_ERROR)
            else loadState.postValue(PageState.FIRST_PAGE_ERROR)
        }

    }

    /**
     * Does nothing once the last page has set pageKey to null (no next link), or when the key has
     * no offset.
     */
    fun loadNextPage(pageType: Int) {
        pageKey?.let {
            it.offset?.let {
                fetchRewards(pageType)
            }
        }
    }
}
