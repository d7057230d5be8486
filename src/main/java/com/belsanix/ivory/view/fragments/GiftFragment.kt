/*
 * Lets the user pick a sticker from tabbed pages and send it for a stream, passing the chosen
 * sticker to a registered GiftCallback. onViewCreated reads the arguments stored by newInstance
 * and asks GiftViewModel for the tabs. When giftTabsLiveData answers, populateTabs builds one
 * StickerFragment page and one custom tab view per tab, then reapplies any pending default sticker
 * or sticker id. Selection lives in selectedSticker and selectedPairs: onStickerSelected, called
 * from the pages, sets it, and clearSelection and onDismissed reset it. Wallet balances are shown
 * at setup and refreshed whenever the shared view model signals a reload.
 */
package com.belsanix.ivory.view.fragments

import app.adapters.StickerPagerAdapter
import common.ContextUtils
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.sticker.GiftTab
import com.belsanix.ivory.core.model.data.sticker.Sticker
import com.belsanix.ivory.core.model.data.sticker.StickerMetaData
import com.belsanix.ivory.core.model.data.sticker.StreamMetaData
import app.binding.GiftBinding
import com.belsanix.ivory.view.activities.PlayerActivity
import app.viewmodel.chat.GiftViewModel
import app.player.PlayerSharedViewModel
import app.base.BaseBindingFragment
import app.home2.StickerListener
import app.util.disableButton
import app.util.enablePrimaryButton
import app.util.formatLong
import app.util.getAppConfig
import app.util.getStringFromFragment
import app.util.getWallet
import app.util.isLoggedIn
import app.util.loadBitmapImage
import app.util.setGone
import app.util.setProfileProperties
import app.util.setVisible
import app.util.setVisibleOrGone
import app.util.showToastOnActivity
import java.util.Locale

/**
 * Registers itself as the StickerListener of every page it creates, so a tap on a page arrives in
 * onStickerSelected.
 */
class GiftFragment : BaseBindingFragment<GiftBinding>(GiftBinding::inflate),
    StickerListener {

    /**
     * Receiver supplied through setGiftCallback; until it is set, every call on it is skipped.
     */
    interface GiftCallback {
        fun onStickerSent(sticker: Sticker)
        fun onSelectionCleared()
    }

    /**
     * Null when the host is not a PlayerActivity, so every navigation call made through it then
     * does nothing.
     */
    private var activity: PlayerActivity? = null
    val giftViewModel by viewModels<GiftViewModel>()
    private val sharedViewModel: PlayerSharedViewModel by activityViewModels()

    private var giftCallback: GiftCallback? = null

    private var selectedSticker: Sticker? = null

    /**
     * Pending selection kept by selectStickerById and showDefaultSticker while no tabs exist, so
     * that populateTabs can apply it later.
     */
    private var stickerIdArg: String? = null
    private var tabKeyArg: Int? = null
    private var streamMetaData: StreamMetaData? = null

    /**
     * Raw values read from the arguments in onViewCreated.
     */
    private var defaultSticker: Sticker? = null
    private var stickerId: String? = null
    private var tabKey: Int? = null

    private var streamId: String? = null
    private var streamerUid: String? = null
    private var streamerName: String? = null

    // Mirrors the shared player view model's login state; blocks sending while set
    private var isLoggedIn = false

    private var pagerAdapter: StickerPagerAdapter? = null

    private val fragments = ArrayList<StickerFragment>()
    private val giftTabs = ArrayList<GiftTab>()

    /**
     * Holds (position, stickerId) pairs picked since the last clearSelection; as a HashSet it
     * keeps each pair only once.
     */
    val selectedPairs = HashSet<Pair<Int, String>>()

    override fun onAttach(context: Context) {
        super.onAttach(context)

        activity = context as? PlayerActivity
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Uses the typed getParcelable on API 33 and later; older versions use a safe cast, which
        // yields null on a type mismatch.
        streamMetaData = arguments?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("streamMetaData", StreamMetaData::class.java)
            } else {
                it.getParcelable<Parcelable>("streamMetaData") as? StreamMetaData
            }
        }

        defaultSticker = arguments?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("default_sticker", Sticker::class.java)
            } else {
                it.getParcelable<Parcelable>("default_sticker") as? Sticker
            }
        }

        stickerId = arguments?.getString("stickerId")
        // getInt returns 0 when the key is absent, so tabKey is null only when there are no
        // arguments at all.
        tabKey = arguments?.getInt("tab_key")

        // The tab list comes back through giftTabsLiveData, which is observed further down in this
        // method; LiveData still delivers a value set before the observer is registered.
        giftViewModel.loadGiftTabs(streamMetaData)

        streamId = streamMetaData?.streamId
        streamerUid = streamMetaData?.streamerUID
        streamerName = streamMetaData?.streamerName

        setupViews()

        setupListeners()

        observeViewModels()
    }

    private fun observeViewModels() {
        sharedViewModel.chatRestricted.observe(viewLifecycleOwner) { loginState ->
            isLoggedIn = loginState!!
        }

        sharedViewModel.reloadWallet.observe(viewLifecycleOwner) { walletUpdated ->
            if (walletUpdated!!) {
                updateWalletBalances()
            }
        }

        sharedViewModel.stickerPurchase.observe(viewLifecycleOwner) {
            if (it.first) {
                applyMetaData(it.second)
            }
        }

        giftViewModel.resultLiveData.observe(viewLifecycleOwner) { (_, message) ->
            showToastOnActivity(message)
        }

        // Each answer rebuilds the tab row. The default sticker is applied first and the sticker
        // id after it, so when the arguments carry both, the id decides the page that ends up
        // shown.
        giftViewModel.giftTabsLiveData.observe(viewLifecycleOwner) { list ->
            binding.giftLoader.setGone()

            giftTabs.clear()
            giftTabs.addAll(list)

            populateTabs()

            defaultSticker?.let { stickerModel ->
                showDefaultSticker(stickerModel)
            }

            stickerId?.let { stickerId ->
                selectStickerById(stickerId, tabKey)
            }
        }

        // Every value shows the same fixed text; the value itself is ignored.
        giftViewModel.messageLiveData.observe(viewLifecycleOwner) {
            ContextUtils.showToast(requireActivity(), "Something went wrong, please try again later")
        }
    }

    private fun setupViews() {
        // Falls back to Streamer when there is no stream metadata or no name.
        val userName = streamerName ?: "Streamer"
        binding.sendStickerTitle.text = String.format(getStringFromFragment(R.string.send_sticker_to), userName)

        updateWalletBalances()

        // The loader stays visible until giftTabsLiveData delivers.
        binding.giftLoader.setVisible()

        binding.addDiamondCta.setVisibleOrGone(getAppConfig().flags.diamondStickerEnabled)
    }

    /**
     * Resets the selection here, in the pages and in the host, and disables the send button
     * through onDismissed.
     */
    fun clearSelection() {
        selectedSticker = null
        pagerAdapter?.clearSelection(null)

        giftCallback?.onSelectionCleared()

        onDismissed()

        selectedPairs.clear()
    }

    private fun setupListeners() {
        // Selected tabs show the active icon, unselected tabs the inactive one
        binding.stickerTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<ImageView>(R.id.tabIcon)?.apply {
                    // giftTabs[tab.position] relies on tab i and giftTabs[i] sharing an index,
                    // which populateTabs keeps by adding each tab at its own index.
                    loadBitmapImage(giftTabs[tab.position].icon)
                }

                // Keeps the pager in step with the tabs; onPageSelected below selects the matching
                // tab in return.
                binding.stickerPager.setCurrentItem(tab?.position ?: 0, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<ImageView>(R.id.tabIcon)?.apply {
                    loadBitmapImage(giftTabs[tab.position].iconInactive)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        binding.stickerPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                binding.stickerTabLayout.getTabAt(position)?.select()
            }
        })

        // Runs once during setup, before any tab has loaded, so the button normally starts
        // disabled; onStickerSelected enables it later.
        if (selectedSticker != null) {
            binding.sendStickerCta.enablePrimaryButton()
        } else {
            binding.sendStickerCta.disableButton()
        }

        binding.closeStickerView.setOnClickListener {
            clearSelection()
        }

        binding.sendStickerCta.setOnClickListener {
            sendSticker()
        }

        // A logged-in user is sent to the purchase screen with the shared selected sticker
        // cleared. Anyone else is sent to login, with the sheets dismissed and the local selection
        // dropped.
        binding.addDiamondCta.setOnClickListener {
            if (isLoggedIn()) {
                sharedViewModel.selectedSticker = null
                activity?.openIapFragment("chat_section_plus", null, null)
            } else {
                activity?.dismissSheets()
                selectedSticker = null

                activity?.showLoginFragment("reward", null)
            }
        }
    }

    override fun onLoginChanged(isLoggedIn: Boolean) {
    }

    /**
     * Forwards the purchase metadata to the pages through the adapter; nothing happens before the
     * tabs exist.
     */
    private fun applyMetaData(data: StickerMetaData) {
        pagerAdapter?.notifyStickerMetaData(data)
    }

    private fun updateWalletBalances() {
        // Returns early when isBindingAvailable reports no binding, so a reload arriving then
        // changes nothing.
        if (!isBindingAvailable()) {
            return
        }

        // A missing wallet or balance shows 0.
        binding.stickerCurrencyValue.text = (getWallet()?.selfWallet?.gold?.formatLong() ?: 0).toString()

        binding.stickerDiamondValue.text = (getWallet()?.selfWallet?.diamond?.formatLong() ?: 0).toString()

        // The raw balances, defaulting to 0L, are also passed to setProfileProperties on the
        // hosting activity.
        HashMap<String, Any?>().apply {
            put("wallet_gold", getWallet()?.selfWallet?.gold ?: 0L)
            put("wallet_diamond", getWallet()?.selfWallet?.diamond ?: 0L)

            getActivity()?.let { it.setProfileProperties(this) }
        }
    }

    fun setGiftCallback(giftCallBackListener: GiftCallback) {
        giftCallback = giftCallBackListener
    }

    /**
     * The order of checks matters. A user who is logged in but has the mirrored flag set goes to
     * the follow chat sheet and returns before clearSelection, so the selection stays. Otherwise
     * an explicit sticker is sent in preference to selectedSticker. After a dispatch or a login
     * redirect, clearSelection runs. The click listener calls this without a sticker.
     */
    private fun sendSticker(sticker: Sticker? = null) {
        if (isLoggedIn()) {
            if (isLoggedIn) {
                activity?.dismissSheets()
                activity?.showFollowChatSheet()
                return
            }

            if (sticker != null) {
                dispatchSticker(sticker)
                return
            }

            selectedSticker?.apply {
                dispatchSticker(this)
            }
        } else {
            activity?.dismissSheets()
            selectedSticker = null

            activity?.showLoginFragment("sticker", null)
        }

        clearSelection()
    }

    /**
     * Clears only selectedSticker, not the highlight on the pages or the send button; sendSticker
     * follows it with clearSelection for those.
     */
    fun dispatchSticker(sticker: Sticker) {
        giftCallback?.onStickerSent(sticker)

        selectedSticker = null
    }

    /**
     * Tags the sticker with its position, then names its tab from the GiftTab whose key matches,
     * so a tab titled Classic gives classic_tab. Locale.ENGLISH keeps the lowercasing independent
     * of the device locale.
     */
    override fun onStickerSelected(selectedSticker: Sticker, position: Int) {
        this.selectedSticker = selectedSticker.apply {
            applyPosition(position, true)
        }

        giftTabs.forEach { tab ->
            if (this.selectedSticker?.tabKey == tab.key) {
                this.selectedSticker?.tabName = "${tab.title.lowercase(Locale.ENGLISH)}_tab"
            }
        }

        if (!selectedPairs.contains(Pair(position, selectedSticker.stickerId))) {
            selectedPairs.add(Pair(position, selectedSticker.stickerId))
        }

        // Selecting any sticker enables sending; only onDismissed disables the button again.
        binding.sendStickerCta.enablePrimaryButton()
    }

    /**
     * Before any tabs exist, the request is stored in stickerIdArg and tabKeyArg for populateTabs.
     * After that, the pager moves to the tab whose key equals tabKey (0 when null) and stays where
     * it is if no key matches.
     */
    fun selectStickerById(stickerId: String, tabKey: Int?) {
        stickerIdArg = stickerId

        pagerAdapter?.selectSticker(stickerId, tabKey)

        // Tabs not loaded yet: remember the tab until populateTabs runs
        if (giftTabs.isEmpty()) {
            tabKeyArg = tabKey ?: 0
            return
        }

        val index = giftTabs.map {
            it.key
        }.indexOf(tabKey ?: 0)

        if (index != -1) {
            binding.stickerPager.currentItem = index
        }
    }

    /**
     * The pending tab prefers the sticker's own tabKey over the argument. Once tabs are loaded, a
     * sticker's page is found by key. With no sticker, tabKey is used directly as a page index
     * rather than a key, so tabKey 2 opens the third page.
     */
    fun showDefaultSticker(
        defaultSticker: Sticker?,
        tabKey: Int? = null,
    ) {
        selectedSticker = defaultSticker
        defaultSticker?.let { pagerAdapter?.applyDefaultSticker(it) }

        // Tabs not loaded yet: remember the tab until populateTabs runs
        if (giftTabs.isEmpty()) {
            tabKeyArg = defaultSticker?.tabKey ?: (tabKey ?: 0)
            return
        }

        val index = if (defaultSticker != null) {
            giftTabs.map {
                it.key
            }.indexOf(defaultSticker.tabKey)
        } else if (fragments.isEmpty()) {
            -1
        } else {
            tabKey ?: 0
        }

        if (index != -1) {
            binding.stickerPager.currentItem = index
        }
    }

    /**
     * The binding check lets clearSelection call this when no binding is present; the selection is
     * dropped either way.
     */
    override fun onDismissed() {
        if (isBindingAvailable()) {
            binding.sendStickerCta.disableButton()
        }

        selectedSticker = null
    }

    fun populateTabs() {
        // A rebuilt view, or a second answer, gets the tabs again: the pages, added once, and their adapter stay.
        binding.stickerTabLayout.removeAllTabs()
        // fragments grows only when index equals its size. A second run with the same number of
        // tabs or fewer creates no pages, and more tabs append new pages at the end.
        giftTabs.forEachIndexed { index, tab ->
            if (index == fragments.size) fragments.add(
                index,
                StickerFragment.newInstance(streamMetaData, tab).apply {
                    setStickerSelectListener(this@GiftFragment)
                },
            )

            binding.stickerTabLayout.newTab().setCustomView(
                View.inflate(
                    context,
                    R.layout.item_gift_tab,
                    null,
                ).apply {
                    findViewById<TextView>(R.id.tabTitle).text = tab.title

                    val icon = findViewById<ImageView>(R.id.tabIcon)

                    // The first tab starts with the active icon because the pager is set to page 0
                    // below unless a pending tab key says otherwise.
                    icon.loadBitmapImage(if (index == 0) tab.icon else tab.iconInactive)
                },
            ).apply {
                binding.stickerTabLayout.addTab(this, index)
            }
        }

        // Reuses the adapter across runs, so it keeps holding the same fragments list.
        pagerAdapter = pagerAdapter ?: StickerPagerAdapter(
            fragments,
            childFragmentManager,
        )

        binding.stickerPager.adapter = pagerAdapter
        // Keeps all other pages alive: with 4 pages the limit is 3.
        binding.stickerPager.offscreenPageLimit = fragments.lastIndex

        selectedSticker?.let { sticker ->
            pagerAdapter?.applyDefaultSticker(sticker)
        }

        stickerIdArg?.let { safeStickerId ->
            pagerAdapter?.selectSticker(safeStickerId, tabKeyArg)
        }

        // indexOf returns -1 when no tab has tabKeyArg; ViewPager treats a negative item as the
        // first page.
        if (tabKeyArg != null) {
            binding.stickerPager.currentItem = giftTabs.map {
                it.key
            }.indexOf(tabKeyArg!!)
        } else {
            binding.stickerPager.currentItem = 0
        }
    }

    companion object {
        /**
         * A null tabKey is stored as 0, so the fragment cannot tell a missing tab key from tab key
         * 0.
         */
        fun newInstance(
            streamMetaData: StreamMetaData?,
            defaultSticker: Sticker?,
            stickerId: String?,
            tabKey: Int?,
        ): GiftFragment = GiftFragment().apply {
            val args = Bundle()

            args.putParcelable("streamMetaData", streamMetaData)

            args.putParcelable("default_sticker", defaultSticker)

            args.putString("stickerId", stickerId)

            args.putInt("tab_key", tabKey ?: 0)

            arguments = args
        }
    }
}
