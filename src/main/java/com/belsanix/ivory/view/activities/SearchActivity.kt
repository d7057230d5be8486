/*
 * Runs a search screen in which typing, after a 300 ms pause and once the text is three or more
 * characters long, shows an auto-suggestions fragment in the container. A submitted query brings
 * up a tabbed result pager instead, and a query can be submitted from the keyboard's search
 * action, a trending tag tap, or an incoming intent carrying a search term. The trending and
 * suggestion views are HomeFeedFragment instances added, shown and hidden by tag through
 * switchFragment. The result pager is built lazily on the first search, and the intent's sub_type
 * sets tabIndex, which picks the tab that opens. Each search logs an analytics event and records
 * the query in the view model.
 */
package com.belsanix.ivory.view.activities

import app.adapters.SearchTabsAdapter
import analytics.AnalyticsScreen
import analytics.SearchTab
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseActivity
import app.base.BaseBindingFragment
import com.google.android.material.tabs.TabLayoutMediator
import com.belsanix.ivory.R
import app.binding.SearchBinding
import app.home2.HomeFeedFragment
import app.injection.SearchInjectActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.share.sheet.TagListener
import org.json.JSONObject
import app.util.EventHelper
import app.util.attachScrollTracker
import app.util.getRecyclerView
import app.util.getStringRes
import app.util.isVisible
import app.util.setGone
import app.util.setVisible
import viewmodels.SearchViewModel

class SearchActivity : SearchInjectActivity<SearchBinding>(SearchBinding::bind) {

    companion object {

    }
    /**
     * Supplies the trending tags, records past searches, and holds the flag for whether
     * suggestions are active.
     */
    val searchViewModel: SearchViewModel by viewModels()
    /**
     * Stays null until the first search calls setupPager, so the clear button's safe call does
     * nothing before that.
     */
    private var pagerAdapter: SearchTabsAdapter? = null
    /**
     * Set when an intent or a trending tap starts a search; doSearchInternal adds it to the event
     * as "tag" and then nulls it, but only when the event JSON exists.
     */
    private var pendingTag: String? = null
    /**
     * Untrimmed text of the search bar; doSearchInternal uses its own local of the same name.
     */
    val queryText get() = binding.searchBar.text.toString()

    /**
     * A value from 0 to 3, matching the tab order titled in setupPager.
     */
    private var tabIndex: Int = 0
    override fun getLayoutResId(): Int = R.layout.activity_search
    override fun getFragmentContainerId(): Int = R.id.container

    /**
     * The tags observer and the text listeners are attached before the intent is handled, so an
     * intent-driven setText already reaches the text watcher.
     */
    override fun onBindingCreated() {
        observeTags()
        setupListeners()
        handleIntent(intent)
    }

    override fun onLoginStateChanged(isLoggedIn: Boolean) {
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    /**
     * sub_type is applied first so that tabIndex is set before any search runs. For example, a
     * sub_type equal to SearchTab.VIDEOS.type gives tabIndex 2, which opens the third tab.
     */
    fun handleIntent(intent: Intent?) {
        setSubType(intent?.data?.getQueryParameter("sub_type")?.toIntOrNull())
        val recipeUid = intent?.data?.getQueryParameter("recipe_uid")
        val searchTerm = intent?.getStringExtra("search_term")

        // Source for analytics
        val sourceTab = intent?.getStringExtra("query_source_type")
        val isAutoSuggestShown = intent?.getBooleanExtra("autosuggest_shown", false) ?: false
        val isAutoSuggestClicked = intent?.getBooleanExtra("autosuggest_clicked", false) ?: false
        // -1 marks that no suggestion position was passed.
        val autoSuggestPosition = intent?.getIntExtra("autosuggest_position", -1) ?: -1
        val clickedQueryType = intent?.getStringExtra("clicked_query_type") ?: "term"

        // Posting to the pager defers the work until the view's message queue runs, after the
        // current layout pass.
        binding.searchPager.post {
            if (searchTerm != null) {
                pendingTag = searchTerm
                searchSource = "tag"
                binding.searchBar.setText(searchTerm)
                binding.trendingSearchStrip.setGone()
                showContainer()
                // Puts the cursor after the last character of the inserted term.
                binding.searchBar.setSelection(binding.searchBar.length())
                // The search runs 200 ms later; an UninitializedPropertyAccessException thrown
                // inside it is caught and dropped.
                launch {
                    delay(200)
                    try {
                        doSearchInternal(recipeUid, sourceTab, isAutoSuggestClicked, autoSuggestPosition, clickedQueryType, isAutoSuggestShown)
                    } catch (e: UninitializedPropertyAccessException) {
                    }
                }

            }
        }
    }


    private fun observeTags() {
        // Non-empty tags fill the trending strip, and while the result tabs are hidden the
        // trending fragment is shown; an empty list removes the strip and the container instead.
        searchViewModel.tags.observe(this) { tags ->
            if (tags.isNotEmpty()) {
                if (!binding.searchTabLayout.isVisible) {
                    hideResultTabsView()
                    hideContainer()
                    showTrendingView()
                }
                binding.trendingTagView.renderTags(tags = tags)
                // The click listener is replaced on every emission of tags.
                binding.trendingTagView.setTagClickListener(object : TagListener {
                    override fun onTagSelected(tag: String) {
                        pendingTag = tag
                        searchSource = "trending"
                        binding.searchBar.setText(tag)
                        binding.searchBar.setSelection(tag.length)
                        launch {
                            delay(200)
                            try {
                                doSearchInternal()
                            } catch (e: UninitializedPropertyAccessException) {
                            }
                        }

                    }
                })
            } else {
                binding.trendingSearchStrip.setGone()
                showContainer()
            }
        }
    }

    private fun setupListeners() {
        binding.searchBackButton.setOnClickListener {
            onBackPressed()
        }
        // Puts the back button's image into the checked drawable state.
        val STATE_CHECKED: IntArray = intArrayOf(android.R.attr.state_checked)
        binding.searchBackButton.setImageState(STATE_CHECKED , true)
        binding.clearSearch.setGone()
        binding.clearSearch.setOnClickListener {
            binding.searchBar.setText("")
            binding.clearSearch.setGone()
            pagerAdapter?.clear()
        }
        // Returning true consumes only the search action, while every other IME action falls
        // through to the default handling.
        binding.searchBar.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchSource = "keyboard"
                doSearchInternal(
                    querySourceType = "keyboard"
                )
                return@setOnEditorActionListener true
            }
            false
        }

        // One shared Runnable is needed so that removeCallbacks can cancel the pending refresh.
        // For example, typing "abcd" quickly reposts it on each key, and it fires once, 300 ms
        // after the "d".
        var searchRunnable: Runnable = Runnable { refreshSuggestions() }

        binding.searchBar.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(text: Editable?) {
                // Every edit hides the result tabs and makes the container visible, before
                // deciding between trending and suggestions.
                hideContainer()
                hideResultTabsView()
                handler.removeCallbacks(searchRunnable)
                if (text?.length == 0){
                    binding.clearSearch.setGone()
                    showTrendingView()

                }else{
                    binding.clearSearch.setVisible()
                }
                // Suggestions are scheduled only for three or more characters; shorter text leaves
                // nothing pending.
                if(text!=null && text.length>2)
                    handler.postDelayed(searchRunnable, debounceDelayMs)
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })
    }

    /**
     * Records which path started the latest search: "keyboard", "tag" or "trending".
     */
    private var searchSource: String = "keyboard" // default source

    private fun hideResultTabsView(){
        binding.searchTabLayout.setGone()
        binding.searchPager.setGone()
    }

    /**
     * Drops both container fragments in one transaction and then hides the container.
     */
    private fun showContainer(){
        removeFragments(listOf("trending", "auto_suggestions"))
        binding.container.setGone()
    }

    fun setupPager() {
        pagerAdapter = SearchTabsAdapter(this@SearchActivity)
        binding.searchPager.adapter = pagerAdapter
        binding.searchPager.getRecyclerView().overScrollMode = View.OVER_SCROLL_NEVER
        binding.searchPager.getRecyclerView().attachScrollTracker()
        // Keeps pages within four positions of the current one alive instead of recreating them on
        // swipe.
        binding.searchPager.offscreenPageLimit = 4

        val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            // On each selection the tab, if it is a BaseBindingFragment, refreshes its login state
            // and is told it is visible; the position is also kept for later reference.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                (pagerAdapter?.tabs?.get(position) as? BaseBindingFragment<*>)?.refreshLoginState()
                (pagerAdapter?.tabs?.get(position) as? BaseBindingFragment<*>)?.onVisible()
                currentPosition = position
            }
        }
        // A non-null value here is what doSearchInternal checks to know the pager already exists.
        pageChangeListener = pageChangeCallback
        binding.searchPager.registerOnPageChangeCallback(pageChangeCallback)
        TabLayoutMediator(
            binding.searchTabLayout,
            binding.searchPager,
            TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                tab.text = when (position) {
                    0 -> getString(R.string.top);
                    1 -> getString(R.string.streamers);
                    2 -> getString(R.string.videos);
                    3 -> getString(R.string.categories);
                    else -> getString(R.string.videos)
                }
            }).attach()
    }
    private var pageChangeListener: ViewPager2.OnPageChangeCallback? = null
    private var currentPosition = 0

    private fun doSearchInternal(
        recipeUid: String? = null, querySourceType: String? = null, isAutoSuggestClicked: Boolean = false, autoSuggestPosition: Int = -1, clickedQueryType: String = "term", autoSuggestShown: Boolean = false) {
        // Text that is empty or only whitespace shows a toast and stops the search before any
        // analytics event.
        if (binding.searchBar.text.toString().trim().isEmpty()) {
            showToast(
                this@SearchActivity.getStringRes(R.string.search_text_cannot_be_empty)
            )
            return
        }

        // The first search only builds the pager, and later searches push the text, recipe id and
        // tabIndex into the existing adapter.
        if(pageChangeListener==null) { //If search tabs are not set up yet
            setupPager()
        } else {  //when search results tabs already exist, update adapter
            pagerAdapter?.apply {
                applySearch(binding.searchBar.text?.toString()?: "", recipeUid, currentItem = tabIndex)
            }
        }

        //Source json for search event
        var sourceJson: JSONObject? = EventHelper.tabInfo?.toSourceJson()

        val queryText = binding.searchBar.text?.toString()
        sourceJson?.apply {
            put("query", queryText)
            put("query_source_type", querySourceType)
            put("autosuggest_shown", autoSuggestShown)
            put("autosuggest_clicked", isAutoSuggestClicked)
            put("autosuggest_position", autoSuggestPosition)
            put("clicked_query_type", clickedQueryType)
            pendingTag?.let { put("tag", it); pendingTag=null }
        }
        sourceJson?.put("query_source_type", querySourceType)

        // Send analytics event
        EventHelper.logJsonEvent(this, "search_query", sourceJson)

        // Only a non-empty query is recorded, and always with the type "term".
        if(!queryText.isNullOrEmpty())
            searchViewModel.recordSearch(queryText, "term")

        // Jumps to the chosen tab without the smooth-scroll animation.
        binding.searchPager.setCurrentItem(tabIndex, false)
        showResults()
        binding.trendingSearchStrip.setGone()
        showContainer()

        hideKeyboard()
    }

    /**
     * Bound to the main looper, so the debounced refresh runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val debounceDelayMs = 300L // Delay in milliseconds before suggestions refresh

    /**
     * Tags with no matching fragment are skipped, and the transaction is committed even when
     * nothing was removed.
     */
    fun removeFragments(fragmentsToRemove: List<String>) {
        val transaction = supportFragmentManager.beginTransaction()
        for (tag in fragmentsToRemove) {
            val fragment = supportFragmentManager.findFragmentByTag(tag)
            if (fragment != null) {
                transaction.remove(fragment)
            }
        }
        transaction.commit()
    }

    fun refreshSuggestions() {
        // Shows or adds the suggestions fragment and hides the trending one, then passes it the
        // current text.
        val fragment = switchFragment("auto_suggestions", "trending")
        (fragment as? HomeFeedFragment)?.setSearchTerm(binding.searchBar.text.toString())
        searchViewModel.setSuggestionsActive(true)
    }

    fun showResults() {
        searchViewModel.setSuggestionsActive(false)
        binding.searchTabLayout.setVisible()
        binding.searchPager.setVisible()
    }

    private fun hideContainer() {
        binding.container.setVisible()
    }

    fun showTrendingView() {
        // Clears the suggestions flag before swapping in the trending fragment and logging the
        // search page as opened.
        searchViewModel.setSuggestionsActive(false)
        switchFragment("trending", "auto_suggestions")
        EventHelper.openTab(this@SearchActivity, AnalyticsScreen.SEARCH_PAGE)
    }

    /**
     * Returns null while the activity is finishing. Otherwise a fresh fragment is added when none
     * carries the tag, a hidden one is shown, and an already visible one leaves the transaction
     * untouched.
     */
    fun switchFragment(fragmentToShowTag: String, fragmentToHideTag: String): Fragment? {
        if(isFinishing) return null
        val fragmentToShow = supportFragmentManager.findFragmentByTag(fragmentToShowTag)
        if (fragmentToShow == null || !fragmentToShow.isVisible) {
            val transaction = supportFragmentManager.beginTransaction()
            if (fragmentToShow == null)
                transaction.add(R.id.container, createTabFragment(fragmentToShowTag), fragmentToShowTag)
            else
                transaction.show(fragmentToShow)
            supportFragmentManager.findFragmentByTag(fragmentToHideTag)?.run { transaction.hide(this) }
            transaction.commit()
        }
        return supportFragmentManager.findFragmentByTag(fragmentToShowTag)
    }

    /**
     * Any type other than "auto_suggestions" produces a trending fragment.
     */
    fun createTabFragment(type: String): Fragment {
        return when (type) {
            "trending" -> HomeFeedFragment.newInstance(SearchTab.TRENDING)
            "auto_suggestions" -> HomeFeedFragment.newInstance(SearchTab.AUTO_SUGGESTIONS)
            else -> HomeFeedFragment.newInstance(SearchTab.TRENDING)
        }
    }

    fun setSubType(subtype: Int?) {
        // A null or unmatched subtype falls back to 0, the first tab. For example,
        // SearchTab.STREAMERS.type maps to 1.
        tabIndex = when (subtype) {
             SearchTab.VIDEOS.type -> { 2 }
             SearchTab.CATEGORIES.type -> { 3 }
             SearchTab.STREAMERS.type -> { 1 }
             SearchTab.TOP.type -> { 0 }
             else -> { 0 }
        }
    }
}
