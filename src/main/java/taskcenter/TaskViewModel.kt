/*
 * Loads quests for a screen type page by page and also fetches a single quest by id, publishing
 * the results through LiveData. pageKey holds the paging position. While it is null, the next
 * fetch requests the first page, and each successful page replaces it with the key from the
 * response's next link, which becomes null after the last page. isLoading is set under the view
 * model's lock before the request and cleared only when the repository returns Success or
 * ApiError. fetchQuest shares no paging state and has no loading guard, so it can run alongside a
 * list fetch.
 */
package taskcenter

import analytics.PageState
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ObservableStringViewModel
import app.repository.TaskRepository
import app.util.toPageKey
import com.google.gson.JsonObject
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.PageKey
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.taskcenter.Quest
import app.model.QuestScreenType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TaskViewModel(
    private val taskRepo: TaskRepository
) : ObservableStringViewModel() {
    @Volatile
    private var isLoading = false
    private var pageKey: PageKey? = null
    val quests = MutableLiveData<List<Quest>>()
    val loadState = MutableLiveData<PageState>()
    val firstQuest = MutableLiveData<Quest>()
    val selectedQuest = MutableLiveData<Quest>()
    val analyticsData = MutableLiveData<JsonObject>()

    fun refresh(questScreenType: QuestScreenType, streamId: String? = null) {
        // Resetting only pageKey turns the next fetch into a first-page request. isLoading is not
        // touched here.
        pageKey = null
        fetchQuests(questScreenType, streamId)
    }

    /**
     * The repository call runs on the IO dispatcher, and LiveData is updated with postValue. Calls
     * made while a fetch is in flight are dropped.
     */
    fun fetchQuests(
        questScreenType: QuestScreenType,
        streamId: String? = null,
        questId: String? = null
    ) = viewModelScope.launch {
        // The check and the set share one lock, so two launches started together cannot both get
        // past it.
        synchronized(this@TaskViewModel) {
            if (isLoading) return@launch
            isLoading = true
        }
        if (pageKey == null) loadState.postValue(PageState.FIRST_PAGE_LOADING)
        // With no key, the first page uses limit "12" and offset "0".
        val limit = pageKey?.limit ?: "12"
        val offset = pageKey?.offset ?: "0"
        val result = withContext(Dispatchers.IO) {
            taskRepo.fetchQuests(
                questScreenType.value,
                limit,
                offset,
                streamId, questId
            )
        }
        if (result is Success) {
            isLoading = false
            val paginatedList = result.data
            // This is read after the request returns, so it reflects pageKey as it stands when the
            // result arrives.
            val isFirstPage = pageKey == null
            val quests = paginatedList.results
            if (!quests.isNullOrEmpty()) {
                pageKey = paginatedList.next?.toPageKey()
                // Only the current page is posted, not the accumulated quests.
                this@TaskViewModel.quests.postValue(quests.toList())
                if (isFirstPage) {
                    analyticsData.postValue(paginatedList.analyticsData)
                    loadState.postValue(PageState.FIRST_PAGE_LOADED)
                    // firstQuest is set only when the first quest of the first page has the
                    // requested questId.
                    if (quests[0].questId == questId) firstQuest.postValue(quests[0])
                }
            } else {
                // An empty first page reports NO_DATA. On a later page, only the key advances.
                if (pageKey == null) loadState.postValue(PageState.NO_DATA)
                pageKey = paginatedList.next?.toPageKey()
            }
        } else if (result is ApiError) {
            isLoading = false
            // pageKey is kept on error, so a retry through loadNextPage requests the same offset.
            if (pageKey != null) loadState.postValue(PageState.FURTHER_PAGES_ERROR)
            else loadState.postValue(PageState.FIRST_PAGE_ERROR)
        }
    }

    /**
     * Fetches only while a next key with an offset exists. After the last page it does nothing.
     */
    fun loadNextPage(questScreenType: QuestScreenType, streamId: String? = null) {
        pageKey?.let {
            it.offset?.let {
                fetchQuests(questScreenType, streamId)
            }
        }
    }

    /**
     * Runs entirely on the IO dispatcher and posts only a successful result to selectedQuest.
     */
    fun fetchQuest(questId: String) = viewModelScope.launch(Dispatchers.IO) {
        val result = taskRepo.fetchQuest(questId)
        if (result is Success) {
            selectedQuest.postValue(result.data)
        } else if (result is ApiError) {
            // Errors are ignored
        }
    }
}
