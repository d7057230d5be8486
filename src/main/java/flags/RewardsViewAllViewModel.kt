/*
 * Pages through one reward section, ten items a request. It posts the section's items with its
 * type, its title and description from the first page, and the gold balance to the wallet.
 * fetchRewardsSection records the section id, which loadNextPage and refresh reuse. A null pageKey
 * marks a first load, and a loading flag drops calls made while one runs.
 */
package flags

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ObservableStringViewModel
import app.repository.IvoryApi
import app.util.toPageKey
import app.util.getWallet
import analytics.PageState
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.PageKey
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.rewardsv2.RewardSection
import section.SectionType
import kotlinx.coroutines.launch

class RewardsViewAllViewModel(private val ivoryRepo: IvoryApi) : ObservableStringViewModel() {

    private var loading = false

    val section = MutableLiveData<Pair<SectionType, List<RewardSection>>>()
    val sectionHeader = MutableLiveData<Pair<String, String>>()
    val loadState = MutableLiveData<PageState>()

    /**
     * Last id passed to fetchRewardsSection; empty until that is first called.
     */
    private var sectionId = ""
    private var pageKey: PageKey? = null

    fun fetchRewardsSection(sectionId: String, isForceRefresh: Boolean) = viewModelScope.launch {
        // Stored before the loading check, so even a dropped call changes the id later pages use.
        this@RewardsViewAllViewModel.sectionId = sectionId

        if (loading) return@launch
        loading = true

        if (pageKey == null) {
            if (isForceRefresh) {
                loadState.postValue(PageState.FIRST_PAGE_LOADING)
            }
        }

        // The first page sends an empty offset; the limit is fixed at "10".
        val response = ivoryRepo.fetchRewardSection(sectionId, pageKey?.offset ?: "", "10")
        if (response is Success) {
            loading = false
            val paged = response.data
            val first = pageKey == null
            if (paged.results.isNullOrEmpty()) {
                if (pageKey == null) {
                    loadState.postValue(PageState.NO_DATA)
                }
                pageKey = if (paged.next != null) paged.next?.toPageKey() else null
            } else {
                pageKey = if (paged.next != null) paged.next?.toPageKey() else null
                // Gold is refreshed from every non-empty page, not just the first.
                getWallet()?.updateGoldBalance(paged.gold)
                if (first) {
                    sectionHeader.postValue(Pair(paged.title, paged.description))
                    loadState.postValue(PageState.FIRST_PAGE_LOADED)
                }
                section.postValue(Pair(paged.sectionType, paged.results?.toList()!!))
            }
        } else if (response is ApiError) {
            loading = false
            // pageKey is unchanged on error, so the next call repeats the same page.
            if (pageKey != null) {
                loadState.postValue(PageState.FURTHER_PAGES_ERROR)
            } else {
                loadState.postValue(PageState.FIRST_PAGE_ERROR)
            }
        }
    }

    fun loadNextPage() {
        if (pageKey?.offset == null) return
        // Passes false, so paging never posts FIRST_PAGE_LOADING.
        fetchRewardsSection(sectionId, false)
    }

    fun refresh(showLoader: Boolean) {
        pageKey = null
        fetchRewardsSection(sectionId, showLoader)
    }
}
