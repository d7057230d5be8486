/*
 * Runs the onboarding step where the user picks streamers from a grid, optionally narrowed by
 * category tags or a debounced text search, and then submits or skips. The ViewModel's LiveData
 * pushes streamer and category lists into local ArrayLists that back the two adapters directly,
 * while the user's picks live in HashSets keyed by uid, name and list position. Because each
 * emission replaces the list objects, syncSelectionState copies the uid set back onto the new
 * items' isSelected flags, and updateProceedButton shows the continue controls only once the
 * configured minimum is met. A successful updateStreamers result (submit or skip) first logs
 * analytics from those sets and then hands off to OnboardingNavigator.
 */
package com.belsanix.ivory.view.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import app.adapters.CategoryAdapter
import app.adapters.StreamerAdapter2
import analytics.AdPlacement
import analytics.OnBoardingType
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.core.Category
import com.belsanix.ivory.core.model.data.core.Property
import com.belsanix.ivory.core.model.data.home.Streamer
import app.binding.StreamerSearchBinding
import app.injection.InjectedStreamerSelectionActivity
import java.util.ConcurrentModificationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.clip.OnboardingNavigator
import onboarding.StreamerSelectionViewModel
import org.json.JSONArray
import org.json.JSONObject
import app.util.ItemOffsetDecoration
import app.util.formatLong
import app.util.getDrawableOrThrow
import app.util.getStringRes
import app.util.logStringListAttribute
import app.util.logTrackedEvent
import app.util.logTrackedJsonEvent
import app.util.setGone
import app.util.setListProperty
import app.util.setVisibleAnimated
import app.util.setVisibleOrGone

/**
 * Acts as its own listener for streamer taps, the setup tile and category chips, so both adapters
 * call back into the selection sets below.
 */
class StreamerSelectionActivity :
    InjectedStreamerSelectionActivity<StreamerSearchBinding>(StreamerSearchBinding::bind),
    StreamerAdapter2.StreamerSetupListener,
    CategoryAdapter.CategoryClickListener {

    private val viewModel: StreamerSelectionViewModel by viewModels()
    /**
     * Backs StreamerAdapter2 directly and is cleared and refilled on every emission, so an index
     * is only meaningful against the list that was showing when it was read.
     */
    private val streamers = ArrayList<Streamer>()
    private val streamerAdapter = StreamerAdapter2(streamers, this)
    /**
     * Holds the selection across list refreshes; syncSelectionState treats membership here, not
     * the items' isSelected flags, as the rule.
     */
    private val selectedStreamerIds = HashSet<String>()
    /**
     * Holds uids picked while viewModel.searchActive was true; a deselect removes them, so its
     * size counts the search-made picks still selected at submit time.
     */
    private val searchedStreamerIds = HashSet<String>()
    private val selectedStreamerNames = HashSet<String>()
    /**
     * Stores positions in the list shown at tap time; trackSubmission looks them up in
     * viewModel.streamerList and reports them 1-based.
     */
    private val selectedStreamerPositions = HashSet<Int>()
    private val categories = ArrayList<Category>()
    private val categoryAdapter = adapters.CategoryAdapter(categories, this)
    private val selectedCategoryIds = HashSet<String>()
    private val selectedCategoryLabels = HashSet<String>()
    /**
     * Nullable because the search text is read through ?.toString(); a term is added after every
     * debounced search that runs.
     */
    private val selectedSearchTerms = HashSet<String?>()
    /**
     * Keeps at most one pending debounced search; a new keystroke or onDestroy cancels it.
     */
    private var searchJob: Job? = null
    /**
     * Only the first emission seeds the selection sets from items the data already marks as
     * selected; later emissions only resync.
     */
    private var isInitialLoad = true

    /** Minimum streamers required by the current screen config */
    private val minStreamerRequired: Int? by lazy {
        // Read once on first use; null or 0 means no minimum in updateProceedButton.
        OnboardingNavigator.getCurrentScreenConfig()?.minStreamerRequired
    }

    override fun getLayoutResId(): Int = R.layout.activity_streamer_selection

    /**
     * The screen id is set before setupViews reads the current screen config, and the observers
     * are registered before the fetch so its first result is handled.
     */
    override fun onBindingCreated() {
        // Set current screen for navigator
        OnboardingNavigator.currentScreenId = AdPlacement.STREAMER_SELECTION.screenName

        setupViews()
        observeViewModel()
        // Fetch streamers via ViewModel tied to this activity
        viewModel.fetchStreamers(OnboardingNavigator.currentUser?.uid)
    }

    companion object {
        /**
         * Copies the launching intent's data URI and extras onto the new intent, so parameters the
         * caller received carry over to this screen.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, StreamerSelectionActivity::class.java).apply {
                data = activity.intent.data
                activity.intent.extras?.let { putExtras(it) }
            }

            activity.startActivity(intent)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun observeViewModel() {
        // Each emission is a pair of a flag that shows the empty/error view and the new list; the
        // adapter is fully refreshed, then the uid set is reapplied, so with ids {a} a fresh copy
        // of a arriving unflagged is flipped back to selected.
        viewModel.streamersLiveData.observe(this) { (emptyOrError, list) ->
            streamers.clear()
            streamerAdapter.notifyDataSetChanged()

            streamers.addAll(list)
            streamerAdapter.notifyDataSetChanged()

            if (isInitialLoad) {
                streamers.forEachIndexed { index, streamer ->
                    if (streamer.isSelected) {
                        selectedStreamerPositions.add(index)
                        streamer.uid?.let {
                            selectedStreamerIds.add(it)
                        }
                        streamer.name?.let {
                            selectedStreamerNames.add(it)
                        }
                    }
                }
                isInitialLoad = false
            }

            // A ConcurrentModificationException from the sync is printed and swallowed, so the
            // visibility updates below still run.
            try {
                syncSelectionState()
            } catch (e: ConcurrentModificationException) {
                e.printStackTrace()
            }

            // Update UI visibility based on data presence
            binding.noData.setVisibleOrGone(emptyOrError)
            binding.suggestedText.setVisibleOrGone(list.isNotEmpty())
        }

        // Carries the (isSuccess, message) result of updateStreamers; analytics are logged before
        // navigating because trackSubmission reads the selection sets and viewModel.streamerList,
        // and a failure with a null message shows nothing.
        viewModel.errorMessage.observe(this) { (isSuccess, message) ->
            if (isSuccess) {
                trackSubmission()
                // Navigate to next screen via Navigator
                OnboardingNavigator.navigateToNext(this)
            } else if (message != null) {
                showToast(message)
            }
        }

        // oldSize is taken before clearing so the removal covers every old row; newSize is read
        // after clearing, so it is 0 and the insertion is announced from position 0 with the new
        // list's size as the count.
        viewModel.categories.observe(this) {
            val oldSize = this.categories.size
            this.categories.clear()
            categoryAdapter.notifyItemRangeRemoved(0, oldSize)
            val newSize = categories.size
            this.categories.addAll(it)
            categoryAdapter.notifyItemRangeInserted(newSize, categories.size)
        }

        viewModel.loading.observe(this) { isLoading ->
            binding.progressContainer.setVisibleOrGone(isLoading)
        }
    }

    /**
     * updateProceedButton runs first so the continue controls start hidden whenever a minimum
     * above zero is configured.
     */
    private fun setupViews() {
        updateProceedButton()
        val itemDecoration = ItemOffsetDecoration(this, R.dimen.game_item_offset)
        binding.streamersList.addItemDecoration(itemDecoration)
        binding.streamersList.adapter = streamerAdapter
        val layoutManager = binding.streamersList.layoutManager
        (layoutManager as? GridLayoutManager)?.let {
            // The position one past the last streamer spans three columns; every streamer cell
            // takes one.
            it.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (position == streamers.size) {
                        3
                    } else 1
                }
            }
        }
        binding.streamerTagsList.adapter = categoryAdapter
        // With the item animator removed, chip toggles update without change animations.
        binding.streamerTagsList.itemAnimator = null

        // Only a minimum above 1 gets the formatted count, e.g. 3 becomes the formatted "3" inside
        // select_at_least_n_streamers; null, 0 and 1 all use the single-streamer text.
        binding.secondInfoText.text =
            if (minStreamerRequired != null && (minStreamerRequired ?: 0) > 1) {
                String.format(
                    getStringRes(R.string.select_at_least_n_streamers),
                    (minStreamerRequired?.toLong() ?: 1L).formatLong()
                )
            } else {
                getStringRes(R.string.select_at_least_one_streamer)
            }

        // Submits ON_BOARDED with the uid set, and nothing happens when no uid is selected;
        // navigation waits for the errorMessage observer.
        binding.continueButton.setOnClickListener {
            if (selectedStreamerIds.isNotEmpty()) {
                // Complete onboarding
                viewModel.updateStreamers(OnBoardingType.ON_BOARDED, selectedStreamerIds)
            }
        }

        val inputManager = getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager
        // Every edit calls applySearch, which does the debouncing, so this watcher sends no search
        // by itself.
        binding.searchField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                applySearch()
            }

        })
        // Returning true for IME_ACTION_SEARCH consumes the key, and any other action falls
        // through to default handling.
        binding.searchField.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    applySearch()
                    true
                }

                else -> false
            }
        }

        // The icon doubles as a clear control; since applySearch ignores blank text, clearing the
        // field triggers no search through the watcher, so the tag list, icon and empty search are
        // reset here directly.
        binding.searchIcon.setOnClickListener {
            if (!binding.searchField.text?.toString().isNullOrEmpty()) {
                binding.searchField.clearFocus()
                inputManager?.hideSoftInputFromWindow(binding.searchField.windowToken, 0)
                binding.searchField.setText("")
                binding.streamerTagsList.setVisibleAnimated()
                binding.searchIcon.setImageDrawable(
                    getDrawableOrThrow(
                        R.drawable.ic_search_24dp
                    )
                )
                viewModel.setSearch(binding.searchField.text?.toString())
            }
            // When the field is empty, a tap hides the keyboard, restores the tag list and search
            // icon, and sends the empty search to the ViewModel.
            if (binding.searchField.text?.toString()?.isEmpty() == true) {
                binding.searchField.clearFocus()
                inputManager?.hideSoftInputFromWindow(binding.searchField.windowToken, 0)
                binding.streamerTagsList.setVisibleAnimated()
                binding.searchIcon.setImageDrawable(
                    getDrawableOrThrow(
                        R.drawable.ic_search_24dp
                    )
                )
                viewModel.setSearch(binding.searchField.text?.toString())
            }
        }

        // The skip button shows only when the current screen config has showSkip set to true.
        binding.skipButton.setVisibleOrGone(OnboardingNavigator.getCurrentScreenConfig()?.showSkip == true)
        binding.skipButton.setOnClickListener {
            skipOnboarding()
        }

        binding.backButton.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Sends SKIPPED without any ids; as with a normal submit, trackSubmission and navigation run
     * only when the errorMessage observer reports success.
     */
    private fun skipOnboarding() {
        viewModel.updateStreamers(OnBoardingType.SKIPPED)

        // Track skip event
        logTrackedEvent(
            "skip_onboarding",
            Property("skipped_at", "onboarding_streamers")
        )
    }

    /**
     * Blank or whitespace-only text returns before cancelling, so an already scheduled search
     * still runs.
     */
    private fun applySearch() {
        if (binding.searchField.text.toString().trim().isEmpty()) return
        searchJob?.cancel()
        // This scope is not tied to the activity lifecycle; only the cancel in onDestroy stops a
        // pending job.
        searchJob = CoroutineScope(Dispatchers.Main).launch {
            // This is the debounce: typing "abc" quickly cancels the first two jobs, so only one
            // setSearch runs, 500 ms after the last key.
            delay(500)
            if (binding.searchField.text?.toString()?.isNotEmpty() == true) {
                binding.searchIcon.setImageDrawable(
                    this@StreamerSelectionActivity.getDrawableOrThrow(
                        R.drawable.ic_arrow_back_24dp
                    )
                )
                binding.streamerTagsList.setGone()
            } else {
                binding.streamerTagsList.setVisibleAnimated()
                binding.searchIcon.setImageDrawable(
                    this@StreamerSelectionActivity.getDrawableOrThrow(
                        R.drawable.ic_search_24dp
                    )
                )
            }
            viewModel.setSearch(binding.searchField.text?.toString())
            selectedSearchTerms.add(binding.searchField.text?.toString())
            // A search replaces any tag filter, so category selection is reset after every search.
            clearCategorySelection()
        }
    }

    /**
     * The flags and ids are reset, but selectedCategoryLabels is kept, so filters_used reports
     * every tag tapped during the session.
     */
    private fun clearCategorySelection() {
        categories.forEach {
            it.isSelected = false
        }
        selectedCategoryIds.clear()
        categoryAdapter.notifyItemRangeChanged(0, categories.size)
    }

    /**
     * For example, with a minimum of 3, two picks keep the button and its container hidden and the
     * third shows them; with no minimum the threshold is 0, so they show even with nothing
     * selected.
     */
    private fun updateProceedButton() {
        if (selectedStreamerIds.size < (minStreamerRequired ?: 0)) {
            binding.continueButton.isEnabled = false
            // Show requirement text instead of static continue text
            binding.continueButton.text = if (minStreamerRequired != null && (minStreamerRequired ?: 0) > 1) {
                String.format(
                    getStringRes(R.string.select_at_least_n_streamers),
                    (minStreamerRequired?.toLong() ?: 1L).formatLong()
                )
            } else {
                getStringRes(R.string.select_at_least_one_streamer)
            }
            binding.continueButton.setGone()
            binding.proceedContainer.setGone()
        } else {
            // The second text assignment overwrites the first, so the label that remains is
            // continue_.
            binding.continueButton.isEnabled = true
            binding.continueButton.text = String.format(
                getStringRes(R.string.proceed_streamer),
                selectedStreamerIds.size
            )
            binding.continueButton.text = getStringRes(R.string.continue_)
            binding.continueButton.setVisibleAnimated()

            // Show the proceed container
            binding.proceedContainer.setVisibleAnimated()
        }
    }

    /**
     * The setup tile focuses the search field and opens the keyboard.
     */
    override fun onStartSetup() {
        binding.searchField.requestFocus()
        showKeyboard()
    }

    /**
     * Flips each item's flag to match uid membership and notifies only rows that changed; a
     * flagged item with a null uid is never in the set, so it is cleared here.
     */
    private fun syncSelectionState() {
        streamers.forEach { streamer ->
            if (selectedStreamerIds.contains(streamer.uid) && streamer.isSelected.not()) {
                val index = streamers.indexOf(streamer)
                if (streamers.size > index) {
                    streamers[index].isSelected = true
                    streamerAdapter.notifyItemChanged(index)
                }
            } else if (selectedStreamerIds.contains(streamer.uid).not() && streamer.isSelected) {
                val index = streamers.indexOf(streamer)
                if (streamers.size > index) {
                    streamers[index].isSelected = false
                    streamerAdapter.notifyItemChanged(index)
                }
            }
        }
        updateProceedButton()
    }

    /**
     * Whether to add or remove is decided by uid membership, not the flag, so a streamer with a
     * null uid always takes the add branch and records its position without an id.
     */
    override fun onStreamerAction(index: Int) {
        val streamer = streamers[index]
        streamer.isSelected = !streamer.isSelected
        if (selectedStreamerIds.contains(streamer.uid)) {
            streamer.uid?.let {
                selectedStreamerIds.remove(it)
            }
            streamer.name?.let {
                selectedStreamerNames.remove(it)
            }
            streamer.uid?.let {
                searchedStreamerIds.remove(it)
            }
            selectedStreamerPositions.remove(index)
        } else {
            selectedStreamerPositions.add(index)
            streamer.uid?.let {
                selectedStreamerIds.add(it)
            }
            streamer.name?.let {
                selectedStreamerNames.add(it)
            }
            // Only picks made while a search is active count toward searched_streamer_count.
            if (viewModel.searchActive) {
                streamer.uid?.let { searchedStreamerIds.add(it) }
            }
        }
        streamerAdapter.notifyItemChanged(index)
        viewModel.checkIfSelectedStreamerIsInList(streamer)
        updateProceedButton()
    }

    override fun onLoginStateChanged(loggedIn: Boolean) {
        // no-op
    }

    /**
     * Refetches only when nothing has loaded yet, so a reconnect leaves a list that is already
     * showing untouched.
     */
    override fun onNetworkConnected() {
        super.onNetworkConnected()
        if (streamers.isEmpty()) {
            viewModel.fetchStreamers(OnboardingNavigator.currentUser?.uid)
        }
    }

    /**
     * Builds one onboarding_streamers event from the selection sets, then one follow_streamer
     * event per stored position, then saves the uid list as a user attribute.
     */
    private fun trackSubmission() {
        val userSelectedStreamerIds = JSONArray()
        val streamerIndexes = JSONArray()
        val streamerNames = JSONArray()
        val filtersUsed = JSONArray()
        val searchUsed = JSONArray()
        val localStreamers = viewModel.streamerList

        selectedStreamerIds.forEach {
            userSelectedStreamerIds.put(it)
        }
        selectedStreamerNames.forEach {
            streamerNames.put(it)
        }

        // Count live and suggested streamers among the selections
        var liveCount = 0
        var suggestedCount = 0

        // 1-based index in the UI
        selectedStreamerPositions.forEach { index ->
            streamerIndexes.put(index + 1)
            // Positions past the end of viewModel.streamerList still go into streamer_index but
            // count as neither live nor suggested; a position of 0 is reported as 1.
            if (localStreamers.size > index) {
                if (localStreamers[index].isLive == true) {
                    liveCount++
                } else {
                    suggestedCount++
                }
            }
        }
        selectedCategoryLabels.forEach {
            filtersUsed.put(it)
        }
        selectedSearchTerms.forEach {
            searchUsed.put(it)
        }
        val streamerSelection = JSONObject().apply {
            put("streamer_count", selectedStreamerIds.size)
            // streamer_count is always sent, but the detail keys need at least one selected name.
            if (selectedStreamerNames.isNotEmpty()) {
                put("streamer_id", userSelectedStreamerIds)
                put("streamer_index", streamerIndexes)
                put("streamer_name", streamerNames)
                if (filtersUsed.length() > 0) {
                    put("filters_used", filtersUsed)
                }
                if (searchUsed.length() > 0) {
                    put("search_used", searchUsed)
                }
                put("live_streamers_selected", liveCount)
                put("sugg_streamers_selected", suggestedCount)
                // Putting a null value into an org.json JSONObject removes the key, so with no
                // minimum this field is left out.
                put("min_streamers_required", minStreamerRequired)
                // total searched selected streamers for the session
                put("searched_streamer_count", searchedStreamerIds.size)
                // referrer info, if available
                val referrer = OnboardingNavigator.currentUser
                referrer?.let {
                    it.username?.let { name -> put("referrer_streamer_name", name) }
                    it.uid?.let { ruid -> put("referrer_streamer_id", ruid) }
                }
            }
        }
        logTrackedJsonEvent("onboarding_streamers", streamerSelection)

        // Log individual follow events for each selected streamer (analytics only)
        selectedStreamerPositions.forEach { position ->
            if (localStreamers.size > position) {
                val followProps = Property().apply {
                    localStreamers[position].name?.let { add("streamer_name", it) }
                    localStreamers[position].uid?.let { add("streamer_id", it) }
                    localStreamers[position].streamerType?.let { add("streamer_type", it) }
                    localStreamers[position].streamerCategory?.let { add("streamer_category", it) }
                    localStreamers[position].categoriesName
                        ?.takeIf { it.isNotEmpty() }?.get(0)?.let { add("category_name", it) }
                    localStreamers[position].categories
                        ?.takeIf { it.isNotEmpty() }?.get(0)?.let { add("category_id", it) }
                    add("follow_source_type", "onboarding")
                    add("follow_mode", "follow")
                }
                logTrackedEvent("follow_streamer", followProps)
            }
        }

        // Store the selected streamer IDs as user list attributes
        val streamerIdsStrings: List<String> = ArrayList(selectedStreamerIds)
        // The attribute and the list property are written only when at least one uid is selected.
        if (streamerIdsStrings.isNotEmpty()) {
            logStringListAttribute("onboarding_selection_streamer", streamerIdsStrings)
            setListProperty("onboarding_selection_streamer", streamerIdsStrings)
        }
    }

    /**
     * Uses raw screen coordinates so they match the global visible rect; a tap outside the focused
     * EditText hides the keyboard, and the event is still dispatched so the tap reaches its
     * target.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (v is EditText) {
                val outRect = Rect()
                v.getGlobalVisibleRect(outRect)
                if (!outRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                    v.clearFocus()
                    val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(v.windowToken, 0)
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * Sets the screen id again because another screen can change it while this one is in the
     * background.
     */
    override fun onResume() {
        super.onResume()
        // Ensure navigator knows current screen when returning
        OnboardingNavigator.currentScreenId = AdPlacement.STREAMER_SELECTION.screenName
    }

    /**
     * Cancels the pending search so it cannot reach the binding after destruction.
     */
    override fun onDestroy() {
        searchJob?.cancel()
        super.onDestroy()
    }

    /**
     * Toggles the chip and its uid membership, then filters with both the tag ids and the selected
     * streamer ids; the label is recorded on every click, including a deselect.
     */
    override fun onCategoryClicked(index: Int) {
        val category = categories[index]
        category.isSelected = !category.isSelected

        if (selectedCategoryIds.contains(category.uid)) {
            category.uid?.let { selectedCategoryIds.remove(it) }
        } else {
            category.uid?.let { selectedCategoryIds.add(it) }
        }
        categoryAdapter.notifyItemChanged(index)
        viewModel.filterWithTags(selectedCategoryIds, selectedStreamerIds)
        category.label?.let { selectedCategoryLabels.add(it) }
    }
}
