/*
 * Shows the live questions of one stream in a paged question card view, lets the user answer them,
 * and logs analytics events for each answer and for leaving the screen. onCreate reads the
 * arguments set by newInstance. onViewCreated then wires up the card view, starts observing the
 * view model and asks it for questions. Loaded questions build up in allQuestions, and only those
 * passing checkIsActive are copied into activeQuestions, the list that the card view and
 * indicators follow. Answers go out through the view model and come back through answerResult,
 * where the returned question replaces its card.
 */
package app.home2

import analytics.PageState
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import app.binding.QuizPollBinding
import app.callback.ActionListener
import app.callback.AnswerListener
import app.callback.OptionMetaData
import app.util.AlitaLogger
import app.util.DebugConfig
import app.util.getStringFromFragment
import app.util.logFragmentJsonEvent
import app.util.setGone
import app.util.setVisible
import app.util.showToastOnActivity
import com.belsanix.ivory.core.model.data.zenleNo.EnterAnswer
import com.belsanix.ivory.core.model.data.zenleNo.QuestionData
import com.belsanix.ivory.core.model.data.zenleNo.QuestionType
import com.belsanix.ivory.view.customviews.AlitaQuestionView
import com.showtimeapp.R
import zenleno.viewmodel.ActiveQuizPollViewModel
import org.json.JSONObject

class InStreamQuestionFragment :
    BaseFragment<QuizPollBinding>(QuizPollBinding::inflate),
    AnswerListener,
    ActionListener,
    AlitaQuestionView.ListenerItemChange {

    /**
     * Key used for fetching and reloading; a null value reaches the view model as an empty string.
     */
    private var streamUid: String? = null
    private var fragmentType = 0
    /**
     * Highest card position reported by onPageChanged, logged when the view is destroyed.
     */
    private var maxScrolledPosition = 0
    /**
     * Counts answers confirmed through answerResult during this view, not answers merely
     * submitted.
     */
    private var answeredCount = 0
    /**
     * Raw JSON text that every analytics payload starts from.
     */
    private var metaData: String? = null
    /**
     * Every question received since the last first page or refresh, whether active or not.
     */
    private val allQuestions = ArrayList<QuestionData>()
    /**
     * Questions from allQuestions that passed checkIsActive when last filtered; its indexes are
     * the card indexes passed to qaView.
     */
    private val activeQuestions = ArrayList<QuestionData>()

    companion object Factory {
        // Stores the three values under the same keys that readArguments reads back.
        fun newInstance(streamUid: String?, type: Int, inStreamMetaData: String?): InStreamQuestionFragment {
            val fragment = InStreamQuestionFragment()
            val args = Bundle().apply {
                putString("stream_uid", streamUid)
                putInt("fragment_type", type)
                putString("meta_data", inStreamMetaData)
            }
            fragment.arguments = args
            return fragment
        }
    }

    private fun readArguments() {
        streamUid     = arguments?.getString("stream_uid")
        // Bundle.getInt already gives 0 for a missing key, so the elvis only covers a null
        // arguments bundle.
        fragmentType  = arguments?.getInt("fragment_type") ?: 0
        metaData      = arguments?.getString("meta_data")
    }

    private val viewModel : ActiveQuizPollViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments()
    }

    private fun setEmptyText(title: String?, message: String?) {
        binding.qaErrorTitle.text = title
        binding.mtErrorMessage.text = message
    }

    private fun showEmptyView(){
        // Stops the pull-to-refresh spinner but keeps the refresh layout visible, so the user can
        // pull again.
        binding.refreshQA.isRefreshing = false
        binding.emptyQALayout.setVisible()
        binding.qaLoadingView.setGone()
        binding.refreshQA.setVisible()
        binding.groupDisplay.setGone()

        showNoQuestions()
    }
    private fun setupQuestionView(){
        /** Attach indicator to the QuestionCard */
        binding.qaView.post {
            binding.qaView.setFragType(fragmentType)

            binding.qaView.recyclerView?.let {
                binding.indicators.attachToRecyclerView(it)
            }
        }
        /**
         * set Indicator attached to questionCard
         * set option selection listener*/
        binding.qaView.apply {
            setIndicators(binding.indicators)
            setOptionsListener(this@InStreamQuestionFragment)
            setQuestionCardListener(this@InStreamQuestionFragment)
            setListenerItemChange(this@InStreamQuestionFragment)
        }
    }

    override fun onLoginChanged(isLoggedIn: Boolean) {}

    override fun onStop() {
        super.onStop()
        binding.qaView.clearCache()
    }

    override fun onActionTriggered() {}

    private fun sendAnswerEvent(optionMetaData: OptionMetaData, isCorrect: Boolean, questionType: Int) {
        // Starts from the stream metadata, so every answer event carries it alongside the answer
        // fields.
        val payload = createEventPayload()
        payload.put("question_type", optionMetaData.question_type)
        payload.put("question_title", optionMetaData.question_title)
        payload.put("question_card_position", optionMetaData.question_card_position)


        // The result key is added only for quiz questions; other question types are logged without
        // it.
        if (questionType == QuestionType.QUIZ.value) {
            payload.put(
                "quiz_question_result",
                if (isCorrect) "correct" else "incorrect"
            )
        }


        payload.put("vote_duration_type", optionMetaData.vote_duration_type)
        // When vote_duration_mins is null, the duration, seconds-after and percent-after fields
        // are all left out, while vote_duration_type is always sent.
        optionMetaData.vote_duration_mins?.toLong()?.let {
            payload.put("vote_duration_mins", it)
            payload.put("voted_after_seconds", optionMetaData.voted_after_seconds)
            payload.put("voted_after_percent", optionMetaData.voted_after_percent)
        }

        payload.put(
            "num_of_live_questions",
            optionMetaData.num_of_live_questions
        )
        logFragmentJsonEvent("answer_question", payload)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Reads counters held in fields, so they are still available after the view is destroyed.
        val payload = createEventPayload()
        payload.put( "num_of_live_questions", allQuestions.size)
        payload.put("num_of_questions_answered", answeredCount)
        payload.put("num_of_existing_answered", viewModel.answeredCount)
        payload.put("maximum_scrolled", maxScrolledPosition)
        logFragmentJsonEvent("exit_live_questions", payload)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupQuestionView()
        observeViewModel()
        setupRefresh()
        loadQuestions()
    }

    private fun loadQuestions() {
        // Initial fetch; results arrive through questionsResult, whose first-page flag decides
        // between replacing and appending.
        viewModel.fetchQuestions(streamUid ?: "")
    }

    private fun setupRefresh() {
        binding.refreshQA.setOnRefreshListener {
            resetQuestions()
        }
    }

    private fun resetQuestions() {
        // Both lists are emptied first, so applyActiveQuestions finds nothing active and shows the
        // empty view until new results arrive.
        allQuestions.clear()
        activeQuestions.clear()
        applyActiveQuestions()
        viewModel.reload(streamUid ?: "")
    }

    private fun applyActiveQuestions() {
        // Rebuilt from allQuestions on each call, so questions whose checkIsActive has turned
        // false drop out, for example after timerEndedState fires.
        activeQuestions.clear()
        activeQuestions.addAll(allQuestions.filter { it.checkIsActive() })

        if (activeQuestions.isEmpty()) {
            showEmptyView()
        } else {
            binding.qaView.updateQuestions(activeQuestions)
            scheduleIndicatorUpdate()
        }
    }

    private fun replaceQuestion(position: Int, question: QuestionData) {
        // Finds the card by the question's uid; if that uid is no longer among the active
        // questions, index is -1 and nothing changes.
        val index = indexOfQuestion(question.uid)
        if (index == -1) return

        activeQuestions[index] = question
        binding.qaView.updateQuestionAt(index, activeQuestions[index])
    }

    /**
     * Only ever raises the mark: with the maximum at 3, a report of 2 leaves it at 3 and a report
     * of 5 sets it to 5.
     */
    override fun onPageChanged(cardPos: Int) {
        if (cardPos > maxScrolledPosition)
            maxScrolledPosition = cardPos
    }

    /**
     * Submits the answer chosen for a question.
     *
     * @param questionUid Unique identifier of the question
     * @param answerUId Selected option ID (for option-based questions) or answer text (for subjective questions)
     * @param optionMetaData Metadata about the option or context of the answer
     *
     */
    override fun onQuestionAnswered(
        questionUid: String,
        answerUId: String,
        optionMetaData: OptionMetaData
    ) {
        // Only sends the request; the counter, the event and the card update wait for answerResult
        // to deliver the returned question.
        viewModel.submitAnswer(
            answer = EnterAnswer(
                questionUid,
                answerUId,
            ),
            optionMetaData = optionMetaData
        )
    }

    private fun scheduleIndicatorUpdate() {
        // Posted to qaView so the indicator check runs after the card view has handled the list it
        // was just given.
        binding.qaView.post {
            updateIndicatorsVisibility()
        }
    }

    /**
     * Updates the visibility and current position of the indicators based on active questions.
     */
    private fun updateIndicatorsVisibility() {
        val hasActiveQuestion = activeQuestions.any { it.checkIsActive() }

        if (hasActiveQuestion) {
            binding.indicators.invalidate()
            binding.indicators.setVisible()

            binding.qaView.pager?.currentItem?.let { currentPos ->
                try {
                    // Keeps setCurrentPosition within activeQuestions: with 3 active questions and
                    // the pager at 5, the position is left unchanged.
                    if (currentPos >= 0 && currentPos < activeQuestions.size) {
                        binding.indicators.setCurrentPosition(currentPos)
                    }
                } catch (e: Exception) {
                    if (DebugConfig.isDebug())
                        e.printStackTrace()
                }
            }
        } else {
            binding.indicators.invalidate()
            binding.indicators.setGone()
        }
    }

    private fun indexOfQuestion(qUid: String?): Int {
        // Linear scan by uid that returns the first match, so with duplicate uids only the earlier
        // card is found.
        for (i in activeQuestions.indices) {
            if (qUid == activeQuestions[i].uid) return i
        }
        return -1
    }

    private fun observeViewModel() {
        viewModel.pageState.observe(viewLifecycleOwner) { state ->
            when (state) {
                PageState.NO_DATA -> showEmptyView()

                PageState.FIRST_PAGE_LOADED -> {
                    binding.refreshQA.isRefreshing = false
                    binding.emptyQALayout.setGone()
                    binding.qaLoadingView.setGone()
                    binding.refreshQA.setVisible()
                    binding.groupDisplay.setVisible()
                }

                // Hides the refresh layout itself while the first page loads, so pull-to-refresh
                // is unavailable until a later state shows it again.
                PageState.FIRST_PAGE_LOADING -> {
                    binding.emptyQALayout.setGone()
                    binding.qaLoadingView.setVisible()
                    binding.refreshQA.setGone()
                    binding.groupDisplay.setGone()
                }

                PageState.FIRST_PAGE_ERROR -> {
                    binding.refreshQA.isRefreshing = false
                    binding.emptyQALayout.setVisible()
                    showErrorState()
                    binding.qaLoadingView.setGone()
                    binding.refreshQA.setVisible()
                    binding.groupDisplay.setGone()
                }

                // After a later-page error, existing cards stay on screen and only the spinner
                // stops.
                PageState.FURTHER_PAGES_ERROR -> {
                    binding.refreshQA.isRefreshing = false
                    binding.refreshQA.setVisible()
                }
                else -> {}
            }
        }

        // Submit failures are only written to the log here; messages for the user come through
        // errorResult.
        viewModel.submitState.observe(viewLifecycleOwner) { state ->
            if(state == PageState.FIRST_PAGE_ERROR){
                AlitaLogger.log("Ans Submit - " , "Answer submitted api - Error Occurred")
            }
        }
        viewModel.questionsResult.observe(viewLifecycleOwner) { result ->
            val (isFirstPage, list) = result
            // A first page replaces allQuestions and rebuilds the active list from scratch.
            if (isFirstPage) {
                allQuestions.clear()
                allQuestions.addAll(list)

                applyActiveQuestions()
                scheduleIndicatorUpdate()
            } else {
                val oldCount = allQuestions.size
                allQuestions.addAll(list)

                // If nothing was stored before this page, the card set is filled from it.
                // Otherwise only the newly active questions are appended, so existing card indexes
                // stay valid.
                if (oldCount == 0 && list.isNotEmpty()) {
                    binding.qaView.setQuestions(filterActiveQuestions(list))
                    scheduleIndicatorUpdate()
                } else {
                    val newActive = list.filter { it.checkIsActive() }
                    activeQuestions.addAll(newActive)
                    binding.qaView.appendQuestions(newActive)
                    scheduleIndicatorUpdate()
                }
            }
        }

        viewModel.answerResult.observe(viewLifecycleOwner) { (question, optionMetaData) ->
            answeredCount++
            sendAnswerEvent(optionMetaData, question.isCorrect, question.questionType)
            // The card position from optionMetaData is shifted by one before being passed, but the
            // card is actually located by the question's uid.
            replaceQuestion(optionMetaData.question_card_position - 1, question)
        }

        viewModel.errorResult.observe(viewLifecycleOwner) { errorRes ->
            showToastOnActivity(getStringFromFragment(errorRes.first))
        }

        // Re-filters when a timer ends, so expired questions leave the pager, or the empty view
        // appears if none remain.
        viewModel.timerEndedState.observe(viewLifecycleOwner) {
            applyActiveQuestions()
        }
    }

    private fun showErrorState() {
        binding.emptyQALayout.setVisible()
        val headerText = getString(R.string.something_went_wrong)
        val messageText = getString(R.string.error_instream_questions)
        setEmptyText(headerText, messageText)
    }

    private fun showNoQuestions() {
        binding.emptyQALayout.setVisible()
        val headerText = getString(R.string.no_question_found_header)
        val messageText = getString(R.string.no_question_found_message)
        setEmptyText(headerText, messageText)
    }

    private fun filterActiveQuestions(questionList: List<QuestionData>): List<QuestionData> {
        // Appends the active questions from questionList to activeQuestions and returns
        // activeQuestions itself, not a new list.
        activeQuestions.addAll(questionList.filter { it.checkIsActive() })
        return activeQuestions
    }

    private fun createEventPayload() : JSONObject {
        // Null or empty metadata gives an empty object. Otherwise a fresh JSONObject is parsed on
        // each call, so callers can add keys freely; text that is not valid JSON makes the
        // constructor throw JSONException.
        if (metaData.isNullOrEmpty()) return JSONObject()
        else return JSONObject(metaData!!)
    }
}
