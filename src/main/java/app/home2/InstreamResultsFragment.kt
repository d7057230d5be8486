/*
 * Shows one stream's question result cards as pages, using the LiveData of InStreamQuizViewModel.
 * newInstance stores the arguments, and onCreate reads them back. onViewCreated then sets up the
 * question view, empties the local list, observes the view model and starts loading. The state
 * observer switches between the loading, empty, error and content layouts. The questions observer
 * adds each batch to the local list, sets or appends it on the view, then updates the indicators.
 * onPageChanged records the furthest card reached, and sendExitEvent logs that with the result
 * count and the parsed metadata.
 */
package app.home2

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import app.callback.ActionListener
import app.callback.AnswerListener
import app.callback.OptionMetaData
import app.util.DebugConfig
import app.util.EventHelper
import app.util.setGone
import app.util.setVisible
import analytics.PageState
import com.belsanix.ivory.core.model.data.zenleNo.InstreamFragType
import com.belsanix.ivory.core.model.data.zenleNo.QuestionData
import app.binding.QuizPollBinding
import com.belsanix.ivory.view.customviews.AlitaQuestionView.ListenerItemChange
import com.showtimeapp.R
import zenleno.viewmodel.InStreamQuizViewModel
import org.json.JSONObject

class InstreamResultsFragment : app.base.BaseBindingFragment<QuizPollBinding>(QuizPollBinding::inflate),
    AnswerListener,
    ActionListener,
    ListenerItemChange {
    
    /**
     * Stays null if the argument is missing; every load call then passes an empty string instead.
     */
    private var streamUid: String? = null
    /**
     * Only ever grows and is not reset by refreshQuestions; after visiting pages 0, 3 and 1 it
     * stays at 3.
     */
    private var maxScrolledPosition = 0
    /**
     * This default is replaced in onCreate; a missing argument gives 0, not RESULTS_TYPE.
     */
    private var fragmentType:Int = InstreamFragType.RESULTS_TYPE.value
    /**
     * Raw JSON text from the arguments; it is parsed again each time buildMetaJson runs.
     */
    private var metaData:String? =null
    private val viewModel:InStreamQuizViewModel by viewModels()
    /**
     * Holds every question delivered since the last clear; it decides whether to set or append
     * cards and whether to show the indicators.
     */
    private val questions = ArrayList<QuestionData>()

    private fun updateIndicators(){
        // Hides the indicators when there is no card or when every card is inactive.
        if(questions.isEmpty() || questions.all { it.isNotActive }){
            binding.indicators.invalidate()
            binding.indicators.setGone()
        }else{
            binding.indicators.invalidate()
            binding.indicators.setVisible()
            // If the pager is null, the indicator position is left unchanged.
            val pos = binding.qaView.pager?.currentItem
            pos?.let {
                // Any failure to move the indicator is swallowed; the stack trace is printed only
                // in debug builds.
                try{
                    binding.indicators.setCurrentPosition(it)
                }catch (e:Exception){
                    if(DebugConfig.isDebug()){
                        e.printStackTrace()
                    }
                }
            }
        }
    }
    private fun showHeader(title:String, message:String){
        binding.qaErrorTitle.text = title
        binding.mtErrorMessage.text = message
    }
    private fun showEmptyState(){
        binding.emptyQALayout.setVisible()

        showHeader(getString(R.string.no_results_found_header),getString(R.string.no_results_found_message))
    }
    private fun showErrorState(){
        binding.emptyQALayout.setVisible()
        showHeader(getString(R.string.something_went_wrong),getString(R.string.error_instream_results))
    }

    private fun observeViewModel() {
        viewModel.state.observe(viewLifecycleOwner) { state ->
            when (state) {
                PageState.NO_DATA -> showNoResults()

                PageState.FIRST_PAGE_LOADED -> {
                    binding.refreshQA.isRefreshing = false
                    binding.emptyQALayout.setGone()
                    binding.qaLoadingView.setGone()
                    binding.refreshQA.setVisible()
                    binding.groupDisplay.setVisible()
                }

                PageState.FIRST_PAGE_ERROR -> {
                    binding.refreshQA.isRefreshing = false
                    binding.emptyQALayout.setVisible()
                    showErrorState()
                    binding.qaLoadingView.setGone()
                    binding.refreshQA.setVisible()
                    binding.groupDisplay.setGone()
                }

                // A failed later page only stops the refresh spinner, so cards already loaded stay
                // on screen.
                PageState.FURTHER_PAGES_ERROR -> {
                    binding.refreshQA.isRefreshing = false
                    binding.refreshQA.setVisible()
                }

                PageState.FIRST_PAGE_LOADING -> {
                    binding.emptyQALayout.setGone()
                    binding.qaLoadingView.setVisible()
                    binding.refreshQA.setGone()
                    binding.groupDisplay.setGone()
                }

                else -> {}
            }
        }

        viewModel.questions.observe(viewLifecycleOwner) { list ->
            val isFirst = questions.isEmpty() && list.isNotEmpty()
            // The batch is added to the local list at once, but the view is only updated later in
            // the posted block.
            questions.addAll(list)
            // The first non-empty batch after a clear replaces the view's content, and later
            // batches are appended. For example, 5 questions into an empty list call setQuestions,
            // then 3 more call appendQuestions, leaving 8 locally.
            if (isFirst)
                // Posting runs the update after the view's pending work, so the pager exists when
                // updateIndicators reads it.
                binding.qaView.post {
                    binding.qaView.setQuestions(list)
                    updateIndicators()
                }
            else
                binding.qaView.post {
                    binding.qaView.appendQuestions(list)
                    updateIndicators()
                }
        }

        // No UI reaction; the value is read in sendExitEvent()
        viewModel.resultStatus.observe(viewLifecycleOwner) { }
    }

    /**
     * Null or empty metadata gives an empty object, so the exit event still gets its own fields.
     */
    private fun buildMetaJson(): JSONObject =
        metaData?.takeIf { it.isNotEmpty() }?.let { JSONObject(it) } ?: JSONObject()
    private fun readArguments(){
        streamUid = arguments?.getString(ARG_STREAM_UID)
        // getInt returns 0 for a missing key, and a null bundle also falls back to 0.
        fragmentType = arguments?.getInt(ARG_FRAGMENT_TYPE) ?: 0
        metaData = arguments?.getString(ARG_META_DATA)
    }

    private fun showNoResults(){
        binding.refreshQA.isRefreshing = false
        binding.emptyQALayout.setVisible()
        binding.qaLoadingView.setGone()
        binding.refreshQA.setVisible()
        binding.groupDisplay.setGone()
        showEmptyState()
    }

    private fun setupViews(){
        binding.qaView.setFragType(fragmentType)
        binding.qaView.recyclerView?.let{
            binding.indicators.attachToRecyclerView(it)
        }
        binding.qaView.setIndicators(binding.indicators)
        binding.qaView.setOptionsListener(this)
        binding.qaView.setQuestionCardListener(this)
        binding.qaView.setListenerItemChange(this)
    }
    private fun loadInitialData(){
        // Both requests use the same stream id.
        viewModel.loadStreamData(streamUid ?: "")
        viewModel.loadQuestions(streamUid ?: "")
    }
    private fun setupRefresh(){
        binding.refreshQA.setOnRefreshListener { refreshQuestions() }
    }

    //region Action
    fun sendExitEvent() {
        val data = buildMetaJson()
        // A null status or a null value at any step counts as 0 results.
        val numberOfResults = viewModel.resultStatus.value?.length?.results ?: 0
        data.put("num_of_result_cards", numberOfResults)
        data.put("maximum_scrolled", maxScrolledPosition)
        EventHelper.logFragmentJsonEvent(this, "exit_questions_results", data)
    }
    fun refreshQuestions(){
        // Emptying both the list and the view makes the next delivered batch count as first, so it
        // replaces the content instead of being appended.
        questions.clear()
        binding.qaView.updateQuestions(questions)
        viewModel.refreshQuestions(streamUid ?: "")

    }

    override fun onActionTriggered() {
        // Only the results type forwards the action; any other type ignores it.
        if (fragmentType == InstreamFragType.RESULTS_TYPE.value) {
            viewModel.onActionTriggered()
        }
    }

    /**
     * Answers need no handling on the results screen.
     */
    override fun onQuestionAnswered(
        questionUid: String,
        answerUId: String,
        optionMetaData: OptionMetaData,
    ) { }
    //endregion


    //region Lifecycle
    override  fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read here so streamUid and fragmentType are set before onViewCreated uses
        // them.
        readArguments()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners and the fragment type are set before observing, so the first batch of
        // questions reaches a fully set-up view.
        setupViews()
        // A recreated view starts empty, so the list redelivered to it replaces the content.
        questions.clear()
        observeViewModel()
        setupRefresh()
        loadInitialData()
    }

    override fun onPageChanged(cardPos: Int) {
        // Tracks the highest card position reached; moving back from 4 to 2 leaves it at 4.
        if (cardPos > maxScrolledPosition) {
            maxScrolledPosition = cardPos
        }
    }

    //endregion Lifecycle

    override fun onLoginChanged(isLoggedIn: Boolean) {

    }


    companion object {
        private const val ARG_STREAM_UID = "stream_uid"
        private const val ARG_FRAGMENT_TYPE = "fragment_type"
        private const val ARG_META_DATA = "meta_data"

        /**
         * Null strings are stored as null, and type is read back later as fragmentType.
         */
        fun newInstance(streamUid: String?, type: Int, inStreamMetaData: String?) =
            InstreamResultsFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_STREAM_UID, streamUid)
                    putInt(ARG_FRAGMENT_TYPE, type)
                    putString(ARG_META_DATA, inStreamMetaData)
                }
            }
    }
}
