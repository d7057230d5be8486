/*
 * Loads categories page by page from the repository, publishes each page and the page state
 * through LiveData, and splices ad entries into a category list. pageKey is null before the first
 * page and afterwards holds the next page's offset; fetchCategories reads and moves it, loadMore
 * and reload drive it. isLoading blocks a second fetch while one runs.
 */
package category

import analytics.PageState
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ObservableStringViewModel
import app.repository.IvoryApi
import app.util.toPageKey
import com.belsanix.ivory.core.model.data.ads.BannerAdModel
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.Category
import com.belsanix.ivory.core.model.data.core.CategoryBase
import com.belsanix.ivory.core.model.data.core.CategoryNativeAd
import com.belsanix.ivory.core.model.data.core.PageKey
import com.belsanix.ivory.core.model.data.core.Success
import kotlinx.coroutines.launch
import ads.AdSource

class CategoryViewModel(private val  ivoryRepo: IvoryApi) : ObservableStringViewModel() {
    var isLoading = false
    var pageKey: PageKey? = null
    private val categoriesLiveData = MutableLiveData<List<Category>>()
    private val stateLiveData = MutableLiveData<PageState>()
    val categories: MutableLiveData<List<Category>>
        get() = categoriesLiveData
    val state: MutableLiveData<PageState>
        get() = stateLiveData
    /**
     * Read from the remote ad config on first access, then kept for the life of the view model.
     */
    private val bannerAdType by lazy(CategoryAdTypeProvider.instance)

    private fun buildAdCategory(): CategoryBase {
        val tagId = bannerAdType?.subhead?.tagID
        val adRatio = bannerAdType?.subhead?.aspectRatio


        val adInfo = BannerAdModel(
            bannerAdType?.subhead?.adHeight,
            tagId,
            adRatio,
            AdSource.CATEGORY
        )

        return CategoryNativeAd(adInfo)
    }

    fun fetchCategories() = viewModelScope.launch {
        if (isLoading) return@launch
        isLoading = true
        if (pageKey == null) stateLiveData.value = PageState.FIRST_PAGE_LOADING
        // With no page key, the first request uses an empty offset and a limit of 30.
        val offset = pageKey?.offset ?: ""
        val limit = pageKey?.limit ?: "30"
        val result = ivoryRepo.fetchCategories(offset, limit)
        if (result is Success) {
            isLoading = false
            val response = result.data
            val isFirstPage = pageKey == null
            if (response.results?.isNotEmpty() == true) {
                pageKey = response.next?.toPageKey()
                val categories = response.results?.toList()
                // Publishes only this page's items, not a list combined with earlier pages.
                categoriesLiveData.value = categories
                if (isFirstPage) {
                    stateLiveData.value = PageState.FIRST_PAGE_LOADED
                }
            } else {
                // An empty first page means no data; an empty later page leaves the state
                // unchanged.
                if (pageKey == null) stateLiveData.value = PageState.NO_DATA
                pageKey = response.next?.toPageKey()
            }
        } else if (result is ApiError) {
            isLoading = false
            if (pageKey != null)
                stateLiveData.value = PageState.FURTHER_PAGES_ERROR
            else {
                stateLiveData.value = PageState.FIRST_PAGE_ERROR
            }
        }
    }


    fun insertAdsIntoFeed(feedSize:Int,list: List<CategoryBase>):List<CategoryBase>{
        if(bannerAdType?.subhead?.shouldVisible == true){
            val newList = list.toMutableList()
            bannerAdType?.subhead?.shouldShowAfter?.let {
                    showAfter->
                // Ad slots repeat every `limit` items, offset by the size of the feed already shown
                val limit = 3 * showAfter + 1
                // With shouldShowAfter 2, limit is 7; for feedSize 0, i starts at 7 and each
                // insert lands at i - 1, giving indexes 6, 13 and 20 while newList is long enough;
                // for feedSize 10, i starts at 7 - 3 = 4.
                var i: Int = limit - feedSize % limit
                for (adID in list.indices) {
                    if (i % (adID + 1) == 0 && newList.size > i) {
                        newList.add(if (feedSize == 0 && i > 0) i - 1 else i, buildAdCategory())
                        i += limit
                    }
                }

                return newList
            }
        }
        // If ads are not visible or shouldShowAfter is missing, the input list comes back
        // unchanged.
        return list
    }
    fun loadMore() {
        // A null page key or offset means there is no further page, so nothing is fetched.
        if (pageKey?.offset != null) fetchCategories()
    }

    fun reload() {
        pageKey = null
        fetchCategories()
    }
}
