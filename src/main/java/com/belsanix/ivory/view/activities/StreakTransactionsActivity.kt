/*
 * Shows the streak transaction log: a greeting header with three info popups, a close button, and
 * a list of transaction cards. The card size is computed from the list's measured width. A view
 * model drives the screen through two observed streams. Load states toggle the empty, progress and
 * error views. Each emitted page of transactions is appended to one growing list, and the adapter
 * built from that list is told which range was inserted. On the first emission, two null slots are
 * added as well.
 */
package com.belsanix.ivory.view.activities

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.streak.StreakTransaction
import com.belsanix.ivory.view.adapters.StreakTransactionsAdapter
import com.belsanix.ivory.viewmodels.wallet.StreakTransactionVM
import com.belsanix.ivory.core.di.viewmodel.ViewModelFactory
import com.belsanix.ivory.core.enums.TrackingScreen
import com.belsanix.ivory.core.enums.TransactionListState
import com.belsanix.ivory.core.utils.Analytics
import com.belsanix.ivory.core.utils.InfoPopups
import com.belsanix.trivia.util.AppSession
import app.injection.Hilt_StreakTransactionsActivity
import app.util.dpToPx
import com.app.ivory.core.util.hide
import com.app.ivory.core.util.show
import javax.inject.Inject

class StreakTransactionsActivity : Hilt_StreakTransactionsActivity() {
    /**
     * Holds every page emitted so far, in arrival order, and is handed to the adapter when the
     * adapter is created. Entries are nullable so that the null slots can sit among the
     * transactions.
     */
    private var transactions: ArrayList<StreakTransaction?> = ArrayList()

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Resolved lazily through the injected factory, so the first access must come after
     * viewModelFactory has been injected.
     */
    private val streakTransactionVM: StreakTransactionVM by lazy {
        ViewModelProviders.of(
            this@StreakTransactionsActivity,
            viewModelFactory
        ).get(StreakTransactionVM::class.java)
    }

    /**
     * Created on first use, either in the posted layout callback or at the first list emission,
     * whichever runs first.
     */
    private val streakTransactionAdapter: StreakTransactionsAdapter by lazy { StreakTransactionsAdapter(transactions) }


    /**
     * Fills the greeting with the current session user's name and attaches an info popup to each
     * of three header texts, each with its own icon and message.
     */
    private fun bindHeaderCards() {
        findViewById<AppCompatTextView>(R.id.tvGreetUser).text =
            "Hi, ${AppSession.currentUser()?.username} \uD83D\uDC4B"
        InfoPopups.show(
            findViewById(R.id.tvLast7days),
            this,
            this.getString(R.string.coin_img_text_12),
            this.getString(R.string.info_earnings_last_seven_days),
            R.drawable.ic_coin_12dp
        )
        InfoPopups.show(
            findViewById(R.id.tvComeBack),
            this,
            this.getString(R.string.coin_img_text_12),
            this.getString(R.string.come_back_tomorrow_to_claim_more),
            R.drawable.ic_coin_12dp
        )
        InfoPopups.show(
            findViewById(R.id.tvClaim),
            this,
            this.getString(R.string.coin_img_text_10),
            this.getString(R.string.claim_everyday_else_reset),
            R.drawable.ic_coin_10dp
        )
    }

    private fun setupCloseButton() {
        findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_streak_transactions)

        // If setting the orientation throws IllegalStateException, the error is swallowed and the
        // screen opens in whatever orientation it already has.
        try {
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (_: IllegalStateException) {
        }
        Analytics.setScreen(this, TrackingScreen.STREAK_LOG)

        // setupRecyclerView only posts its work, so the adapter is attached after layout. Data
        // observed from the view model may reach the lazy adapter before then.
        bindHeaderCards()
        setupRecyclerView()
        setupCloseButton()
        observeViewModel()
    }

    private fun observeViewModel() {

        // Each handled state shows at most one of the no-data, loading and error views and hides
        // the other two.
        streakTransactionVM.loadState.observe(this@StreakTransactionsActivity) {
            it?.let {
                when (it) {
                    TransactionListState.FIRST_PAGE_LOADING -> {
                        findViewById<AppCompatTextView>(R.id.tvNoData).hide()
                        findViewById<ProgressBar>(R.id.loading).show()
                        findViewById<AppCompatTextView>(R.id.tvError).hide()
                    }

                    TransactionListState.FIRST_PAGE_LOADED -> {
                        findViewById<AppCompatTextView>(R.id.tvNoData).hide()
                        findViewById<ProgressBar>(R.id.loading).hide()
                        findViewById<AppCompatTextView>(R.id.tvError).hide()
                    }

                    TransactionListState.FIRST_PAGE_ERROR -> {
                        findViewById<AppCompatTextView>(R.id.tvNoData).hide()
                        findViewById<ProgressBar>(R.id.loading).hide()
                        findViewById<AppCompatTextView>(R.id.tvError).show()
                    }

                    TransactionListState.NO_DATA -> {
                        findViewById<AppCompatTextView>(R.id.tvNoData).show()
                        findViewById<ProgressBar>(R.id.loading).hide()
                        findViewById<AppCompatTextView>(R.id.tvError).hide()
                    }


                    else -> Unit
                }
            }

        }
        // Each emission is appended after the existing entries. For example, a first page of 5
        // items becomes [null, T1, null, T2..T5], size 7, and the inserted range is (0, 7). A next
        // page of 4 items then gives the range (7, 4). An empty first page still adds the two
        // nulls, and later pages then start at size 2 with no more nulls added.
        streakTransactionVM.transactionList.observe(this) { transactionList ->
            val pastListSize = transactions.size
            transactions.addAll(transactionList)
            // Null entries at positions 0 and 2 are slots that carry no transaction
            if (pastListSize == 0) {
                transactions.add(0, null)
                transactions.add(2, null)
            }
            streakTransactionAdapter.notifyItemRangeInserted(pastListSize, transactions.size - pastListSize)
        }
    }

    private fun setupRecyclerView() {
        findViewById<RecyclerView>(R.id.rvTransaction)?.also { rvStrk ->
            rvStrk.post {
                val availableWidth = rvStrk.width - 32.dpToPx()
                val cardWidth = availableWidth / 3
                val cardHeight = (cardWidth * 2) / 3
                streakTransactionAdapter.setCardHeight(cardHeight)
                findViewById<RecyclerView>(R.id.rvTransaction).adapter =
                    streakTransactionAdapter
            }
        }
    }


}
