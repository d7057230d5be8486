package zenleno.viewmodel

import analytics.PageState
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ObservableStringViewModel
import app.repository.IvoryApi
import app.util.toPageKey
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.PageKey
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.zenleNo.InStreamQuesResultStatus
import com.belsanix.ivory.core.model.data.zenleNo.QuestionData
import kotlinx.coroutines.launch

/**
 * The results page of a stream's Q&A: the stream's question summary, and its past questions
 * page by page. Each loaded page is posted on its own; the next one loads on request.
 */
class InStreamQuizViewModel(private val repository: IvoryApi) : ObservableStringViewModel() {

    val state = MutableLiveData<PageState>()
    val questions = MutableLiveData<List<QuestionData>>()
    val resultStatus = MutableLiveData<InStreamQuesResultStatus>()

    private var streamUid = ""
    private var nextPageKey: PageKey? = null
    private var isLoading = false
    private var loadGeneration = 0

    fun loadStreamData(streamUid: String) = viewModelScope.launch {
        when (val result = repository.fetchStreamQuestionsSummary(streamUId = streamUid)) {
            is Success -> resultStatus.value = result.data
            is ApiError -> {}
        }
    }

    fun loadQuestions(streamUid: String) = viewModelScope.launch {
        if (isLoading) return@launch
        isLoading = true
        val generation = loadGeneration
        val firstPage = nextPageKey == null
        if (firstPage) {
            this@InStreamQuizViewModel.streamUid = streamUid
            state.value = PageState.FIRST_PAGE_LOADING
        }
        val result = repository.fetchQuestionHistory(streamUId = streamUid,
            offset = nextPageKey?.offset, limit = nextPageKey?.limit ?: "10")
        if (generation != loadGeneration) return@launch
        when (result) {
            is Success -> {
                val results = result.data.results.orEmpty()
                if (results.isNotEmpty()) {
                    questions.value = results
                    state.value = if (firstPage) PageState.FIRST_PAGE_LOADED else PageState.FURTHER_PAGES_LOADED
                } else if (firstPage) {
                    state.value = PageState.NO_DATA
                }
                nextPageKey = result.data.next?.toPageKey()
            }
            is ApiError -> state.value = if (firstPage) PageState.FIRST_PAGE_ERROR else PageState.FURTHER_PAGES_ERROR
        }
        isLoading = false
    }

    fun refreshQuestions(streamUid: String) {
        loadGeneration++
        isLoading = false
        nextPageKey = null
        loadStreamData(streamUid)
        loadQuestions(streamUid)
    }

    /** Loads the next page of results, when there is one. */
    fun onActionTriggered() {
        if (nextPageKey?.offset != null) loadQuestions(streamUid)
    }
}
