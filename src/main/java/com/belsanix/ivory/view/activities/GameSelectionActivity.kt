/*
 * Runs the onboarding step where the user picks game categories from a list, which can be narrowed
 * by a search box and by tag chips. The view model supplies categories, tags, loading state and
 * submit results as observed data. Taps from the two adapters come back through onIndexSelected
 * and onTagClicked, which keep parallel sets of selected uids, labels, positions and tag names in
 * step. The continue button appears only once the selected uid count reaches the configured
 * minimum, and it sends those uids to the view model. On a successful submit, the selections are
 * logged for analytics, a matching direct-open deep link from remote config is stored, and the
 * navigator moves on.
 */
package com.belsanix.ivory.view.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.activity.viewModels
import app.adapters.GameTagAdapter
import app.adapters.OnBoardingAdapter
import app.injection.GameSelectionInjectActivity
import binding.ActivityGameSelectionBinding
import app.callback.PositionListener
import app.clip.OnboardingNavigator
import app.util.EventHelper
import app.util.ItemOffsetDecoration
import app.util.AndroidUtils
import app.util.getDrawableOrThrow
import app.util.getStringRes
import app.util.isPackageInstalled
import app.util.launchOnCpu
import app.util.logStringListAttribute
import app.util.setListProperty
import app.util.setVisible
import app.util.runOnMain
import app.util.setGone
import app.util.setVisibleOrGone
import app.util.userStore
import analytics.AdPlacement
import analytics.OnBoardingType
import com.google.gson.Gson
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.core.Category
import com.belsanix.ivory.core.model.data.core.Property
import com.belsanix.ivory.core.model.data.onboarding.OnBoardingNavigation
import com.belsanix.ivory.core.model.data.user.Tag
import com.google.gson.reflect.TypeToken
import onboarding.GameSelectionViewModel
import org.json.JSONArray
import org.json.JSONObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class GameSelectionActivity : GameSelectionInjectActivity<ActivityGameSelectionBinding>(ActivityGameSelectionBinding::bind), PositionListener, GameTagAdapter.GameTagListener {
    /**
     * Created lazily and read only in handleOnboardDirectOpen, after a successful submit.
     */
    private val remoteConfig: FirebaseRemoteConfig by lazy {
        FirebaseRemoteConfig.getInstance()
    }

    companion object Launcher {
        /**
         * Copies the caller's intent data and extras, so a deep link or extras that reached the
         * origin screen also reach this one.
         */
        fun launch(originActivity: Activity) {
            val intent = Intent(originActivity, GameSelectionActivity::class.java).apply {
                data = originActivity.intent.data
                originActivity.intent.extras?.let { putExtras(it) }
            }
            originActivity.startActivity(intent)
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_game_selection

    /**
     * Views and adapters are wired before the observers are registered, and the fetch comes last,
     * so the first emission lands in lists that are already attached.
     */
    override fun onBindingCreated() {
        OnboardingNavigator.currentScreenId = AdPlacement.GAME_SELECTION.screenName
        setupViews()
        observeViewModel()
        viewModel.fetchCategories(OnboardingNavigator.currentUser?.uid)
    }

    /**
     * The adapters receive these same list instances, so every change to categories or tags must
     * be followed by a notify call on the matching adapter.
     */
    private val categories = ArrayList<Category>()
    private val tags = ArrayList<Tag>()
    private val categoryAdapter = OnBoardingAdapter(categories, this)
    private val tagAdapter = GameTagAdapter(tags, this)
    /**
     * This uid set decides whether continue is enabled and is what gets submitted; the label and
     * position sets mirror it only for analytics.
     */
    private val selectedCategoryUids = HashSet<String>()
    /**
     * Holds uids picked while viewModel.isSearching was true; its size is logged as
     * searched_categories_count.
     */
    private val searchedCategoryUids = HashSet<String>()
    private val selectedCategoryLabels = HashSet<String>()
    private val selectedTagUids = HashSet<String>()
    private val selectedTagNames = HashSet<String>()
    private val searchTerms = HashSet<String>()
    /**
     * Stores indexes into the categories list as it stood when each pick was made.
     */
    private val selectedCategoryPositions = HashSet<Int>()

    /**
     * Only the first categories emission seeds the selection sets from the server-side isSelected
     * flags; later emissions are matched to the sets by autoSelectGame instead.
     */
    private var initialSelection = true
    /**
     * Null when there is no screen config or no minimum; updateProceedButton treats null as 1, and
     * setupViews shows the one-game text.
     */
    private val minCategoriesRequired: Int? by lazy {
        OnboardingNavigator.getCurrentScreenConfig()?.minCategoryRequired
    }

    /**
     * Holds the pending debounced search, so each new call to applySearch cancels the previous
     * one.
     */
    private var searchJob: Job? = null

    private val viewModel: GameSelectionViewModel by viewModels()

    private fun observeViewModel() {
        // result.first controls the no-data layout and result.second is the new list. The whole
        // list is replaced with a full remove and then a full insert: with 12 old items and 8 new
        // ones, this sends removed(0,12) and then inserted(0,8).
        viewModel.categories.observe(this) { result ->
            val start = categories.size
            categories.clear()
            categoryAdapter.notifyItemRangeRemoved(0,start)
            val start2 = categories.size
            categories.addAll(result.second)
            categoryAdapter.notifyItemRangeInserted(start2,result.second.size)
            if (initialSelection) {
                categories.forEachIndexed { index, category ->
                    if (category.isSelected) {
                        selectedCategoryPositions.add(index)
                        category.uid?.let { selectedCategoryUids.add(it) }
                        category.label?.let { selectedCategoryLabels.add(it) }
                    }
                }
                initialSelection = false
            }
            // Runs after every emission, including search results, so installed games get picked
            // and flags match the selected uids.
            autoSelectGame()
            binding.noDataLayout.setVisibleOrGone(result.first)
            binding.suggestedText.setVisibleOrGone(result.second.isNotEmpty())
        }
        viewModel.tags.observe(this) { result ->
            val start = tags.size
            tags.clear()
            tagAdapter.notifyItemRangeRemoved(0,start)
            val start2 = tags.size
            tags.addAll(result)
            tagAdapter.notifyItemRangeInserted(start2,tags.size)
        }
        // On success, handleOnboardDirectOpen runs first, so the deep link is written into this
        // activity's intent and the selections are logged before navigation. On failure, only the
        // optional message is shown.
        viewModel.submitResult.observe(this) { result ->
            if (result.first) {
                handleOnboardDirectOpen()
                OnboardingNavigator.navigateToNext(this)
            } else {
                result.second?.let { showToast(message = it) }
            }
        }
        viewModel.loading.observe(this) {
            binding.progressBar.setVisibleOrGone(it)
        }
    }

    // Selects categories whose apps are installed, then syncs each category's flag with the selected uids
    private fun autoSelectGame() {
        // The list is copied so the loop below walks a fixed list while the main thread may
        // replace categories. The copy shares the same Category objects, so isSelected reads the
        // live flags.
        val categoriesSnapshot = ArrayList(categories)
        // Package checks run inside launchOnCpu, and every list or view change is posted back
        // through runOnMain.
        launchOnCpu {
            runOnMain { binding.progressBar.setVisible() }
            categoriesSnapshot.forEachIndexed { index, category ->
                val installed = this@GameSelectionActivity.isPackageInstalled(category.apk ?: "")
                // onIndexSelected toggles a pick, so the isSelected guard keeps an
                // already-selected installed game from being deselected.
                if (installed && !category.isSelected) {
                    // The index comes from the snapshot; onIndexSelected ignores it if the live
                    // list has since become shorter.
                    runOnMain { onIndexSelected(index) }
                }
            }
            // Second pass: each category's flag is made to match selectedCategoryUids. This
            // carries earlier picks into a freshly loaded or searched list. The index is looked up
            // again on the main thread because the list may have changed.
            categoriesSnapshot.forEach { category ->
                if (selectedCategoryUids.contains(category.uid) && !category.isSelected) {
                    runOnMain {
                        val index = categories.indexOf(category)
                        if (index >= 0 && categories.size > index) {
                            categories[index].isSelected = true
                            categoryAdapter.notifyItemChanged(index)
                        }
                    }
                } else if (!selectedCategoryUids.contains(category.uid) && category.isSelected) {
                    runOnMain {
                        val index = categories.indexOf(category)
                        if (index >= 0 && categories.size > index) {
                            categories[index].isSelected = false
                            categoryAdapter.notifyItemChanged(index)
                        }
                    }
                }
            }
            // The button state is refreshed only after both passes have been posted.
            runOnMain { updateProceedButton() }
            runOnMain { binding.progressBar.setGone() }
        }
    }

    private fun applySearch() {
        // Blank or whitespace-only text returns at once, so clearing the box never starts a search
        // from here; the search icon handler resets the search instead.
        if (binding.searchET.text?.toString()?.trim()?.isEmpty() == true) return
        searchJob?.cancel()
        // A 500 ms debounce: typing "abc" quickly cancels the jobs started for "a" and "ab", so
        // setSearch runs once, with "abc", after the pause.
        searchJob = CoroutineScope(Dispatchers.Main).launch {
            delay(500)
            // The text is checked again after the delay because it may have changed while waiting.
            if (binding.searchET.text.isNullOrEmpty().not()) {
                binding.searchIcon.setImageDrawable(this@GameSelectionActivity.getDrawableOrThrow(R.drawable.ic_arrow_back_24dp))
                binding.tagsRV.setGone()
            } else {
                binding.tagsRV.setVisible()
                binding.searchIcon.setImageDrawable(this@GameSelectionActivity.getDrawableOrThrow(R.drawable.ic_search_24dp))
            }
            viewModel.setSearch(binding.searchET.text?.toString())
            // Each non-empty search term is kept for analytics; the set drops repeats.
            if (binding.searchET.text.isNullOrEmpty().not()) searchTerms.add(binding.searchET.text.toString())
            // Tag flags and tag uids are reset, but selectedTagNames is kept, so the logged
            // filters still include tags used before searching.
            clearTagSelection()
        }
    }

    private fun clearTagSelection() {
        tags.forEach {
            it.is_selected = false
        }
        selectedTagUids.clear()
        tagAdapter.notifyItemRangeChanged(0, tags.size)
    }

    private fun setupViews(){
        binding.gamesList.addItemDecoration(ItemOffsetDecoration(this, R.dimen.game_item_offset))
        binding.gamesList.adapter = categoryAdapter
        binding.tagsRV.adapter = tagAdapter

        // A minimum above 1 uses the formatted n-games text (a minimum of 3 shows the formatted
        // "3"); null, 0 or 1 use the one-game text.
        val minRequired = minCategoriesRequired
        binding.secondInfoText.text =
            when {
                minRequired != null && minRequired > 1 -> {
                    String.format(
                        getStringRes(R.string.select_at_least_n_games),
                        AndroidUtils.formatNumber(minRequired.toLong())
                    )
                }
                else -> getStringRes(R.string.select_at_least_one_game)
            }

        updateProceedButton()
        // Submits the current uid set; the outcome arrives through the submitResult observer.
        binding.continueButton.setOnClickListener {
            viewModel.updateCategories(OnBoardingType.ON_BOARDED, selectedCategoryUids)
        }

        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

        // Every text edit goes through applySearch, and the IME search action calls it too, which
        // restarts the 500 ms wait.
        binding.searchET.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                applySearch()
            }
        })

        binding.searchET.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                applySearch()
                true
            } else {
                false
            }
        }

        // With text present, the icon works as a back or clear button. It hides the keyboard,
        // empties the box, shows the tags again and sends the now-empty text to setSearch. The
        // text is then empty, so the second block also runs and repeats the reset.
        binding.searchIcon.setOnClickListener {
            if (binding.searchET.text.toString().isNotEmpty()) {
                binding.searchET.apply {
                    clearFocus()
                    imm?.hideSoftInputFromWindow(windowToken, 0)
                    setText("")
                    binding.tagsRV.setVisible()
                    binding.searchIcon.setImageDrawable(this@GameSelectionActivity.getDrawableOrThrow(R.drawable.ic_search_24dp))
                }
                viewModel.setSearch(binding.searchET.text?.toString())
            }
            if (binding.searchET.text.toString().isEmpty()) {
                binding.searchET.apply {
                    clearFocus()
                    imm?.hideSoftInputFromWindow(windowToken, 0)
                    binding.tagsRV.setVisible()
                    binding.searchIcon.setImageDrawable(this@GameSelectionActivity.getDrawableOrThrow(R.drawable.ic_search_24dp))
                }
                viewModel.setSearch(binding.searchET.text?.toString())
            }
        }

        val screenConfig = OnboardingNavigator.getCurrentScreenConfig()
            // The skip button is shown only when the config sets showSkip to true; a missing
            // config hides it.
            binding.skipBtn.setVisibleOrGone(screenConfig?.showSkip == true)
            binding.skipBtn.setOnClickListener {
                skipOnboarding()
            }

        binding.backButton.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    /**
     * The chip flag flips whatever the tag's uid is, but a tag with a null uid never enters the
     * filter set. Tag names are only ever added, so the logged filters list every tag touched.
     */
    override fun onTagClicked(position: Int) {
        val currentTag = tags[position]
        currentTag.is_selected = !currentTag.is_selected
        if (selectedTagUids.contains(currentTag.tag_uid)) {
            currentTag.tag_uid?.let { selectedTagUids.remove(it) }
        } else {
            currentTag.tag_uid?.let { selectedTagUids.add(it) }
        }
        tagAdapter.notifyItemChanged(position)
        viewModel.filterWithTags(selectedTagUids)
        currentTag.display_name?.let { selectedTagNames.add(it) }
    }


    /**
     * Skipping submits SKIPPED without uids. The submitResult observer still handles the outcome,
     * so on success the current selections are logged and navigation follows.
     */
    private fun skipOnboarding() {
        viewModel.updateCategories(OnBoardingType.SKIPPED)
        EventHelper.logTrackedEvent(this, "skip_onboarding", Property("skipped_at", "onboarding_categories"))
    }

    override fun onIndexSelected(position: Int) {
        // Positions at or past the end of the list are ignored.
        if (categories.size <= position) return
        val currentCategory = categories[position]
        currentCategory.isSelected = !currentCategory.isSelected
        // Whether a tap adds or removes is decided by membership in the uid set, not by the flag.
        // A category with a null uid therefore always takes the add branch and never counts toward
        // the minimum.
        if (selectedCategoryUids.contains(currentCategory.uid)) {
            currentCategory.uid?.let { selectedCategoryUids.remove(it) }
            currentCategory.label?.let { selectedCategoryLabels.remove(it) }
            currentCategory.uid?.let { searchedCategoryUids.remove(it) }
            selectedCategoryPositions.remove(position)
        } else {
            selectedCategoryPositions.add(position)
            currentCategory.uid?.let { selectedCategoryUids.add(it) }
            currentCategory.label?.let { selectedCategoryLabels.add(it) }
            if (viewModel.isSearching) {
                // Counted as a searched pick only while a search is active; deselecting removes it
                // either way.
                currentCategory.uid?.let { searchedCategoryUids.add(it) }
            }
        }
        categoryAdapter.notifyItemChanged(position)
        updateProceedButton()
    }

    override fun onLoginStateChanged(isLoggedIn: Boolean) {}


    /**
     * Categories are fetched again after a reconnect only if nothing has loaded yet.
     */
    override fun onNetworkConnected() {
        super.onNetworkConnected()
        if (categories.isEmpty()) {
            viewModel.fetchCategories(OnboardingNavigator.currentUser?.uid)
        }
    }

    /**
     * A touch that starts outside the focused text field clears its focus and hides the keyboard.
     * The event is still passed on normally.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val view = currentFocus
            if (view is EditText) {
                val outRect = Rect()
                view.getGlobalVisibleRect(outRect)
                if (!outRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                    view.clearFocus()
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(view.windowToken, 0)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun handleOnboardDirectOpen() {
        // The remote config value is parsed as a JSON list of OnBoardingNavigation. The first
        // entry, in config order, whose category_id is among the selected uids wins.
        val onBoardDirectOpenListText = remoteConfig.getString("onboard_direct_open")
        val list: ArrayList<OnBoardingNavigation>? = Gson().fromJson(onBoardDirectOpenListText, OnBoardingNavigationListType().getType())
        val finalDeepLink =  list?.firstOrNull { selectedCategoryUids.contains(it.category_id) }?.let {
            setDeepLinkData(Uri.parse(it.deep_link))
            it.deep_link?.substringAfter("client?")
        }
        saveOnboardingSelections(finalDeepLink)
    }

    private fun saveOnboardingSelections(onBoardDirectOpen: String?) {
        val selectedCategoryUidsJSONArray = JSONArray()
        val selectedCategoryPositionsJSONArray = JSONArray()
        val selectedCategoryLabelsJSONArray = JSONArray()
        val selectedCategoryFilteredUidsJSONArray = JSONArray()
        val searchTermsJSONArray = JSONArray()

        selectedCategoryUids.forEach { selectedCategoryUidsJSONArray.put(it) }
        // Positions are logged 1-based: index 0 is reported as 1.
        selectedCategoryPositions.forEach { selectedCategoryPositionsJSONArray.put(it + 1) }
        selectedCategoryLabels.forEach { selectedCategoryLabelsJSONArray.put(it) }
        // Tag display names are logged under the filters_used key.
        selectedTagNames.forEach { selectedCategoryFilteredUidsJSONArray.put(it) }
        searchTerms.forEach{ searchTermsJSONArray.put(it) }
        // Storing the deep link also triggers logIdentityProperties.
        onBoardDirectOpen?.let { userStore.onboardDirectOpenDeeplink.set(it); EventHelper.logIdentityProperties(this) }

        val jsonObject = JSONObject()
        jsonObject.put("categories_id", selectedCategoryUidsJSONArray)
        jsonObject.put("categories_index", selectedCategoryPositionsJSONArray)
        jsonObject.put("categories_count", selectedCategoryUids.size)
        jsonObject.put("categories_name", selectedCategoryLabelsJSONArray)

        // The filter and search keys are added only when at least one value was recorded.
        if (selectedCategoryFilteredUidsJSONArray.length() > 0) {
            jsonObject.put("filters_used", selectedCategoryFilteredUidsJSONArray)
        }

        if (searchTermsJSONArray.length() > 0) {
            jsonObject.put("search_used", searchTermsJSONArray)
        }

        // When no minimum is configured the value is null, and org.json then leaves the key out.
        jsonObject.put("min_categories_required", minCategoriesRequired)
        jsonObject.put("searched_categories_count", searchedCategoryUids.size)

        if (onBoardDirectOpen != null) {
            val onboardDirectOpen = true
            jsonObject.put("onboard_direct_open", onboardDirectOpen)
            jsonObject.put("onboard_direct_open_deeplink", onBoardDirectOpen)
        }

        // The current onboarding user's username and uid are logged as the referrer fields when
        // present.
        OnboardingNavigator.currentUser?.let {
            it.username?.let {
                jsonObject.put("referrer_streamer_name", it)
            }
            it.uid?.let {
                jsonObject.put("referrer_streamer_id", it)
            }
        }

        EventHelper.logTrackedJsonEvent(this, "onboarding_categories", jsonObject)
        // The same uid list is also sent as a list attribute, a list property and a list event;
        // the labels go in a separate list event.
        val selectedList = ArrayList<String>(selectedCategoryUids)
        logStringListAttribute("onboarding_selections", selectedList)
        setListProperty("onboarding_selections", selectedList)
        EventHelper.logListEvent(this, "followed_categories", selectedList)
        val selectedLabelsList = ArrayList<String>(selectedCategoryLabels)
        EventHelper.logListEvent(this, "followed_categories_names", selectedLabelsList)
    }

    /**
     * With a minimum of 3 and 2 selected, the button is disabled, given the n-games text and
     * hidden along with its layout. With 3 selected, it is enabled, labelled continue and shown.
     */
    private fun updateProceedButton() {
        val size = selectedCategoryUids.size
        val minRequired = minCategoriesRequired ?: 1

        if (size < minRequired) {
            binding.continueButton.isEnabled = false
            binding.continueButton.text = when {
                minRequired > 1 -> String.format(
                    getStringRes(R.string.select_at_least_n_games),
                    AndroidUtils.formatNumber(minRequired.toLong())
                )
                else -> getStringRes(R.string.select_at_least_one_game)
            }
            binding.continueButton.setGone()
            binding.proceedBtnLayout.setGone()
        } else {
            binding.continueButton.isEnabled = true
            binding.continueButton.text = getStringRes(R.string.continue_)
            binding.continueButton.setVisible()
            binding.proceedBtnLayout.setVisible()
        }
    }

    private fun setDeepLinkData(uri: Uri) {
        // Replaces this activity's intent data.
        intent.data = uri
    }

    /**
     * A subclass of TypeToken keeps the generic list type, so Gson can build
     * ArrayList<OnBoardingNavigation> from the JSON.
     */
    private class OnBoardingNavigationListType : TypeToken<ArrayList<OnBoardingNavigation>>()


    override fun onResume() {
        super.onResume()
        /**
         * Sets the shared navigator's screen id back to this screen each time it becomes visible,
         * for example on returning from another screen.
         */
        OnboardingNavigator.currentScreenId = AdPlacement.GAME_SELECTION.screenName
    }

}
