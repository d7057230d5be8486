/*
 * Runs the trivia home screen: a horizontally paged schedule of contests, an endlessly loading
 * list of recorded videos, and the lives and wallet figures, all fed by TriviaLandingViewModel
 * LiveData. onCreate registers the observers first, then builds the adapters around the activity's
 * own `contests` and `vodList`, which observers refill or append to in place. Each status LiveData
 * only toggles view visibility, while the list LiveData change the data. onStart refreshes
 * contests and starts polling unless the Remote Config app-block check fails. onStop logs how far
 * the user swiped.
 */
package com.belsanix.trivia.view.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.belsanix.common.core.constants.RequestStatus
import com.belsanix.common.core.constants.ScreenName
import com.belsanix.common.core.listener.BottomMenuListener
import com.belsanix.common.core.ui.base.BaseActivity
import com.belsanix.common.core.util.ReferralRoute
import com.belsanix.common.core.util.ScreenLoadTrace
import com.belsanix.common.core.util.VodPlayerRoute
import com.belsanix.common.core.util.appSettings
import com.belsanix.common.core.util.currentLanguage
import app.util.dpToPx
import com.app.ivory.core.util.hide
import com.belsanix.common.core.util.isAnyAppInstalled
import app.util.isLoggedIn
import com.belsanix.common.core.util.loadImage
import com.belsanix.common.core.util.logEvent
import com.belsanix.common.core.util.logScreen
import com.belsanix.common.core.util.routeIntent
import com.app.ivory.core.util.show
import com.belsanix.common.core.util.storeBoolean
import com.belsanix.common.core.util.storeString
import com.belsanix.ivory.core.model.data.core.BottomMenuItem
import com.belsanix.ivory.core.model.data.core.Language
import com.belsanix.ivory.core.model.data.core.Property
import com.belsanix.ivory.core.model.data.trivia.Contest
import com.belsanix.ivory.core.model.data.trivia.TriviaVOD
import com.belsanix.trivia.R
import com.belsanix.trivia.view.adapters.TriviaContestViewAdapter
import com.belsanix.trivia.view.formatMoney
import com.belsanix.trivia.view.listeners.CallbackInterface
import com.belsanix.trivia.view.listeners.ItemClickListener
import com.belsanix.trivia.view.listeners.SchedulePageDecoration
import com.belsanix.trivia.viewmodel.TriviaLandingViewModel
import java.util.ArrayList
import kotlin.math.abs

class TriviaLandingActivity : BaseActivity(), CallbackInterface {
    /**
     * Highest schedule page index selected since the last onStart; for example, swiping to page 3
     * and back to 1 keeps 3. onStop logs it only when it is above zero.
     */
    private var cardsSwiped = 0
    /**
     * Filled by the languageList observer and read only when the language menu is built.
     */
    private val languages = ArrayList<Language>()
    /**
     * This same instance is handed to TriviaContestViewAdapter, so the contestList observer clears
     * and refills it rather than assigning a new list.
     */
    private val contests = ArrayList<Contest>()
    /**
     * Created on first access with the inherited viewModelFactory; the rest of the class reaches
     * it through the triviaLandingViewModel getter.
     */
    private val viewModelLazy: TriviaLandingViewModel by lazy {
        ViewModelProvider(
            this,
            viewModelFactory
        ).get(TriviaLandingViewModel::class.java)
    }
    /**
     * Last page chosen in the schedule pager, restored after each contest refresh so the pager
     * keeps its place.
     */
    private var schedulePage = 0
    private var scheduleAdapter: TriviaContestViewAdapter? = null
    /**
     * Grows with every VOD page and is the same list VodAdapter reads, so the adapter only needs
     * to be told which range was inserted.
     */
    private var vodList: ArrayList<TriviaVOD> = ArrayList()
    private var vodAdapter: VodAdapter? = null
    /**
     * Set in onCreate so the first onStart skips its own refresh, because onCreate has already
     * requested contests.
     */
    private var isFirstStart = false
    override val layoutResId: Int
        get() = R.layout.activity_landing_page

    /**
     * Called by VodAdapter when a row near the end is bound; the new page comes back through the
     * vodList observer, which appends it.
     */
    override fun onLoadMore() {
        triviaLandingViewModel.getVODs()
    }

    override fun onConnectionStateChanged(isConnected: Boolean) {
    }

    // Live games are blocked when any app from the remote block list is installed.
    private fun isLiveGameAllowed(): Boolean {
        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        // With the flag off, the installed-app check is skipped and live games are always allowed.
        if (!firebaseRemoteConfig.getBoolean("can_block_live_game")) {
            return true
        }
        // Entries are split on commas only, with no trimming, so any spaces stay part of the
        // package names passed to the check.
        val blockList: List<String> =
            firebaseRemoteConfig.getString("live_game_hack_apps").split(",")
        if (isAnyAppInstalled(blockList)) {
            return false
        }
        return true
    }

    private fun configurePager(pager: ViewPager2) {
        // Keeping one page on each side laid out lets the neighbouring cards stay visible beside
        // the current one once the transformer shifts them.
        pager.offscreenPageLimit = 1
        val offset: Int = 60.dpToPx()
        pager.setPageTransformer(OffsetPageTransformer(offset))
        pager.addItemDecoration(SchedulePageDecoration())
    }

    /**
     * Position is a page's offset from the centred page (0 centred, 1 one page right). With offset
     * 60dp, a page at position 1 moves 60dp left and is drawn at 0.9 of its height, so neighbours
     * peek in, slightly shorter.
     */
    class OffsetPageTransformer(private val offset: Int) : ViewPager2.PageTransformer {
        override fun transformPage(page: View, position: Float) {
            page.translationX = -offset * position
            page.scaleY = 1 - 0.1f * abs(position)
        }
    }

    private fun setupSchedule() {
        // The adapter wraps the shared `contests` list, so later observer updates only need
        // notifyDataSetChanged.
        scheduleAdapter =
            TriviaContestViewAdapter(this.contests, findViewById<CoordinatorLayout>(R.id.scheduleRoot))
        val pager: ViewPager2? = findViewById(R.id.scheduleVP)
        pager?.setCurrentItem(schedulePage, true)
        findViewById<ViewPager2>(R.id.scheduleVP).adapter = scheduleAdapter
    }

    /**
     * Used both for the NO_DATA status and when the app-block check fails, so no schedule, loader
     * or referral card stays visible.
     */
    private fun hideContestData() {
        findViewById<LinearLayout>(R.id.triviaContestDataView).hide()
        findViewById<ViewPager2>(R.id.scheduleVP).hide()
        findViewById<TextView>(R.id.contestLoadingView).hide()
        findViewById<ConstraintLayout>(R.id.clReferFriend).hide()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindListeners() {
        findViewById<ViewPager2?>(R.id.scheduleVP)?.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // coerceAtLeast keeps the running maximum, so swiping back does not lower the
                    // logged count.
                    cardsSwiped = cardsSwiped.coerceAtLeast(position)
                    schedulePage = position
                }
            })
    }

    private fun observeViewModel() {
        triviaLandingViewModel.languageList.observe(this, androidx.lifecycle.Observer {
            it?.let { l ->
                languages.clear()
                languages.addAll(l)
            }
        })
        // Status only drives visibility; the pager's data comes separately through contestList.
        triviaLandingViewModel.contestStatus.observe(this, androidx.lifecycle.Observer {
            it?.let {
                state ->
                when (state) {
                    RequestStatus.NO_DATA -> {
                        hideContestData()
                    }
                    RequestStatus.IN_PROGRESS -> {
                        findViewById<CollapsingToolbarLayout>(R.id.scheduleLayout).show()
                        findViewById<LinearLayout>(R.id.triviaContestDataView).show()
                        findViewById<TextView>(R.id.contestLoadingView).hide()
                    }
                    RequestStatus.FINISHED -> {
                        findViewById<LinearLayout>(R.id.triviaContestDataView).hide()
                        findViewById<ViewPager2>(R.id.scheduleVP).show()
                        findViewById<TextView>(R.id.contestLoadingView).hide()
                        findViewById<ConstraintLayout>(R.id.clReferFriend).show()
                    }
                    RequestStatus.ERROR -> {
                        // On a failed request the error view appears only when nothing has loaded
                        // yet, so earlier contests or videos stay on screen.
                        if (contests.isEmpty() && vodList.isEmpty()) {
                            findViewById<CollapsingToolbarLayout>(R.id.scheduleLayout).show()
                            findViewById<LinearLayout>(R.id.triviaContestDataView).hide()
                            findViewById<TextView>(R.id.contestLoadingView).show()
                        }
                    }
                    else -> {
                    }
                }
            }
        })

        // These observers do not fire until the activity is started, by which time onCreate has
        // created vodAdapter, so the safe calls find it set.
        triviaLandingViewModel.vodStatus.observe(this, Observer {
            it?.let { state ->
                when (state) {
                    RequestStatus.IN_PROGRESS -> {
                        findViewById<RecyclerView>(R.id.vod_list).hide()
                    }
                    RequestStatus.FINISHED -> {
                        // The load-more listener is attached only after the first successful page,
                        // so binding rows earlier never asks for more.
                        vodAdapter?.setLoadMoreListener(this)
                        findViewById<RecyclerView>(R.id.vod_list).show()
                    }
                    RequestStatus.ERROR -> {
                        findViewById<RecyclerView>(R.id.vod_list).hide()
                    }
                    RequestStatus.NO_DATA -> {
                        findViewById<RecyclerView>(R.id.vod_list).hide()
                    }
                    else -> {

                    }
                }
            }
        })
        triviaLandingViewModel.vodList.observe(this, Observer { vods ->
            val former = vodList.size
            // Appends rather than replaces; for example, with 10 rows and a page of 5, rows 10 to
            // 14 are reported as inserted.
            vodList.addAll(vods)
            vodAdapter?.notifyItemRangeInserted(former, vods.size)
        })

        triviaLandingViewModel.contestList.observe(this, Observer { contestList ->
            contests.clear()
            contests.addAll(contestList)
            scheduleAdapter?.notifyDataSetChanged()
            // Returns the pager to the page the user was on, because the data set change can reset
            // it.
            findViewById<ViewPager2>(R.id.scheduleVP).setCurrentItem(schedulePage)
        })

        triviaLandingViewModel.selectedContest.observe(this, Observer {
            // Opens the live game only if LiveGameActivity reports itself inactive and the block
            // check still passes, passing the contest as the "contest" extra.
            if (!LiveGameActivity.isActive && isLiveGameAllowed()) {
                Intent(this, LiveGameActivity::class.java).apply {
                    putExtra("contest", it)
                    startActivity(this)
                }
            }
        })

        triviaLandingViewModel.livesLeft.observe(this, Observer {
            findViewById<TextView>(R.id.lives_left_value).text = it.toString()
        })

        triviaLandingViewModel.wallet.observe(this, Observer {
            findViewById<TextView>(R.id.wallet_money_value).text = formatMoney(it.redeemBalance)
        })
    }

    private fun showLanguageDialog() {
        // One menu item per language; the item whose value equals currentLanguage() is built with
        // its third argument true.
        val items = ArrayList<BottomMenuItem>(languages.size)
        for (language in languages) {
            val item = BottomMenuItem(
                language.value,
                language.label,
                currentLanguage() == language.value
            )
            items.add(item)
        }
        showBottomMenu(items, LanguageSelectListener(), "Play quiz in")
    }

    /**
     * Only stores the chosen item's id as the quiz language setting; nothing on this screen is
     * reloaded here.
     */
    class LanguageSelectListener : BottomMenuListener {
        override fun onItemSelected(bottomMenuItem: BottomMenuItem) {
            appSettings().quizLanguage().set(bottomMenuItem.id)
        }
    }

    private fun openWinnings() {
        Intent(this, WinningsActivity::class.java).run {
            startActivity(this)
        }
    }

    private fun initScheduleView() {
        val pager: ViewPager2 = findViewById(R.id.scheduleVP)
        configurePager(pager)
        setupSchedule()
    }

    /**
     * Treats duration as seconds and splits it into hours, minutes and seconds. For example, 3725
     * gives h=1, x=125, m=2, s=5, so the result is "01:02:05". For 125 the hour part is left out,
     * giving "02:05".
     */
    private fun formatDuration(duration: Long): String {
        val h = duration / 3600
        val x = (duration - 3600 * h)
        val m = x / 60
        val s = x - (60 * m)
        var formatted = ""
        if (h > 0) {
            formatted += "%02d".format(h) + ":"
        }

        if (m >= 0) {
            formatted += "%02d".format(m) + ":"
        }

        if (s >= 0) {
            formatted += "%02d".format(s)
        }

        return formatted
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observers are registered before the adapters exist; they only deliver once the activity
        // starts.
        observeViewModel()
        initScheduleView()
        bindListeners()
        isFirstStart = true

        findViewById<RecyclerView>(R.id.vod_list).layoutManager = LinearLayoutManager(this)
        vodAdapter = VodAdapter(vodList)
        findViewById<RecyclerView>(R.id.vod_list).adapter = vodAdapter

        // Live streams are requested whether or not the block check passes.
        triviaLandingViewModel.getLive("v1/quiz/streams/")
        if (isLiveGameAllowed()) {
            // The check's outcome is stored each launch, and the package entry is reset when play
            // is allowed.
            storeBoolean("live_game_blocked", false)
            storeString("live_game_blocked_package", "N/A")
            triviaLandingViewModel.refreshContests()
        } else {
            hideContestData()
            storeBoolean("live_game_blocked", true)
            showAlert("Warning", "You are not allowed to play Live games as we detected malicious apps installed on your device. Please uninstall them to start playing again!")
        }

        findViewById<ImageView>(R.id.schedulerBack).setOnClickListener { onBackPressed() }
        findViewById<ImageView>(R.id.language_button).setOnClickListener {
            showLanguageDialog()
        }

        findViewById<ConstraintLayout>(R.id.clReferFriend).setOnClickListener {
            // Referral and winnings both require a login; otherwise a login prompt opens with a
            // source tag.
            if (isLoggedIn()) {
                routeIntent(ReferralRoute).run {
                    startActivity(this)
                }
            } else {
                showLoginPrompt("trivia_refer")
            }
        }

        findViewById<LinearLayout>(R.id.ll_winnings).setOnClickListener {
            if (isLoggedIn()) {
                Intent(this, WinningsActivity::class.java).run {
                    startActivity(this)
                }
            } else {
                showLoginPrompt("winnings")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The wallet is refetched on every resume, so the balance reflects changes made on other
        // screens.
        triviaLandingViewModel.getWallet()
        ScreenLoadTrace(this, "quiz_home").stop()
    }

    override fun onStart() {
        super.onStart()
        // Resets the swipe count so each visible session is logged on its own.
        cardsSwiped = 0
        if (isFirstStart) {
            isFirstStart = false
        } else if (isLiveGameAllowed()) {
            triviaLandingViewModel.refreshContests()
        } else {
            hideContestData()
        }
        // The contest list is fetched on every start, whatever the block check says.
        triviaLandingViewModel.getContestList()
        if (isLiveGameAllowed()) {
            // Polls contests under the "contestPoll" key with an interval argument of 15, and only
            // when live games are allowed.
            startPolling(15, "contestPoll") {
                triviaLandingViewModel.refreshContests()
            }
        } else {
            hideContestData()
        }
        logScreen(ScreenName.TRIVIA_HOME)
    }

    override fun onStop() {
        super.onStop()
        if (cardsSwiped > 0) {
            logEvent(
                "quiz_featured",
                Property("cards_swiped", cardsSwiped)
            )
        }
    }

    val triviaLandingViewModel: TriviaLandingViewModel
        get() = viewModelLazy

    /**
     * An inner class, so it reads the activity's vodList directly; it is built with that same
     * list, so triviaVOD and vodList stay the same.
     */
    inner class VodAdapter(val triviaVOD: List<TriviaVOD>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemClickListener {
        private var listener: CallbackInterface? = null

        override fun getItemCount(): Int {
            return triviaVOD.size
        }

        /**
         * Position comes from the holder's adapterPosition; the player route receives the video's
         * uid and a portrait flag.
         */
        override fun onItemClick(position: Int) {
            routeIntent(VodPlayerRoute).apply {
                putExtra("stream_uid", vodList[position].uid)
                putExtra("is_portrait", true)
            }.run {
                startActivity(this)
            }
        }

        fun setLoadMoreListener(listener: CallbackInterface) {
            this.listener = listener
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Fills the thumbnail, the title (empty when null) and a "duration | relative time"
            // line from createdAt.
            if (holder is VodViewHolder) {
                holder.getThumbnailView()?.run {
                    loadImage(
                        vodList[position].thumbnailUrl,
                        true
                    )
                }

                holder.getTitleView()?.run {
                    text = vodList[position].title ?: ""
                }

                holder.getDetailsView()?.run {
                    text =
                        " ${formatDuration(vodList[position].vodDuration)} | " +
                        "${DateUtils.getRelativeTimeSpanString(this@TriviaLandingActivity, vodList[position].createdAt)}"
                }
            }

            // Request the next page when one of the last items is bound.
            if (position > itemCount - 4) {
                // With 20 rows, binding positions 17, 18 or 19 triggers onLoadMore, as long as a
                // listener has been set.
                listener?.let {
                    it.onLoadMore()
                }
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            return VodViewHolder(
                LayoutInflater.from(this@TriviaLandingActivity).inflate(
                R.layout.trivia_vod_list_item,
                parent,
                false
            )
            ).apply {
                // Each holder forwards its clicks to this adapter's onItemClick.
                setListener(this@VodAdapter)
            }
        }

        /**
         * Finds its three views once when created, and sends clicks on the whole row to the
         * listener with the current adapter position.
         */
        inner class VodViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private var thumbnailView: ImageView? = null
            private var titleView: TextView? = null
            private var detailsView: TextView? = null
            private var listener: ItemClickListener? = null

            fun getListener(): ItemClickListener? {
                return listener
            }

            fun setListener(listener: ItemClickListener?) {
                this.listener = listener
            }

            init {
                thumbnailView = itemView.findViewById(R.id.trivia_vod_thumbnail)
                titleView = itemView.findViewById(R.id.trivia_vod_title)
                detailsView = itemView.findViewById(R.id.trivia_vod_details)
                itemView.setOnClickListener {
                    getListener()?.onItemClick(adapterPosition)
                }
            }

            fun getThumbnailView(): ImageView? {
                return thumbnailView
            }

            fun getTitleView(): TextView? {
                return titleView
            }

            fun getDetailsView(): TextView? {
                return detailsView
            }
        }
    }

}
