/*
 * Shows a paged list of reward transactions from RewardsHistoryViewModel in a list owned by this
 * activity and shared with RewardsHistoryAdapter. The history LiveData appends each page, and
 * loadState switches between the loading, error, empty and list views. Reaching the end of the
 * list asks for the next page, and swipe-to-refresh clears the list before requesting a fresh
 * first page. Tapping an entry opens a scoped web page for that transaction. The integer caller
 * extra decides where the home link and the back press lead.
 */
package com.belsanix.ivory.view.activities

import android.annotation.SuppressLint
import android.content.Intent
import androidx.activity.viewModels
import app.adapters.RewardsHistoryAdapter
import app.binding.RewardsHistoryBinding
import dagger.hilt.android.AndroidEntryPoint
import app.injection.HiltRewardsHistoryActivity
import app.util.RemoteConfig
import app.util.EventHelper
import app.util.getStringRes
import app.util.setGone
import app.util.setVisible
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import analytics.AnalyticsScreen
import analytics.PageState
import analytics.TabEventData
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.rewardsv2.RewardsHistory
import flags.RewardsHistoryViewModel
import org.json.JSONObject

@AndroidEntryPoint
class RewardsHistoryActivity :
    HiltRewardsHistoryActivity<RewardsHistoryBinding>(RewardsHistoryBinding::bind),
    RewardsHistoryAdapter.OnRewardsHistoryListener {


    /**
     * Caller code read from the "rewards_history_caller" extra. It is -1 when the extra is absent,
     * which sends the home link down the default branch.
     */
    private var callerSource = -1
    /**
     * This is the one list handed to the adapter, so every change made to it here must be followed
     * by a matching adapter notification.
     */
    private val rewardsHistoryList = arrayListOf<RewardsHistory>()

    private val viewModel: RewardsHistoryViewModel by viewModels()

    private val adapter by lazy { RewardsHistoryAdapter(rewardsHistoryList, this) }
    /**
     * Remote config string that onHistoryClick uses as the base of the detail page URL.
     */
    private val detailsTitle by lazy { FirebaseRemoteConfig.getInstance().getString("reward_history_details") }

    /**
     * The refresh listener, click listeners, adapter and observers are all set up before
     * fetchRedeemHistory is called, so the first page and its load state reach views that are
     * already wired.
     */
    override fun onBindingCreated() {
        readCallerFromIntent()
        setupSwipeRefresh()
        setupClickListeners()
        setupRecyclerView()
        observeViewModel()
        viewModel.fetchRedeemHistory()
        EventHelper.logTabEvent(this, TabEventData(AnalyticsScreen.REWARDS_HISTORY))
    }

    override fun getLayoutResId() = R.layout.activity_rewards_history

    // ================= INITIALIZATION =================

    private fun readCallerFromIntent() {
        callerSource = intent.getIntExtra("rewards_history_caller", -1)
    }

    private fun setupRecyclerView() {
        binding.rewardsHistoryRecycler.adapter = adapter
    }

    private fun observeViewModel() {
        viewModel.history.observe(this) {
            // Pages are appended, not replaced. With 10 rows shown and a page of 5 arriving, index
            // is 10 and rows 10 to 14 are announced as inserted.
            val index = rewardsHistoryList.size
            rewardsHistoryList.addAll(it)
            adapter.notifyItemRangeInserted(index, rewardsHistoryList.size - index)
        }

        viewModel.loadState.observe(this) { state ->
            when (state) {

                // Every branch below stops the swipe spinner. The first four each show exactly one
                // of the loading, error, list or empty views and hide the rest.
                PageState.FIRST_PAGE_LOADING -> {
                    binding.swipeRefreshHistory.isRefreshing = false
                    binding.groupNoRewardsHistory.setGone()
                    binding.rewardsHistoryRecycler.setGone()
                    binding.errorStateBinding.root.setGone()
                    binding.loadingBinding.root.setVisible()
                }

                PageState.FIRST_PAGE_ERROR -> {
                    binding.swipeRefreshHistory.isRefreshing = false
                    binding.groupNoRewardsHistory.setGone()
                    binding.rewardsHistoryRecycler.setGone()
                    binding.errorStateBinding.root.setVisible()
                    binding.loadingBinding.root.setGone()
                }

                PageState.FIRST_PAGE_LOADED -> {
                    binding.swipeRefreshHistory.isRefreshing = false
                    binding.groupNoRewardsHistory.setGone()
                    binding.rewardsHistoryRecycler.setVisible()
                    binding.errorStateBinding.root.setGone()
                    binding.loadingBinding.root.setGone()
                }

                PageState.NO_DATA -> {
                    binding.swipeRefreshHistory.isRefreshing = false
                    binding.groupNoRewardsHistory.setVisible()
                    binding.rewardsHistoryRecycler.setGone()
                    binding.errorStateBinding.root.setGone()
                    binding.loadingBinding.root.setGone()
                }

                // A later-page failure only stops the spinner and keeps the rows already shown.
                // States not listed fall to the empty else branch and change nothing.
                PageState.FURTHER_PAGES_ERROR -> {
                    binding.swipeRefreshHistory.isRefreshing = false
                }
                else -> {}
            }
        }
    }

    private fun setupClickListeners() {
        binding.ivBack.setOnClickListener { onBackPressed() }
        binding.rewardsHomeText.setOnClickListener {
            // Caller 1 just closes this screen. Caller 2 also sets result 30, which
            // RewardsViewAllActivity answers with its own back press when it arrives under its
            // login request code. Any other value opens RewardsActivity on top without finishing
            // this screen.
            when (callerSource) {
                1 -> {
                    finish()
                }
                2 -> {
                    setResult(30)
                    finish()
                }
                else -> {
                    startActivity(
                        Intent(
                            this, RewardsActivity::class.java
                        )
                    )
                }
            }
        }
    }

    private fun setupSwipeRefresh() {
        binding.swipeRefreshHistory.setOnRefreshListener {
            reloadHistory()
        }
    }

    // ================= CALLBACKS =================

    @SuppressLint("NotifyDataSetChanged")
    private fun reloadHistory() {
        // Clearing before the refresh lets the history observer insert the reloaded first page at
        // index 0 instead of after the old rows.
        rewardsHistoryList.clear()
        adapter.notifyDataSetChanged()
        viewModel.refresh()
    }

    /**
     * Adapter callback for reaching the last row; it only asks the view model for the following
     * page.
     */
    override fun onEndReached() {
        viewModel.loadNextPage()
    }

    override fun onHistoryClick(data: RewardsHistory, description: String) {
        // The URL is the remote config base plus the transaction id as a query parameter, e.g.
        // "<base>?transaction_uid=T1". The whole entry is serialized with Gson into
        // supportCustomFields.
        ScopedWebViewActivity.createIntent(
            context = this,
            url = "${detailsTitle}?transaction_uid=${data.transaction_uid}",
            scope = "rewards",
            title = description,
            showSupport = true,
            supportRecipeId = RemoteConfig.supportRecipeConfig
                .rewardsRecipe,
            supportSource = getStringRes(R.string.reward_history_details),
            copyToClipMsg = getStringRes(R.string.voucher_code_copied),
            toastLayoutId = R.layout.layout_custom_rect_toast,
            supportCustomFields = com.google.gson.Gson().toJson(data),
        )
    }

    override fun onLoginStateChanged(isLoggedIn: Boolean) {

    }

    /**
     * For caller 2, result 50 is set before super so that it is attached when the activity
     * finishes. RewardsViewAllActivity forwards 50 to its hosted fragment.
     */
    override fun onBackPressed() {
        if(callerSource == 2){
            setResult(50)
        }
        super.onBackPressed()
    }

    /**
     * Builds a JSON string of seven selected fields, taking the status through its value property
     * rather than the enum itself.
     */
    fun RewardsHistory.toJson(): String {
        return JSONObject().apply {
            put("transaction_uid", transaction_uid)
            put("transaction_status", transactionStatus.value)
            put("redeem_price", redeem_price)
            put("reward_amount", reward_amount)
            put("bundle_category", bundle_category)
            put("bundle_id", bundle_id)
            put("bundle_type", bundle_type)
        }.toString()
    }
}
