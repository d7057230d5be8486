package onboarding

import analytics.OnBoardingType
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ObservableStringViewModel
import app.repository.IvoryApi
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.Category
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.onboarding.OnBoardBody
import com.belsanix.ivory.core.model.data.user.Tag
import kotlinx.coroutines.launch
import network.error.ApiException2

/**
 * The onboarding games step: the games and tags the server offers, a search and a tag filter over
 * them, and the saved choice. As in StreamerSelectionViewModel, the Boolean of categories is true
 * when a search found nothing and the list holds the suggested games instead.
 */
class GameSelectionViewModel(private val ivoryRepo: IvoryApi) : ObservableStringViewModel() {
    val categories = MutableLiveData<Pair<Boolean, List<Category>>>()
    val tags = MutableLiveData<List<Tag>>()
    val loading = MutableLiveData<Boolean>()
    val submitResult = MutableLiveData<Pair<Boolean, String?>>()
    var isSearching = false
        private set
    private val categoryList = ArrayList<Category>()
    private var latestSearch: String? = null

    fun fetchCategories(streamerUid: String?) = viewModelScope.launch {
        loading.postValue(true)
        when (val res = ivoryRepo.fetchGameSelection(streamerUid)) {
            is Success -> {
                categoryList.clear()
                categoryList.addAll(res.data.categories)
                categories.postValue(Pair(false, categoryList.toList()))
                tags.postValue(res.data.tags.toList())
            }
            is ApiError -> {}
        }
        loading.postValue(false)
    }

    fun setSearch(searchText: String?) = viewModelScope.launch {
        latestSearch = searchText
        // Null or empty text ends the search and restores the full fetched list.
        if (searchText.isNullOrEmpty()) {
            isSearching = false
            categories.postValue(Pair(false, categoryList.toList()))
            return@launch
        }
        loading.postValue(true)
        when (val res = ivoryRepo.searchCategories(searchText)) {
            is Success -> if (searchText == latestSearch) {
                isSearching = true
                if (!res.data.results.isNullOrEmpty()) {
                    categories.postValue(Pair(false, res.data.results.orEmpty()))
                } else {
                    categories.postValue(Pair(true, res.data.suggestedResults.orEmpty()))
                }
            }
            is ApiError -> if (searchText == latestSearch) isSearching = false
        }
        loading.postValue(false)
    }

    /** Games carrying any of the tags, matched ignoring case; no tag shows every game. */
    fun filterWithTags(selectedTags: HashSet<String>) = viewModelScope.launch {
        isSearching = false
        val filtered = if (selectedTags.isEmpty()) {
            categoryList.toList()
        } else {
            categoryList.filter { category ->
                category.tags?.any { tag -> selectedTags.any { it.equals(tag, true) } } == true
            }
        }
        categories.postValue(Pair(false, filtered))
    }

    fun updateCategories(onBoardingType: OnBoardingType, selectedCategories: HashSet<String> = hashSetOf()) = viewModelScope.launch {
        loading.postValue(true)
        val onBoardBody = OnBoardBody(onBoardingType.value, categoryList = selectedCategories.toList())
        when (val res = ivoryRepo.saveOnboarding(onBoardBody)) {
            is Success -> submitResult.postValue(Pair(true, null))
            is ApiError -> submitResult.postValue(Pair(false, (res.exception as? ApiException2)?.message))
        }
        loading.postValue(false)
    }
}
