/*
 * A bottom sheet for moderating a live chat. It can block a word, delete a chat message, mute or
 * time out a user, list live moderators and toggle mod logs. The is_chat argument picks one of two
 * modes. In chat mode the sheet acts on the author of the single message passed in ChatData. In
 * moderator-view mode a username is typed in and checked through ChatModeratorVM before any
 * action. Each screen is a child of one ViewFlipper, and flipperChild mirrors the shown child so
 * the dialog's key listener can step back instead of closing. Click handlers call the view model,
 * whose LiveData results show toasts, write shared state into the activity-scoped
 * PlayerSharedViewModel and dismiss the sheet.
 */
package app.home2

import android.app.Dialog
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.BackgroundColorSpan
import android.text.style.StyleSpan
import android.view.KeyEvent
import android.view.View
import android.widget.CompoundButton
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.adapters.ModeratorsAdapter
import app.adapters.TimeoutAdapter
import app.binding.ModeratorBinding
import app.enums.FlipperChild
import app.enums.YesNoFlag
import analytics.PageState
import app.player.PlayerSharedViewModel
import app.util.AndroidUtils
import app.util.AlitaLogger
import app.util.getStringFromFragment
import app.util.loadImage
import app.util.logFragmentEvent
import app.util.setGone
import app.util.setVisible
import app.viewmodel.chat.ChatModeratorVM
import com.belsanix.ivory.core.model.data.chat.BlockUser
import com.belsanix.ivory.core.model.data.chat.ChatData
import com.belsanix.ivory.core.model.data.chat.DeleteChat
import com.belsanix.ivory.core.model.data.chat.MessageResponse
import com.belsanix.ivory.core.model.data.chatModerator.AddBlockWordRequest
import com.belsanix.ivory.core.model.data.chatModerator.ChatModeratorMetaData
import com.belsanix.ivory.core.model.data.chatModerator.ModeratorFlipperChildType
import com.belsanix.ivory.core.model.data.chatModerator.Moderators
import com.belsanix.ivory.core.model.data.chatModerator.TimeoutTimings
import com.belsanix.ivory.core.model.data.core.Property
import com.showtimeapp.R

class ChatModeratorSheet : app.base.BaseBottomSheetDialogFragment<ModeratorBinding>(ModeratorBinding::inflate),
    TimeoutAdapter.TimeoutListener {
    /**
     * The chat message being moderated, taken from chatData; in chat mode a missing one closes the
     * sheet in readArguments.
     */
    private var messageResponse: MessageResponse? = null
    /**
     * Set only by onTimeoutSelected; null marks a block request as a mute, which changes the toast
     * and error routing in the blockUserResult and blockUserError observers.
     */
    private var selectedTimeout: TimeoutTimings? = null
    private var moderatorMetaData: ChatModeratorMetaData? = null
    /**
     * Mode switch read from arguments: true acts on one chat author, false uses the typed-username
     * flow.
     */
    private var isChat: Boolean = false
    private var isModLogsOn: Boolean = false
    private var streamUid: String? = null
    private var modId: String? = null
    private var streamerId: String? = null
    /**
     * Gate checked by the mute and timeout confirm handlers. In chat mode setupBlockUserMode sets
     * it true because the target comes from the message; in moderator-view mode only a successful
     * username validation sets it.
     */
    private var userNameAvailable: Boolean = false
    /**
     * Uid of the user to act on: the message author's uid in chat mode, or the user_uid from the
     * validation result in moderator-view mode; cleared after each block result or moderator-view
     * error.
     */
    private var targetUserId: String? = null
    private var chatData: ChatData? = null

    val viewModel: ChatModeratorVM by viewModels()

    /**
     * Activity-scoped so another screen in the same activity sees modLogsEnabled, userChatsDeleted
     * and deletedMessage written here.
     */
    private val liveModViewModel: PlayerSharedViewModel by activityViewModels()

    /**
     * Word last highlighted in the chat message text; starts empty and is read by
     * clearPreviousHighlight.
     */
    private var highlightedWord: String = ""
    /**
     * Mirrors the flipper's displayed child; the back-key handler reads it, so every screen change
     * must go through showFlipperChild or showFlipperChildFromBack.
     */
    private var flipperChild: Int = FlipperChild.FIRST.value
    private var moderators: ArrayList<Moderators> = ArrayList()
    /**
     * Backing list handed by reference to timeoutAdapter, so it is changed in place and followed
     * by a notify call.
     */
    private var timeoutOptions: ArrayList<TimeoutTimings> = ArrayList()
    /**
     * Replaced by each liveModerators emission and passed to the adapter when the moderator list
     * is appended.
     */
    private var liveModerators: HashMap<String, Moderators> = HashMap()
    val moderatorAdapter: ModeratorsAdapter by lazy { ModeratorsAdapter(moderators) }
    val timeoutAdapter: TimeoutAdapter by lazy { TimeoutAdapter(timeoutOptions, this) }

    private fun getBaseActivity(): app.base.BaseActivity<*>? = activity as? app.base.BaseActivity<*>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate because DialogFragment applies it when onCreateDialog
        // builds the dialog, which runs later.
        setStyle(STYLE_NORMAL, R.style.TransparentBottomSheetDialogTheme1)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Back navigates inside the flipper instead of closing, except on the first screen
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // The down event falls through to false; the decision is taken on the up event,
                // where returning true consumes back so the dialog stays open.
                if (event.action == KeyEvent.ACTION_UP) {

                    // The first child returns false so back behaves normally and closes the sheet.
                    // The child with FlipperChild.THIRD's value returns to the username form in
                    // moderator-view mode, since that flow passes through it, and to the main
                    // screen in chat mode. Any other child returns to the main screen.
                    return@setOnKeyListener when (flipperChild) {
                        FlipperChild.FIRST.value -> false
                        FlipperChild.THIRD.value -> if (!isChat) {
                            showFlipperChildFromBack(ModeratorFlipperChildType.BLOCK_USER_MAIN.childNo)
                            true
                        } else {
                            showFlipperChildFromBack(ModeratorFlipperChildType.MODERATOR_MAIN.childNo)
                            true
                        }
                        else -> {
                            showFlipperChildFromBack(ModeratorFlipperChildType.MODERATOR_MAIN.childNo)
                            true
                        }
                    }
                }
            }
            // Keys other than back fall through unhandled.
            false
        }
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run first: the mode, ids and message read here are used by every later setup step
        // and by the analytics event below.
        readArguments()
        observeViewModel()
        setupAdapters()
        // Besides choosing the layout, chat mode sets targetUserId and userNameAvailable here.
        setupBottomSheetMode()
        // The checked state is set before setupTextWatchers attaches the switch listener, so
        // restoring the initial value does not log a toggle or write modLogsEnabled.
        initModLogsSwitch()
        setupClickListeners()
        setupTextWatchers()
        logFragmentEvent("chat_bottomsheet_open",
            buildStreamerProperty()
                .addNullable("Viewer_userid", messageResponse?.message?.profile?.uid)
                .addNullable("Viewer_username", messageResponse?.message?.profile?.username)
                .addNullable("Chat_text", messageResponse?.message?.message)
        )
    }

    /**
     * On API 33 and above the typed getParcelable is used; below it the untyped call plus a safe
     * cast makes a value of the wrong type read as null.
     */
    private fun readArguments() {
        isChat = arguments?.getBoolean("is_chat", false) ?: false
        isModLogsOn = arguments?.getBoolean("is_mod_logs_on", false) ?: false
        chatData =
            if (Build.VERSION.SDK_INT >= 33) arguments?.getParcelable(
                "chat_data",
                ChatData::class.java
            ) else arguments?.getParcelable<Parcelable>("chat_data") as? ChatData

        messageResponse = chatData?.messageResponse

        // Chat mode has nothing to act on without a message, so the sheet is closed.
        if (isChat && messageResponse == null) {
            dismiss()
        }

        moderatorMetaData = if (Build.VERSION.SDK_INT >= 33) arguments?.getParcelable(
            "chat_mod_meta_data",
            ChatModeratorMetaData::class.java
        ) else arguments?.getParcelable<Parcelable>("chat_mod_meta_data") as? ChatModeratorMetaData
        streamUid = moderatorMetaData?.stream_uid
        modId = moderatorMetaData?.mod_id
        streamerId = moderatorMetaData?.streamer_id

        // All three ids are needed for every request body built later (BlockUser,
        // AddBlockWordRequest, DeleteChat, the moderator fetch), which use them with !!.
        if (streamUid.isNullOrEmpty() || modId.isNullOrEmpty() || streamerId.isNullOrEmpty()) {
            dismiss()
        }
    }

    /**
     * Attaches the mod-logs switch listener and the live validation for the username and
     * block-word fields.
     */
    private fun setupTextWatchers() {
        binding.moderatorMain.modLogsSwitch.setOnCheckedChangeListener { button, isChecked ->
            onModLogsToggled(button, isChecked)
        }

        binding.viewLayoutBlockUser.etBlockUserName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                sequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                sequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }

            override fun afterTextChanged(editable: Editable?) {
                when {
                    // More than one space-separated token is rejected. A trailing space counts:
                    // "abcd " splits into ["abcd", ""], size 2, so the error shows and the button
                    // is disabled.
                    editable.toString().split(" ").size > 1 -> {
                        binding.viewLayoutBlockUser.errorUserMsg.setVisible()
                        binding.viewLayoutBlockUser.errorUserMsg.text =
                            getStringFromFragment(R.string.only_one_username_allowed)
                        binding.viewLayoutBlockUser.btnBlockUserName.isEnabled = false
                    }

                    // Under four characters (for example "abc") the button is disabled, all
                    // indicators are hidden and no validation request is sent.
                    editable.toString().length < 4 -> {
                        binding.viewLayoutBlockUser.btnBlockUserName.isEnabled = false
                        binding.viewLayoutBlockUser.errorUserMsg.setGone()
                        binding.viewLayoutBlockUser.ivTick.setGone()
                        binding.viewLayoutBlockUser.ivCross.setGone()
                    }

                    else -> {
                        binding.viewLayoutBlockUser.errorUserMsg.setGone()
                        binding.viewLayoutBlockUser.ivTick.setGone()
                        binding.viewLayoutBlockUser.ivCross.setGone()
                        // For a single token of four or more characters the check goes through
                        // AndroidUtils.debounce with a 1000 ms wait on Dispatchers.Default. The
                        // name is read from the field when the block runs, not from this editable.
                        // The tick, cross and button are updated later by the
                        // validateUserNameResult and validateUserNameError observers.
                        AndroidUtils.debounce(1000L, kotlinx.coroutines.Dispatchers.Default) { _: Unit ->
                            viewModel.validateUserName(
                                binding.viewLayoutBlockUser.etBlockUserName.text.toString()
                            )
                        }.invoke(Unit)
                    }
                }
            }

        })

        binding.blockWordLayout.etBlockWord.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                sequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                sequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable?) {

                when {
                    // Same rules as the username field: more than one token shows
                    // only_one_word_allowed, and under four characters only disables the button.
                    editable.toString().split(" ").size > 1 -> {
                        binding.blockWordLayout.errorWordMsg.setVisible()
                        binding.blockWordLayout.errorWordMsg.text =
                            getStringFromFragment(R.string.only_one_word_allowed)
                        binding.blockWordLayout.btnBlockword.isEnabled = false
                    }

                    editable.toString().length < 4 -> {
                        binding.blockWordLayout.errorWordMsg.setGone()
                        binding.blockWordLayout.btnBlockword.isEnabled = false
                    }

                    else -> {
                        binding.blockWordLayout.errorWordMsg.setGone()
                        binding.blockWordLayout.btnBlockword.isEnabled = editable.toString().isNotEmpty()
                    }
                }

                // In chat mode the highlight runs after every change, whichever branch above was
                // taken, through AndroidUtils.debounce with 500 ms on Dispatchers.Main.
                if (isChat) AndroidUtils.debounce(500L, kotlinx.coroutines.Dispatchers.Main) { _: Unit ->
                    searchAndHighlightWord(editable.toString())
                }.invoke(Unit)
            }
        })
    }

    /**
     * Logs the toggle with actor_type, which defaults to -1 when metadata lacks it.
     */
    private fun onModLogsToggled(button: CompoundButton, isChecked: Boolean) {
        AlitaLogger.logDebug("ModLogs", "mod switch pressed")
        val property = buildStreamerProperty()
            .add("actor_type", moderatorMetaData?.actor_type ?: -1)
            .add("platform", "android")
            .add("toggle_state_change_to", if (isChecked) "on" else "off")

        logFragmentEvent("mod_logs_toggle", property)
        // modLogsEnabled is nullable; when it is null the new state is not stored.
        liveModViewModel.modLogsEnabled?.value = isChecked
    }

    /**
     * Observers are bound to the fragment itself as lifecycle owner. Every success path ends in
     * dismiss2, and chat-mode errors dismiss too.
     */
    private fun observeViewModel() {
        // User blocked
        viewModel.addBlockWordResult.observe(this) { pair ->
            pair ?: return@observe
            // pair.first is shown bold, followed by the is_blocked_on_chat text.
            getBaseActivity()?.showToast(
                SpannableString(buildConcatSpan(pair.first, getStringFromFragment(R.string.is_blocked_on_chat)))
            )
            dismiss2()
        }

        // User timed out or muted
        viewModel.blockUserResult.observe(this) { result ->
            val (userName, deleteMessage, _) = result ?: return@observe
            // Clears the " Muting User" progress line set by onMuteButtonClick.
            setBlockUserMessage("")
            // A selected timeout means a timeout: the toast names its label, and the deleted-chats
            // notice is added only when the flag is YesNoFlag.YES. With no timeout the request was
            // a mute. Both mute paths always send YES, so chats are always marked deleted there.
            selectedTimeout?.let { time ->
                var message = String.format(
                    getStringFromFragment(R.string.is_timed_out_on_chat),
                    time.label
                )
                if (deleteMessage == YesNoFlag.YES.value) {
                    liveModViewModel.userChatsDeleted?.value = true
                    message += getStringFromFragment(R.string.chat_send_by_user_deleted)
                }

                getBaseActivity()?.showToast(
                    SpannableString(buildConcatSpan(userName, message))
                )
            } ?: run {
                liveModViewModel.userChatsDeleted?.value = true

                getBaseActivity()?.showToast(
                    SpannableString(
                        buildConcatSpan(userName, getStringFromFragment(R.string.is_muted_user_chat_deleted))
                    )
                )
            }

            // The fields are reset after dismiss because dismissing does not clear them, and a
            // reused instance must not keep a validated target.
            dismiss2()
            userNameAvailable = false
            targetUserId = null
            selectedTimeout = null
        }

        viewModel.addBlockWordError.observe(this) { message ->
            binding.blockWordLayout.errorWordMsg.setVisible()
            binding.blockWordLayout.errorWordMsg.text = message
        }

        // In moderator-view mode the error shows inline: under the username field for a mute, or
        // on the timeout screen when a timeout was selected. In chat mode it is shown as a toast
        // and the sheet closes.
        viewModel.blockUserError.observe(this) { message ->
            if (selectedTimeout == null) {
                if (!isChat) {
                    setBlockUserMessage("")
                    setBlockUserError(message!!)
                } else {
                    getBaseActivity()?.showToast(SpannableString(message))
                }
            } else if (!isChat) {
                showTimeoutMessage(true, message!!)
            } else {
                getBaseActivity()?.showToast(SpannableString(message))
            }
            // In moderator-view mode the validation state is dropped, so the confirm handlers
            // refuse until the name is validated again.
            if (!isChat) {
                userNameAvailable = false
                targetUserId = null
            } else {
                dismiss2()
            }
        }

        viewModel.validateUserNameError.observe(this) { message ->
            setBlockUserError(message!!)
        }

        viewModel.validateUserNameResult.observe(this) { validation ->
            validation ?: return@observe
            // is_available == 1 counts as a valid target; the returned user_uid is stored either
            // way.
            userNameAvailable = validation.is_available == 1
            targetUserId = validation.user_uid
            if (validation.is_available == 1) {
                binding.viewLayoutBlockUser.ivTick.setVisible()
                binding.viewLayoutBlockUser.ivCross.setGone()
                binding.viewLayoutBlockUser.errorUserMsg.setGone()
                binding.viewLayoutBlockUser.btnBlockUserName.isEnabled = true
            } else {
                binding.viewLayoutBlockUser.btnBlockUserName.isEnabled = false
            }
            // If the field was emptied while validation was in flight, the indicators that may
            // have just been shown are hidden again.
            if (binding.viewLayoutBlockUser.etBlockUserName.text.toString().isEmpty()) {
                binding.viewLayoutBlockUser.ivTick.setGone()
                binding.viewLayoutBlockUser.ivCross.setGone()
                binding.viewLayoutBlockUser.errorUserMsg.setGone()
            }
            binding.viewLayoutBlockUser.blockUserMsg.text = ""
            binding.viewLayoutBlockUser.blockUserMsg.setGone()
        }

        // The live map arrives before or alongside the moderator list; appendModerators below
        // receives whatever map is held at that moment.
        viewModel.liveModerators.observe(this) { map ->
            liveModerators = map as HashMap<String, Moderators>
            moderatorAdapter.updateLiveMods(liveModerators)
            AlitaLogger.logDebug("mapOfLiveMods.size", liveModerators.size.toString())
            logFragmentEvent("Visit_live_moderator_list",
                buildStreamerProperty().add("Active_mods", liveModerators.size)
                    .add("Source", if (isChat) "chat" else "mod_button")
            )
        }

        viewModel.moderators.observe(this) { list ->
            moderatorAdapter.appendModerators(list!!, liveModerators)
        }

        // Only the newly added range is announced. For example, with 0 held and 5 received, items
        // 0 to 4 are inserted. clearTimeoutOptions empties the list before each reload, so
        // reopening the screen does not duplicate entries.
        viewModel.timeoutTimings.observe(this) { list ->
            val size = timeoutOptions.size
            timeoutOptions.addAll(list)
            timeoutAdapter.notifyItemRangeInserted(size, timeoutOptions.size - size)
        }

        // Each handled state shows exactly one of the no-data message, error message, progress bar
        // or list; other states leave the views as they are.
        viewModel.moderatorsLoadState.observe(this) { state ->
            when (state) {
                PageState.NO_DATA -> {
                    binding.liveModeratorLayout.liveModNoDataMsg.setVisible()
                    binding.liveModeratorLayout.liveErrorMsg.setGone()
                    binding.liveModeratorLayout.liveProgressBar.setGone()
                    binding.liveModeratorLayout.rvLiveModerator.setGone()
                }

                PageState.FIRST_PAGE_LOADING -> {
                    binding.liveModeratorLayout.liveModNoDataMsg.setGone()
                    binding.liveModeratorLayout.liveErrorMsg.setGone()
                    binding.liveModeratorLayout.liveProgressBar.setVisible()
                    binding.liveModeratorLayout.rvLiveModerator.setGone()
                }

                PageState.FIRST_PAGE_LOADED -> {
                    binding.liveModeratorLayout.liveModNoDataMsg.setGone()
                    binding.liveModeratorLayout.liveErrorMsg.setGone()
                    binding.liveModeratorLayout.liveProgressBar.setGone()
                    binding.liveModeratorLayout.rvLiveModerator.setVisible()
                }

                PageState.FIRST_PAGE_ERROR -> {
                    binding.liveModeratorLayout.liveModNoDataMsg.setGone()
                    binding.liveModeratorLayout.liveErrorMsg.setVisible()
                    binding.liveModeratorLayout.liveProgressBar.setGone()
                    binding.liveModeratorLayout.rvLiveModerator.setGone()
                }

                else -> {}
            }
        }

        // Chat deleted
        viewModel.deleteChatResult.observe(this) { pair ->
            pair ?: return@observe
            // The deleted message is published through the shared view model, and pair.second is
            // shown as the toast text.
            liveModViewModel.deletedMessage?.value = pair.first
            getBaseActivity()?.showToast(SpannableString(pair.second))
            dismiss2()
        }

        viewModel.deleteChatError.observe(this) { message ->
            getBaseActivity()?.showToast(SpannableString(message))
            dismiss2()
        }
    }

    private fun setupAdapters() {
        binding.liveModeratorLayout.rvLiveModerator.adapter = moderatorAdapter
        binding.viewTimeoutUser.rvTimeOut.adapter = timeoutAdapter
    }

    private fun initModLogsSwitch() {
        binding.moderatorMain.modLogsSwitch.isChecked = isModLogsOn
    }


    private fun setupClickListeners() {
        // Close Button
        binding.root.findViewById<View>(R.id.ivClose)?.setOnClickListener { dismiss() }
        // Block word
        binding.moderatorMain.blockWordLayout.setOnClickListener {
            showFlipperChild(ModeratorFlipperChildType.BLOCK_WORD.childNo)
        }
        // Delete Chat
        binding.moderatorMain.deleteChatLayout.setOnClickListener {
            showFlipperChild(ModeratorFlipperChildType.DELETE_CHAT.childNo)
        }
        // Mute User
        binding.moderatorMain.muteUserLayout.setOnClickListener(::onMuteUserClick)
        // Timeout User
        binding.moderatorMain.timeoutUserLayout.setOnClickListener(::onTimeoutUserClick)
        // Moderators List
        binding.moderatorMain.moderatorLayout.setOnClickListener(::onLiveModeratorsClick)
        // Add block word
        binding.blockWordLayout.btnBlockword.setOnClickListener(::onAddBlockWordClick)
        // Mute or next button
        binding.viewLayoutBlockUser.btnBlockUserName.setOnClickListener(::onMuteButtonClick)
        // Mute the chat's author
        binding.viewBlockUser.block.setOnClickListener(::onMuteUserLinkClick)
        // Cancel muting
        binding.viewBlockUser.cancel.setOnClickListener {
            showFlipperChildFromBack(ModeratorFlipperChildType.MODERATOR_MAIN.childNo)
        }
        // Cancel deleting chat
        binding.viewDeleteChat.cancelDelete.setOnClickListener {
            showFlipperChildFromBack(ModeratorFlipperChildType.MODERATOR_MAIN.childNo)
        }
        // Delete chat API call
        binding.viewDeleteChat.delete.setOnClickListener(::onDeleteChatClick)
        // Clear user input
        binding.viewLayoutBlockUser.ivCross.setOnClickListener(::onClearUserInputClick)
        // Confirm timeout
        binding.viewTimeoutUser.btnTimeOut.setOnClickListener(::onTimeoutConfirmClick)

    }

    /**
     * Clearing the timeout makes the result and error observers treat the request as a mute. Chat
     * mode already knows the target and goes straight to confirmation; moderator-view mode first
     * shows the username form tagged for mute.
     */
    private fun onMuteUserClick(view: View) {
        selectedTimeout = null
        if (isChat) {
            showFlipperChild(ModeratorFlipperChildType.BLOCK_USER.childNo)
        } else {
            resetBlockUserForm(true)
            showFlipperChild(ModeratorFlipperChildType.BLOCK_USER_MAIN.childNo)
        }
    }

    /**
     * Timeout options are reloaded on each entry. Chat mode opens the timeout screen directly,
     * while moderator-view mode first asks for a username with the button in NEXT mode.
     */
    private fun onTimeoutUserClick(view: View) {
        clearTimeoutOptions()
        if (isChat) {
            resetTimeoutForm()
            showFlipperChild(ModeratorFlipperChildType.TIMEOUT_USER.childNo)
        } else {
            resetBlockUserForm(false)
            showFlipperChild(ModeratorFlipperChildType.BLOCK_USER_MAIN.childNo)
        }
    }

    /**
     * The adapter and map are cleared before the fetch, so the list shows only the new results.
     */
    private fun onLiveModeratorsClick(view: View) {
        loadLiveModerators()
        showFlipperChild(ModeratorFlipperChildType.LIVE_MODERATOR.childNo)
    }

    /**
     * The button's role comes from the tag set by resetBlockUserForm, not from its text.
     */
    private fun onMuteButtonClick(view: View) {
        when (binding.viewLayoutBlockUser.btnBlockUserName.tag) {
            getString(R.string.tag_mute) -> {
                // Acts only after a successful validation of a non-empty name; otherwise the click
                // does nothing.
                if (userNameAvailable && binding.viewLayoutBlockUser.etBlockUserName.text.toString()
                        .isNotEmpty() && targetUserId != null
                ) {
                    setBlockUserMessage(" Muting User")
                    logFragmentEvent("Mute_user",
                        buildStreamerProperty()
                            .add("Mute_user_id", targetUserId!!)
                            .add("Mute_username", binding.viewLayoutBlockUser.etBlockUserName.text.toString())
                            .add("Delete_message_toggle", "on")
                            .add("Source", if (isChat) "chat" else "mod_button")
                    )
                    // A mute always asks for the user's messages to be deleted and passes no
                    // timeout value.
                    viewModel.blockUser(
                        BlockUser(
                            streamerId!!,
                            modId!!,
                            targetUserId!!,
                            streamUid!!,
                            YesNoFlag.YES.value
                        ),
                        binding.viewLayoutBlockUser.etBlockUserName.text.toString(),
                        YesNoFlag.YES.value
                    )
                }
            }

            // Moves on to choose a duration. The validated name and target carry over to
            // onTimeoutConfirmClick, and the form reset drops any earlier selection, so the
            // confirm button starts disabled.
            getString(R.string.tag_next) -> {
                getBaseActivity()?.hideKeyboard()
                resetTimeoutForm()
                binding.viewTimeoutUser.text1.text = String.format(
                    getString(R.string.text_for_how_long_you_would_like_to_mute),
                    binding.viewLayoutBlockUser.etBlockUserName.text
                )
                showFlipperChild(ModeratorFlipperChildType.TIMEOUT_USER.childNo)
            }
        }
    }

    /**
     * Chat-mode confirmation for muting the message author; targetUserId was filled from the
     * message profile in setupBlockUserMode.
     */
    private fun onMuteUserLinkClick(view: View) {
        if (targetUserId != null) {
            logFragmentEvent("Mute_user",
                buildStreamerProperty()
                    .add("Mute_user_id", targetUserId!!)
                    .add("Mute_username", messageResponse?.message?.profile?.username ?: "")
                    .add("Delete_message_toggle", "on")
                    .add("Source", if (isChat) "chat" else "mod_button"))

            viewModel.blockUser(
                BlockUser(
                    streamerId!!,
                    modId!!,
                    targetUserId!!,
                    streamUid!!,
                    YesNoFlag.YES.value
                ),
                messageResponse?.message?.profile?.username ?: "",
                YesNoFlag.YES.value
            )
        }
    }

    /**
     * The delete-chat entry is shown only in chat mode (setupBlockUserMode shows it,
     * setupModeratorViewMode hides it), which is where the message, stream uid and target uid come
     * from.
     */
    private fun onDeleteChatClick(view: View) {
        val deleteChatBody = DeleteChat(messageResponse?.id!!, streamUid!!)

        logFragmentEvent("delete_chat",
            buildStreamerProperty().add("actor_type", moderatorMetaData?.actor_type ?: -1)
                .add(
                    "deleted_chat_username",
                    messageResponse?.message?.profile?.username.orEmpty()
                )
                .add("deleted_chat_user_id", targetUserId!!)
        )

        viewModel.deleteChat(
            messageResponse!!,
            streamUid!!,
            deleteChatBody
        )
    }

    /**
     * Clearing the text runs the username watcher with empty input, which takes the short-input
     * branch and disables the button.
     */
    private fun onClearUserInputClick(view: View) {
        binding.viewLayoutBlockUser.etBlockUserName.text?.clear()
        binding.viewLayoutBlockUser.errorUserMsg.text = ""
        binding.viewLayoutBlockUser.errorUserMsg.setGone()
    }


    /**
     * Needs a chosen duration and a target. In chat mode userNameAvailable is already true, and in
     * moderator-view mode it comes from validation. The username comes from the message in chat
     * mode and from the field otherwise.
     */
    private fun onTimeoutConfirmClick(view: View) {
        if (selectedTimeout != null && userNameAvailable && targetUserId != null) {
            showTimeoutMessage(false)
            logFragmentEvent("timeout_user", buildStreamerProperty()
                    .add("Mute_user_id", targetUserId!!)
                    .add("Mute_username", if (isChat) messageResponse?.message?.profile?.username
                        ?: "" else binding.viewLayoutBlockUser.etBlockUserName.text.toString())
                    .add("Source", if (isChat) "chat" else "mod_button")
                    .add(
                        "Delete_message_toggle",
                        if (binding.viewTimeoutUser.timeoutDeleteLogsSwitch.isChecked) "on" else "off"
                    ).add("Timeout_duration", selectedTimeout?.value!!)
            )
            // The delete-messages flag follows the switch on the timeout screen, unlike a mute,
            // which always sends YES.
            val deleteMessage =
                (if (binding.viewTimeoutUser.timeoutDeleteLogsSwitch.isChecked) YesNoFlag.YES else YesNoFlag.NO).value
            viewModel.blockUser(
                BlockUser(
                    streamerId!!,
                    modId!!,
                    targetUserId!!,
                    streamUid!!,
                    deleteMessage,
                    selectedTimeout?.value
                ),
                if (isChat) messageResponse?.message?.profile?.username
                    ?: "" else binding.viewLayoutBlockUser.etBlockUserName.text.toString(),
                deleteMessage
            )
        }
    }


    /**
     * The button is enabled only by the word watcher, for a single token of at least four
     * characters; the word is sent both in the request and as a separate argument.
     */
    private fun onAddBlockWordClick(view: View) {
        logFragmentEvent("Add_block_word",
            buildStreamerProperty().add("Block_word", binding.blockWordLayout.etBlockWord.text.toString())
                .add("Source", if (isChat) "chat" else "mod_button")
        )
        viewModel.addBlockWord(
            AddBlockWordRequest(
                streamerId!!,
                binding.blockWordLayout.etBlockWord.text.toString(),
                modId!!,
                streamUid!!
            ), binding.blockWordLayout.etBlockWord.text.toString()
        )
    }

    fun setupBottomSheetMode() {
        if (isChat) setupBlockUserMode() else setupModeratorViewMode()
    }

    /**
     * Chat mode skips username validation, so userNameAvailable is set true and the target uid is
     * taken from the message author.
     */
    fun setupBlockUserMode() {
        userNameAvailable = true
        binding.moderatorMain.infoLabel.text = getStringFromFragment(R.string.select_user_action)
        binding.moderatorMain.moderatorLayout.setGone()
        binding.moderatorMain.divider3.setGone()
        binding.moderatorMain.moderatorLogsLayout.setGone()
        binding.moderatorMain.deleteChatLayout.setVisible()
        binding.blockWordLayout.tvChatMsg.setVisible()
        binding.blockWordLayout.tvChatMsg.text = messageResponse?.message?.message
        bindChatInfo()
        binding.viewBlockUser.title.text =
            String.format(getString(R.string.block_user), messageResponse?.message?.profile?.username)
        // The formatted title is rebuilt as a SpannableString that is bold over its whole length.
        binding.viewBlockUser.title.text =
            SpannableString(binding.viewBlockUser.title.text.toString()).apply {
                setSpan(StyleSpan(Typeface.BOLD), 0, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            }
        targetUserId = messageResponse?.message?.profile?.uid

        binding.viewTimeoutUser.text1.text = String.format(
            getString(R.string.text_for_how_long_you_would_like_to_mute),
            messageResponse?.message?.profile?.username
        )
    }

    fun bindChatInfo() {
        binding.moderatorMain.chatInfoLayout.setVisible()
        val profile = messageResponse?.message?.profile
        // The avatar is loaded only when the profile has one.
        profile?.avatar?.let { avatar ->
            binding.moderatorMain.profilePic.loadImage(requireContext(), avatar)
        }
        binding.moderatorMain.usernameLabel.text = profile?.username ?: ""
        binding.moderatorMain.chatMsgModLabel.text = messageResponse?.message?.message ?: ""
    }

    /**
     * Moderator-view mode hides the chat preview and delete-chat entry and shows the moderator
     * list and mod-logs entries.
     */
    fun setupModeratorViewMode() {
        binding.moderatorMain.infoLabel.text = getString(R.string.you_are_in_moderator_view)

        binding.moderatorMain.divider2.setVisible()
        binding.moderatorMain.moderatorLayout.setVisible()

        binding.moderatorMain.chatInfoLayout.setGone()
        binding.moderatorMain.deleteChatLayout.setGone()
        binding.blockWordLayout.tvChatMsg.setGone()
        binding.moderatorMain.moderatorLogsLayout.setVisible()
    }


    /**
     * Callback from TimeoutAdapter: the selection is stored and the confirm button, disabled by
     * resetTimeoutForm, is enabled.
     */
    override fun onTimeoutSelected(item: TimeoutTimings) {
        selectedTimeout = item
        timeoutAdapter.selectTiming(item)
        binding.viewTimeoutUser.btnTimeOut.isEnabled = true
    }


    /**
     * Replaces any status line with the error and shows the cross icon; clicking the cross clears
     * the field.
     */
    private fun setBlockUserError(msg: String) {
        binding.viewLayoutBlockUser.blockUserMsg.setGone()
        binding.viewLayoutBlockUser.errorUserMsg.setVisible()
        binding.viewLayoutBlockUser.errorUserMsg.text = msg

        binding.viewLayoutBlockUser.ivTick.setGone()
        binding.viewLayoutBlockUser.ivCross.setVisible()
    }

    /**
     * With isShow false the message argument is ignored and the error is hidden.
     */
    private fun showTimeoutMessage(isShow: Boolean, msg: String = "") {
        if (isShow) {
            binding.viewTimeoutUser.errorTimeout.setVisible()
            binding.viewTimeoutUser.errorTimeout.text = msg
        } else binding.viewTimeoutUser.errorTimeout.setGone()
    }

    /**
     * An empty string hides the status line. A non-empty one shows it and hides the block-word
     * error.
     */
    private fun setBlockUserMessage(str: String) {
        binding.viewLayoutBlockUser.blockUserMsg.text = str
        if (str.isEmpty()) {
            binding.viewLayoutBlockUser.blockUserMsg.setGone()
        } else {
            binding.viewLayoutBlockUser.blockUserMsg.setVisible()
            binding.blockWordLayout.errorWordMsg.setGone()
        }

    }

    /**
     * The tag written here is what onMuteButtonClick compares against to choose mute or next; the
     * form is emptied before every entry.
     */
    fun resetBlockUserForm(isMute: Boolean) {
        binding.viewLayoutBlockUser.etBlockUserName.text?.clear()
        binding.viewLayoutBlockUser.ivTick.setGone()
        binding.viewLayoutBlockUser.ivCross.setGone()
        binding.viewLayoutBlockUser.errorUserMsg.text = ""
        binding.viewLayoutBlockUser.errorUserMsg.setGone()
        binding.viewLayoutBlockUser.blockUserMsg.text = ""
        binding.viewLayoutBlockUser.blockUserMsg.setGone()
        if (isMute) {
            binding.viewLayoutBlockUser.text1.text = getString(R.string.text_you_would_like_to_mute)
            binding.viewLayoutBlockUser.text2.text = getString(R.string.text_block_user_description_mute)
            binding.viewLayoutBlockUser.btnBlockUserName.text = "MUTE"
            binding.viewLayoutBlockUser.btnBlockUserName.tag = getString(R.string.tag_mute)
        } else {
            binding.viewLayoutBlockUser.text1.text = getString(R.string.text_you_would_like_to_timeout)
            binding.viewLayoutBlockUser.text2.text = getString(R.string.text_block_user_description_timeout)
            binding.viewLayoutBlockUser.btnBlockUserName.text = "NEXT"
            binding.viewLayoutBlockUser.btnBlockUserName.tag = getString(R.string.tag_next)
        }
    }

    /**
     * Clears any selection so the confirm button stays disabled until onTimeoutSelected runs
     * again.
     */
    fun resetTimeoutForm() {
        binding.viewTimeoutUser.btnTimeOut.isEnabled = false
        timeoutAdapter.clearSelection()
        binding.viewTimeoutUser.errorTimeout.text = ""
        binding.viewTimeoutUser.errorTimeout.setGone()
        selectedTimeout = null
    }

    /**
     * The message is rebuilt from plain trimmed text, which drops spans from earlier calls. Only
     * the first case-insensitive match is marked: for "Hello world" and "WORLD", indexOf gives 6
     * and the span covers 6 to 11. An empty word matches at 0 with a zero-length span.
     */
    private fun searchAndHighlightWord(word: String) {
        val string = binding.blockWordLayout.tvChatMsg.text.toString().trim()
        val spannableString = SpannableString(string)
        val startIndex = string.indexOf(word, ignoreCase = true)
        if (startIndex != -1) {
            clearPreviousHighlight(highlightedWord, spannableString)
            spannableString.setSpan(
                BackgroundColorSpan(
                    androidx.core.content.ContextCompat.getColor(
                        requireActivity(),
                        R.color.highlight_color
                    )
                ),
                startIndex,
                startIndex + word.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            highlightedWord = word
        } else {
            binding.blockWordLayout.errorWordMsg.setVisible()
            binding.blockWordLayout.errorWordMsg.text = getString(R.string.word_not_found)
            clearPreviousHighlight(highlightedWord, spannableString)
        }
        // The text is set through runOnUiThread because the debounce that calls this method may
        // run the block off the calling stack.
        requireActivity().runOnUiThread { binding.blockWordLayout.tvChatMsg.text = spannableString }
    }

    private fun dismiss2() {
        dismiss()
    }

    /**
     * Same as showFlipperChild; both keep flipperChild in step with the displayed child for the
     * back-key handler.
     */
    private fun showFlipperChildFromBack(childNo: Int) {
        binding.moderatorViewFlipper.displayedChild = childNo
        flipperChild = FlipperChild.fromValue(childNo).value
    }

    fun showFlipperChild(childNo: Int) {
        flipperChild = FlipperChild.fromValue(childNo).value
        binding.moderatorViewFlipper.displayedChild = childNo
    }

    /**
     * Base analytics properties shared by every event here, using "" for any missing metadata
     * field; callers chain their own keys.
     */
    private fun buildStreamerProperty(): Property {
        return Property("Streamer_id", moderatorMetaData?.streamer_id ?: "")
            .add("Streamer_username", moderatorMetaData?.streamer_username ?: "")
            .add("Mod_id", moderatorMetaData?.mod_id ?: "")
            .add("username", moderatorMetaData?.mod_username ?: "")
            .add("Video_id", moderatorMetaData?.stream_uid ?: "")
            .add("Streamer_category", moderatorMetaData?.streamer_category ?: "")
            .add("Category_name", moderatorMetaData?.category_name ?: "")
    }

    /**
     * Empties the list, refreshes the adapter fully and then asks for timings; the timeoutTimings
     * observer appends them.
     */
    fun clearTimeoutOptions() {
        timeoutOptions.clear()
        timeoutAdapter.notifyDataSetChanged()
        viewModel.loadTimeoutTimings()
    }

    fun loadLiveModerators() {
        moderatorAdapter.clear()
        liveModerators.clear()
        // Both ids were checked as non-empty in readArguments, which closes the sheet otherwise.
        viewModel.fetchModeratorsAndLiveModerators(streamerId!!, streamUid!!)
    }

    /**
     * Bold first part followed by plain text. For example "user1" and " is muted" gives the bold
     * span over 0 to 5 and a plain rest.
     */
    private fun buildConcatSpan(boldText: String, appendStr: String): CharSequence {
        return TextUtils.concat(
            SpannableString(boldText).apply {
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            },
            SpannableString(appendStr)
        )
    }

    /**
     * The index is looked up inside highlightedWord, not inside the message. For highlightedWord
     * "spamming" and word "spam" it is 0, and a transparent background span covers 0 to 8. Nothing
     * is added when the stored word is empty, equal to the word, or does not contain it.
     */
    fun clearPreviousHighlight(word: String, spannableString: SpannableString) {
        val startIndex = highlightedWord.indexOf(word)
        if (highlightedWord.isNotEmpty() && highlightedWord != word && startIndex != -1) {
            spannableString.setSpan(
                BackgroundColorSpan(androidx.core.content.ContextCompat.getColor(requireActivity(), android.R.color.transparent)),
                startIndex,
                startIndex + highlightedWord.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
    }

    companion object {
        /**
         * The argument keys must match readArguments; chatInfo may be null for moderator-view
         * mode.
         */
        fun newInstance(
            isChat: Boolean,
            isModLogsOn: Boolean,
            chatInfo: ChatData?,
            chatModeratorMetaData: ChatModeratorMetaData
        ) =
            ChatModeratorSheet().apply {
                arguments = Bundle().apply {
                    putBoolean("is_chat", isChat)
                    putBoolean("is_mod_logs_on", isModLogsOn)
                    putParcelable("chat_data", chatInfo)
                    putParcelable("chat_mod_meta_data", chatModeratorMetaData)
                }
            }
    }
}
