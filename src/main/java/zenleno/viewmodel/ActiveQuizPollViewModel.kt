/*
 * Backs a live-stream question screen. It loads one stream's questions from the repository page by
 * page, refetches them on an interval read from remote config, runs a countdown for each open
 * question and submits answers, reporting each outcome through LiveData. Both reload and the
 * polling loop go through fetchQuestions, so they share nextPageKey, streamUid and the isLoading
 * and isRefreshing flags. Countdown jobs are stored in timerJobs under each question's uid, so a
 * refetch does not start a second countdown for a question that already has one.
 */
package zenleno.viewmodel

import analytics.PageState
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ObservableStringViewModel
import app.callback.OptionMetaData
import app.repository.IvoryApi
import app.util.toPageKey
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.PageKey
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.zenleNo.EnterAnswer
import com.belsanix.ivory.core.model.data.zenleNo.QuestionData
import com.showtimeapp.R
import app.util.RemoteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ActiveQuizPollViewModel(private val repository: IvoryApi): ObservableStringViewModel() {

    val pageState = MutableLiveData<PageState>()
    val questionsResult = MutableLiveData<Pair<Boolean, List<QuestionData>>>()
    val answerResult = MutableLiveData<Pair<QuestionData, OptionMetaData>>()
    val errorResult = MutableLiveData<Pair<Int, OptionMetaData>>()
    val timerEndedState = MutableLiveData<Boolean>()
    val submitState = MutableLiveData<PageState>()

    private var streamUid = ""
    private var nextPageKey: PageKey? = null

    private var isLoading = false
    private var isSubmitting = false
    private var isRefreshing = false

    private var timerJobs = HashMap<String, Job?>()
    private val pendingJobs = HashMap<String, Job?>()
    private val questions = arrayListOf<QuestionData>()
    /**
     * Read once, on first access, which is the startPolling call in init.
     */
    private val pollIntervalLazy by lazy {
        RemoteConfig.getLong("instream_question_status_polling_in_sec")
    }
    private val pollIntervalSec : Long
        get() { return pollIntervalLazy }

    init {
        resetNextPageKey()
        startPolling(pollIntervalSec)
    }

    private fun resetNextPageKey() {
        nextPageKey = null
    }

    /**
     * The refresh flag set by the poll loop is read and cleared before the isLoading check, so it
     * is cleared even when this call returns early because another load is in progress.
     */
    fun fetchQuestions(streamUid : String) = viewModelScope.launch {
        val refreshing = isRefreshing
        isRefreshing = false
        if (isLoading)
            return@launch

        isLoading = true

        // The streamUid argument is stored only for a first-page fetch. Later pages reuse the
        // stored value, so reload("b") switches streams but a later-page fetch with "b" does not.
        if (nextPageKey == null) {
            if (!refreshing) {
                pageState.value = PageState.FIRST_PAGE_LOADING
            }
            this@ActiveQuizPollViewModel.streamUid = streamUid
        }

        // With no page key, the offset is null and the limit defaults to "10".
        when (val result = repository.fetchStreamQuestions(streamUId = streamUid,
                offset = nextPageKey?.offset, limit = nextPageKey?.limit ?: "10")) {
            is Success -> {
                isLoading = false
                // This must be read before nextPageKey is replaced below, because it decides
                // between the first-page and further-page states.
                val isFirstPageData = (nextPageKey == null)

                val results = result.data.results
                if (results != null && results.size > 0) {
                    // Counting happens on the first non-empty success only, because any success
                    // clears shouldCountAnswered.
                    if (shouldCountAnswered) {
                        answeredCount = results.filter { it.userSelectedOption != null }.size
                    }
                    startQsTimers(this, results)
                    questionsResult.value = Pair(refreshing, results)
                    if (isFirstPageData) {
                        pageState.value = PageState.FIRST_PAGE_LOADED
                    } else {
                        pageState.value = PageState.FURTHER_PAGES_LOADED
                    }
                } else if (isFirstPageData) {
                    pageState.value = PageState.NO_DATA
                }
                // When the response has no next link, the key becomes null again, so the next poll
                // or fetch starts over from the first page.
                nextPageKey = result.data.next?.toPageKey()
                shouldCountAnswered = false
            }
            is ApiError -> {
                isLoading = false
                // The key is not changed on error, so a retry asks for the same page.
                if (nextPageKey != null) {
                    pageState.value = PageState.FURTHER_PAGES_ERROR
                } else {
                    pageState.value = PageState.FIRST_PAGE_ERROR
                }
            }
        }
    }

    fun reload(streamUid : String) {
        resetNextPageKey()
        fetchQuestions(streamUid)
    }

    private fun startPolling(intervalInSec: Long) {
        viewModelScope.launch {
            launch {
                // The first poll comes one full interval after creation; for example, a config
                // value of 30 gives 30000 ms. The loop runs until viewModelScope is cancelled.
                delay(intervalInSec * 1000)
                while (true) {
                    isRefreshing = true
                    fetchQuestions(streamUid)
                    delay(intervalInSec * 1000)
                }
            }
        }
    }

    var shouldCountAnswered = true
    var answeredCount = 0

    private fun startQsTimers(scope: CoroutineScope, qList: List<QuestionData>?) {
        qList?.forEach {
            // A timer starts only when more than 1000 ms remain. A question with less than 1000 ms
            // left is marked inactive. A question with exactly 1000 ms left falls into neither
            // branch.
            if (it.endsAt != null && (it.endsAt!! - System.currentTimeMillis() > 1000L)) {
                scope.launch {
                    // The entry is never removed after the countdown finishes, so each uid gets at
                    // most one timer for the life of this view model.
                    if (timerJobs["instream_${it.uid}"] != null) {
                        return@launch
                    } else {
                        timerJobs["instream_${it.uid}"]?.cancel()
                        timerJobs["instream_${it.uid}"] = coroutineContext[Job]
                    }
                    // The loop polls once a second. For a question ending 5 s from now, it wakes
                    // about four times before it exits.
                    while (it.endsAt!! - System.currentTimeMillis() > 1000L) {
                        delay(1000L)
                    }
                    // Brief extra wait once the end time has been reached
                    delay(60L)
                    timerEndedState.value = true
                }
            } else if (it.endsAt != null && (it.endsAt!! - System.currentTimeMillis() < 1000L)) {
                it.isNotActive = true
            }
        }
    }

    fun submitAnswer(answer: EnterAnswer, optionMetaData: OptionMetaData) =
        viewModelScope.launch {
            // A submit that arrives while another is in flight is dropped, not queued.
            if (isSubmitting)
                return@launch

            isSubmitting = true
            submitState.value = PageState.FIRST_PAGE_LOADING

            when (val result = repository.submitAnswer(streamUid, answer)) {
                is Success -> {
                    isSubmitting = false
                    submitState.value = PageState.FIRST_PAGE_LOADED
                    answerResult.value = Pair(result.data, optionMetaData)
                }
                is ApiError -> {
                    isSubmitting = false
                    submitState.value = PageState.FIRST_PAGE_ERROR
                    // The error carries a string resource id together with the metadata of the
                    // option the user chose, so the view can match the message to that option.
                    errorResult.value = Pair(R.string.unable_to_submit_answer, optionMetaData)
                }
            }
        }
}
