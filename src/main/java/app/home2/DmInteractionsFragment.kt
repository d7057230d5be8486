/*
 * Shows the direct-message screen: a two-page pager with Inbox and Requests tabs, and a container
 * above it where conversation, unblock and blocked-users fragments are stacked on the child back
 * stack. Data comes from an activity-scoped view model whose events open conversations or unblock
 * sheets, whose counts relabel the tabs, and whose diamond-request results raise a toast or a
 * dialog. A back-stack listener shows or hides the container and switches the view model's sync
 * state each time the child stack changes, and handleBack works through the same stack.
 * onViewCreated wires listeners and observers, builds the pager, then turns sync on, and onDestroy
 * clears the shared events so a later instance does not replay them.
 */
package app.home2

import app.adapters.FragmentTabStateAdapter
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.belsanix.ivory.core.model.data.core.BottomMenuItem
import com.belsanix.ivory.core.model.data.dm.BlockedUserModel
import com.belsanix.ivory.core.model.data.dm.Conversation
import com.belsanix.ivory.core.model.data.dm.PublicDiamondRequest
import com.belsanix.ivory.core.model.data.sticker.StreamMetaData
import app.binding.FragmentDmInteractionsBinding
import com.showtimeapp.R
import app.dm.DmSharedViewModel
import app.enums.CallerType
import instream.InStreamDiamondToast
import app.listeners.BottomMenuListener
import app.util.RemoteConfig
import app.util.formatLong
import app.util.getFragmentColor
import app.util.getStringFromFragment
import app.util.getWallet
import app.util.isVisible
import app.util.setGone
import app.util.setVisible
import app.util.setVisibleOrGone

class DmInteractionsFragment :
    BaseBindingFragment<FragmentDmInteractionsBinding>(FragmentDmInteractionsBinding::inflate) {

    /**
     * Scoped to the activity, so its LiveData values outlive this fragment; that is why onDestroy
     * resets them.
     */
    private val viewModel by activityViewModels<DmSharedViewModel>()
    /**
     * Read once, on first use in setupPager, and kept for the fragment's lifetime.
     */
    private val dmConfig by lazy { RemoteConfig.getDmConfig() }

    private lateinit var pagerAdapter: FragmentTabStateAdapter
    private lateinit var pageChangeListener: ViewPager2.OnPageChangeCallback
    /**
     * Index of the last selected page, written at the end of onPageSelected.
     */
    private var currentPage: Int = 0
    /**
     * Last DMFragment added to the container; handleBack asks it first whether it consumes a back
     * press.
     */
    private var activeFragment: DMFragment? = null
    /**
     * Kept so the same instance can be removed in onDestroyView; it is registered again on each
     * new view.
     */
    private var backStackListener: BackStackListener? = null

    override fun onLoginChanged(isLoggedIn: Boolean) {

    }

    override fun onDestroyView() {
        // Detached here because the listener touches binding, which is no longer valid once the
        // view is gone.
        backStackListener?.let { childFragmentManager.removeOnBackStackChangedListener(it) }
        backStackListener = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // These LiveData values live in the activity-scoped model, and a new observer receives the
        // latest value at once, so leaving them set would reopen a conversation or reshow a result
        // on the next instance.
        viewModel.conversationEvent.value = null
        viewModel.blockedUserEvent.value = null
        viewModel.pendingCount.value = null
        viewModel.conversationCount.value = null
        viewModel.publicRequestedDiamondEvent.value = null
        viewModel.updateSyncState(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // From API 33 the typed getParcelable is used; below that, the untyped call is cast, and a
        // value of another type becomes null.
        val streamData = arguments?.let {
            if (Build.VERSION.SDK_INT >= 33) {
                it.getParcelable(ARG_STREAM_DATA, StreamMetaData::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable<Parcelable>(ARG_STREAM_DATA) as? StreamMetaData
            }
        }
        // Null only when there are no arguments; newInstance always stores a Boolean.
        val openRequests = arguments?.getBoolean(ARG_OPEN_REQUESTS)

        // Handed to the shared model before any child fragment is created, so pages built in
        // setupPager can read it.
        viewModel.streamMetaData = streamData

        setupListeners()
        observeViewModel()
        setupPager(openRequests)

        viewModel.updateSyncState(true)

        // The answer comes back through publicRequestAvailable, which shows or hides the
        // request-diamond row.
        viewModel.fetchPublicDiamondRequestInfo()
    }

    private fun setupListeners() {
        binding.backButton.setOnClickListener { hostActivity?.onBackPressed() }
        binding.moreBtn.setOnClickListener { showMoreMenu() }
        binding.requestDiamondBtn.setOnClickListener {
            showDiamondSheet()
        }
        backStackListener = BackStackListener(this).also {
            childFragmentManager.addOnBackStackChangedListener(it)
        }
    }

    // The container is shown while fragments beyond the pager pages are attached
    private fun updateContainerVisibility() {
        // The container counts as open only when there are more child fragments than the pager's
        // child views plus one. For example, with one pager child view and two page fragments, 2 >
        // 2 is false and it hides; pushing a DMFragment gives 3 > 2 and it shows.
        binding.dmContainer.setVisibleOrGone(childFragmentManager.fragments.size > binding.viewPager.childCount + 1)
        // When the container closes, both lists are flagged to sync again, so changes made inside
        // a conversation reach the inbox and requests pages.
        if (!binding.dmContainer.isVisible) {
            viewModel.shouldSyncRequests.value = true
            viewModel.shouldSyncConversations.value = true
        }
        // The inverse of the visibility test, so syncing runs only while no extra fragment covers
        // the pager.
        viewModel.updateSyncState(childFragmentManager.fragments.size <= binding.viewPager.childCount + 1)
    }

    private fun observeViewModel() {
        // A null pair is what onDestroy leaves behind, and it is ignored.
        viewModel.conversationEvent.observe(viewLifecycleOwner) { pair ->
            pair?.let { (conversation, callerType) -> openConversation(conversation, callerType) }
        }

        viewModel.blockedUserEvent.observe(viewLifecycleOwner) { user ->
            user?.let { showUnblockSheet(it) }
        }

        viewModel.publicRequestAvailable.observe(viewLifecycleOwner) {
            binding.requestDiamondLayout.setVisibleOrGone(it)
        }

        // Each result is handled once and then set back to null, so it is not shown again when the
        // view is recreated and observes anew.
        viewModel.publicRequestedDiamondEvent.observe(viewLifecycleOwner) {
            if (it != null) {
                if (it.apiSuccess) {
                    hostActivity?.showToast(
                        it.message,
                        0,
                        R.layout.layout_custom_toast_dm
                    )
                    InStreamDiamondToast.show(requireContext(), it.requestedAmount)
                    viewModel.publicRequestedDiamondEvent.value = null
                } else {
                    hostActivity?.acknowledgeUser("", it.message)
                    viewModel.publicRequestedDiamondEvent.value = null
                }
            }
        }

        // The inbox count relabels tab 0. A count of 0 or below shows the plain label, a positive
        // count is formatted into the counted label, and either way the text is upper-cased.
        viewModel.pendingCount.observe(viewLifecycleOwner) { count ->
            count?.let {
                binding.tabLayout.getTabAt(0)?.let {
                    it.text = (if (count > 0) {
                        "${getStringFromFragment(R.string.inbox_count).format(count)}"
                    } else getStringFromFragment(R.string.inbox)).uppercase()
                }
            }
        }

        // The conversation count relabels tab 1, the Requests tab, using the same rule as tab 0.
        viewModel.conversationCount.observe(viewLifecycleOwner) { count ->
            count?.let {
                binding.tabLayout.getTabAt(1)?.let {
                    it.text = (if (count > 0) {
                        "${getStringFromFragment(R.string.requests_count).format(count)}"
                    } else getStringFromFragment(R.string.requests)).uppercase()
                }
            }
        }
    }

    private fun showInfoSheet() {
        val infoSheetView =
            LayoutInflater.from(requireContext())
                .inflate(
                    R.layout.dm_info_sheet,
                    binding.root,
                    false
                )
        infoSheetView.tag = "info_more_sheet"
        // The content view id comes from another library's resource class, so the dm_info_sheet
        // layout must use that id.
        infoSheetView.findViewById<TextView>(com.otpless.R.id.content).text =
            getString(R.string.direct_messages_info)
        hostActivity?.showBottomSheet(infoSheetView)
    }

    /**
     * Rebuilds the adapter and the tab mediator each time it runs, so it is expected to run once
     * per view.
     */
    fun setupPager(openRequests: Boolean?) {
        binding.publicRequestText.text = dmConfig.publicRequestText
        //Set pager adapter
        pagerAdapter = FragmentTabStateAdapter(
            this,
            listOf(
                InboxFragment.create(),
                DmRequestsFragment.newInstance(),
            )
        )

        binding.viewPager.adapter = pagerAdapter
        // Keeps one page on each side alive, so with only two pages both stay attached while the
        // other is shown.
        binding.viewPager.offscreenPageLimit = 1
        // Set up the TabLayout with the ViewPager

        pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                val outGoingFragment = pagerAdapter.getFragments()[position]
                if (outGoingFragment is BaseBindingFragment<*>) {
                    outGoingFragment.refreshLoginState()
                }

                // onVisible goes to the newly selected page too; currentPage is updated after it.
                val incomingFragment = pagerAdapter.getFragments()[position]

                if (incomingFragment is BaseBindingFragment<*>) {
                    incomingFragment.onVisible()
                }
                // Stored only after the page has been told it is visible.
                currentPage = position
            }
        }
        binding.viewPager.registerOnPageChangeCallback(pageChangeListener)

        // The mediator sets the first tab labels; the count observers overwrite them later. Any
        // position beyond 1 falls back to the inbox label.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = when (position) {
                0 -> getStringFromFragment(R.string.inbox).uppercase()
                1 -> getStringFromFragment(R.string.requests).uppercase()
                else -> getStringFromFragment(R.string.inbox).uppercase()
            }
        }.attach()

        // Posted so the item is chosen after the pager and tabs have been laid out. openRequests
        // true opens the Requests page, and null or false opens Inbox.
        binding.viewPager.post {
            binding.viewPager.setCurrentItem(if (openRequests == true) 1 else 0)
        }
    }

    /**
     * Returns false when the press was handled here and true when nothing here consumed it, so the
     * caller goes on with its own back handling.
     */
    fun handleBack(): Boolean {
        hostActivity?.hideKeyboard()
        if (binding.dmContainer.isVisible) {
            if (activeFragment?.isVisible == true) {
                // If the visible conversation reports false, the press stops there, with no pop
                // and no sheet dismissal.
                activeFragment?.handleBackPressed()?.let {
                    if (!it) return false
                }
            }
            // An open bottom sheet is closed before anything is popped, so one press removes one
            // layer.
            if (hostActivity?.isBottomSheetVisible() == true) {
                hostActivity?.dismissBottomSheet()
            } else childFragmentManager.popBackStack()
            return false
        }
        // With the container closed, only an open bottom sheet can consume the press.
        if (hostActivity?.isBottomSheetVisible() == true) {
            hostActivity?.dismissBottomSheet()
            return false
        }
        // No container and no sheet, so the host handles the press.
        return true
    }

    /**
     * Users with a null userId are skipped, so nothing is pushed.
     */
    private fun showUnblockSheet(user: BlockedUserModel) {
        user.userId?.let { userId ->
            val fragment = DMFragment.newInstance(
                userID = userId,
                callerType = CallerType.BLOCKED_USERS_LIST.value
            )
            // add keeps whatever is already in the container beneath the new DMFragment, and the
            // pop from handleBack returns to it.
            childFragmentManager.beginTransaction()
                .add(R.id.dmContainer, fragment, fragment::class.java.simpleName)
                .addToBackStack(DMFragment::class.java.simpleName).commit()
            binding.dmContainer.setVisible()
            fragment.refreshLoginState()
            activeFragment = fragment
        }
    }

    private fun showBlockedUsersList() {
        val blockedUsersFragment = BlockedUsersFragment.newInstance()
        // replace swaps out the container's current fragment, but the back stack entry still
        // allows popping back to it.
        childFragmentManager.beginTransaction()
            .replace(
                R.id.dmContainer,
                blockedUsersFragment,
                blockedUsersFragment::class.java.simpleName
            )
            .addToBackStack(BlockedUsersFragment::class.java.simpleName).commit()
        binding.dmContainer.setVisible()
        blockedUsersFragment.refreshLoginState()
    }

    private fun openConversation(conversation: Conversation, callerType: Int) {
        // Opens nothing when the conversation has no profile or user id; callerType is passed
        // through as given by the event.
        conversation.profile?.userId?.let { userId ->
            val fragment = DMFragment.newInstance(
                userID = userId,
                callerType = callerType
            )
            childFragmentManager.beginTransaction()
                .replace(R.id.dmContainer, fragment, fragment::class.java.simpleName)
                .addToBackStack(DMFragment::class.java.simpleName).commit()
            binding.dmContainer.setVisible()
            fragment.refreshLoginState()
            activeFragment = fragment
        }
    }

    /**
     * Showing more menu
     */
    private fun showMoreMenu() {
        // Ids 1 and 2 are the keys matched in onBottomMenuSelected below.
        val menuItems = ArrayList<BottomMenuItem>()
        menuItems.add(
            BottomMenuItem(
                1,
                getStringFromFragment(R.string.blocked_users),
                false,
                R.drawable.ic_block_dm
            )
        )
        menuItems.add(
            BottomMenuItem(
                2,
                getStringFromFragment(R.string.info),
                false,
                R.drawable.ic_info_dm
            )
        )
        val view: LinearLayout =
            View.inflate(context, R.layout.layout_bottom_sheet_player_menu, null) as LinearLayout
        view.setBackgroundResource(R.drawable.bg_more_menu)
        val container = view.findViewById<LinearLayout>(R.id.bottomMenuContainer)
        container.removeAllViews()
        hostActivity?.addBottomMenuItems(menuItems, object : BottomMenuListener {
            override fun onBottomMenuSelected(bottomMenuItem: BottomMenuItem) {
                // The selection runs after a 500 ms delay keyed by this tag rather than at once.
                afterMilliSeconds(500, "interaction_more_sheet") {
                    when (bottomMenuItem.id) {
                        1 -> {
                            showBlockedUsersList()
                        }

                        2 -> {
                            showInfoSheet()
                        }
                    }
                }
            }
        }, container)
        hostActivity?.showBottomSheet(view)
    }

    private fun showDiamondSheet() {
        val view = LayoutInflater.from(requireContext()).inflate(
            R.layout.gift_diamond_sheet, binding.root, false
        )
        // A numeric tag on the diamond sheet; the info sheet uses a string tag.
        view.tag = 3450
        view.findViewById<TextView>(R.id.wallet)?.let {
            val diamond = getWallet()?.selfWallet?.diamond ?: 0L
            it.text = diamond.formatLong()
        }
        view.findViewById<TextView>(com.hbb20.R.id.title)?.let {
            it.text = getStringFromFragment(R.string.requesting_diamonds)
        }
        view.findViewById<TextView>(R.id.bio)?.let {
            it.text =
                getStringFromFragment(R.string.select_the_number_of_diamonds_you_want_to_request)
        }
        val one = view.findViewById<TextView>(R.id.twoDiamond)
        val two = view.findViewById<TextView>(R.id.fiveDiamond)
        val three = view.findViewById<TextView>(R.id.tenDiamond)
        val bottomBtn = view.findViewById<TextView>(R.id.diamondCTA)
        // Captured and changed by the three option listeners; 0 means nothing is chosen yet. For
        // example, tapping the middle option sets 5 and tints the confirm button with the
        // highlight colour.
        var mSelectedDiamond = 0
        one?.setOnClickListener {
            mSelectedDiamond = 2
            one.setBackgroundResource(R.drawable.gift_diamond_selected_bg)
            two?.setBackgroundResource(R.drawable.gift_diamond_bg)
            three?.setBackgroundResource(R.drawable.gift_diamond_bg)
            bottomBtn?.background?.setTint(
                getFragmentColor(R.color.highlight_color)
            )
        }

        two?.setOnClickListener {
            mSelectedDiamond = 5
            two.setBackgroundResource(R.drawable.gift_diamond_selected_bg)
            one?.setBackgroundResource(R.drawable.gift_diamond_bg)
            three?.setBackgroundResource(R.drawable.gift_diamond_bg)
            bottomBtn?.background?.setTint(
                getFragmentColor(R.color.highlight_color)
            )
        }

        three?.setOnClickListener {
            mSelectedDiamond = 10
            three.setBackgroundResource(R.drawable.gift_diamond_selected_bg)
            one?.setBackgroundResource(R.drawable.gift_diamond_bg)
            two?.setBackgroundResource(R.drawable.gift_diamond_bg)
            bottomBtn?.background?.setTint(
                getFragmentColor(R.color.highlight_color)
            )
        }

        val customDiamond = view.findViewById<FrameLayout>(R.id.customDiamondETLayout)
        customDiamond?.setGone()

        view.findViewById<TextView>(R.id.bottomText)?.let {
            it.text =
                getStringFromFragment(R.string.select_diamonds_you_want_to_request_from_each_user)
        }
        bottomBtn?.let {
            it.text = getStringFromFragment(R.string.confirm)
            // The button starts with the disabled tint and takes the highlight tint only once an
            // option is tapped.
            it.background?.setTint(getFragmentColor(R.color.dm_disabled_btn))
            it.setOnClickListener { btn ->

                if (mSelectedDiamond == 0) {
                    return@setOnClickListener
                }

                hostActivity?.dismissBottomSheet()

                // The sheet is dismissed first; the outcome arrives later on
                // publicRequestedDiamondEvent, where the observer shows a toast or a dialog.
                viewModel.requestPublicDiamonds(
                    PublicDiamondRequest(
                        mSelectedDiamond
                    )
                )
            }
        }
        view.findViewById<ImageView>(R.id.close)?.setOnClickListener {
            hostActivity?.dismissBottomSheet()
        }
        hostActivity?.showBottomSheet(view)
    }

    companion object {
        private const val ARG_STREAM_DATA = "stream_data"
        private const val ARG_OPEN_REQUESTS = "open_requests"

        /**
         * A null stream is stored as a null parcelable and read back as null; a null openRequests
         * is stored as false.
         */
        fun newInstance(
            streamMetaData: StreamMetaData? = null,
            openRequests: Boolean? = false
        ): DmInteractionsFragment {
            val fragment = DmInteractionsFragment()
            val args = Bundle()
            args.putParcelable(ARG_STREAM_DATA, streamMetaData)
            args.putBoolean(ARG_OPEN_REQUESTS, openRequests ?: false)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Holds the fragment so every change to the child back stack re-runs
     * updateContainerVisibility.
     */
    private class BackStackListener(val fragment: DmInteractionsFragment) :
        FragmentManager.OnBackStackChangedListener {
        override fun onBackStackChanged() {
            fragment.updateContainerVisibility()
        }
    }

}
