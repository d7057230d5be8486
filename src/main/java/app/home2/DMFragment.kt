package app.home2

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import analytics.PageState
import app.util.loadImage
import app.util.runOnMain
import app.util.setGone
import app.util.setVisibleOrGone
import app.util.showToastOnActivity
import kotlinx.coroutines.launch
import com.belsanix.ivory.core.model.data.dm.DMModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.FunctionAdapter
import transaction.TransactionStatus

/**
 * Applies a changed message to a copy of the fragment's messages on the main thread,
 * then submits that copy to the adapter and, while the fragment is still active,
 * refreshes its load-more state.
 */
internal suspend fun ObserverLoadCoroutine(
    fragment: DMFragment,
    scope: CoroutineScope,
    change: Pair<DMModel, Boolean>): Unit {
  scope.runOnMain {
    // Works on a copy taken on the main thread, so the fragment's own list is never changed off the
    // main thread; this copy becomes the fragment's list, so the next change starts from it, and is
    // what gets submitted.
    val updated: MutableList<DMModel> = fragment.messagesOf().toMutableList()
    val entry: DMModel = change.first
    val isMine: Boolean = change.second
    // The match uses DMModel equality. A found entry is replaced in place. An unmatched entry that
    // is not the user's own is dropped.
    val i: Int = updated.indexOf(entry)
    if (i >= 0) {
      updated[i] = entry
    } else if (isMine) {
      // New messages of the user's own go to the front of the list.
      updated.add(0, entry)
    }
    fragment.messagesOf().run { clear(); addAll(updated) }
    fragment.adapterOf().submitList(updated) {
      // The callback runs only after the list is committed, and the fragment may no longer be
      // active by then.
      if (fragment.isActiveOf()) {
        fragment.updateLoadMoreOf()
      }
    }
  }
}

/**
 * Refreshes the remaining-time text of the messages at the pending positions and marks
 * pending transactions whose expiry time has passed as EXPIRED, then submits a copy of
 * the list to the adapter.
 *
 * @param messages the current list of messages being displayed
 */
internal suspend fun ExpiryTimerCoroutine(
    fragment: DMFragment,
    messages: MutableList<DMModel>): Unit {
  withContext(Dispatchers.Main) {
    messages.run { clear(); addAll(fragment.messagesOf()) }
    fragment.pendingPositionsOf().forEach(fun(position: Int): Unit {
      val entry: DMModel = messages.get(position).copy()
      entry.remainingTimeText = messages.get(position).remainingTime().toString()
      if (entry.transactionDetails?.status == TransactionStatus.PENDING.value) {
        // A pending transaction with no expiry time counts as 0, so it is marked expired on the
        // first tick.
        val expiryTime: Long = entry.transactionDetails?.expiryTime ?: 0L
        if (expiryTime < (System.currentTimeMillis())) {
          entry.transactionDetails?.status = TransactionStatus.EXPIRED.value
        }
      }
      // Each pending position must be valid in both lists, or set throws.
      messages.set(position, entry)
      fragment.messagesOf().set(position, entry)
    })
    // Submits a fresh copy so later edits to messages do not touch the list the adapter holds.
    fragment.adapterOf().submitList(messages.toMutableList()) {}
  }
}

/**
 * No-op action.
 */
public class NoOpAction() : Function0<Unit> {
  public operator override fun invoke(): Unit {
    noOp()
  }

  public fun noOp(): Unit {
  }
}

/**
 * Wraps a Kotlin function so it can be used as a LiveData observer.
 * Two wrappers are equal when they delegate to the same function.
 */
public class FunctionObserverWrapper(
    private val lambda: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {

  override fun getFunctionDelegate(): Function<*> = this.lambda

  public override fun onChanged(value: Any?): Unit {
    this.lambda.invoke(value)
  }

  public override fun equals(other: Any?): Boolean {
    // This matches any FunctionAdapter observer wrapping the same function, so removing an
    // observer works with a different wrapper instance. hashCode agrees with this.
    return other is Observer<*> && other is FunctionAdapter && this.getFunctionDelegate() == other.getFunctionDelegate()
  }

  public override fun hashCode(): Int {
    return this.getFunctionDelegate().hashCode()
  }
}

/**
 * Supplies the host activity's ViewModelStore, so that ViewModels are shared
 * with the activity.
 */
public class ActivityViewModelStoreProvider(
    private val fragment: Fragment) : Function0<ViewModelStore> {

  public operator override fun invoke(): ViewModelStore {
    return this.fragment.requireActivity().viewModelStore
  }
}

/**
 * Supplies creation extras for ViewModels shared with the host activity.
 *
 * Uses the given provider's extras, or the activity's default extras when there
 * is no provider or it returns none.
 */
public class ActivityCreationExtrasProvider(
    private val provider: Function0<CreationExtras>?,
    private val fragment: Fragment) : Function0<CreationExtras> {

  public operator override fun invoke(): CreationExtras {
    val extras: CreationExtras? = this.provider?.invoke()
    // Falls back both when there is no provider and when the provider returns null.
    return extras ?: this.fragment.requireActivity().defaultViewModelCreationExtras
  }
}

/**
 * One direct-message thread with the user in the "user_id" argument: loads the conversation and
 * its history through DMViewModel, pages older messages in at the end of the list, merges the
 * live poller's additions and replacements, and sends typed messages.
 */
class DMFragment : BaseBindingFragment<app.binding.DmChatBinding>(app.binding.DmChatBinding::inflate),
  app.adapters.DmListAdapter.DmClickListener, app.listeners.EndOfListCallback {

  private val viewModel: app.dm.DMViewModel by viewModels()
  private val sharedViewModel: app.dm.DmSharedViewModel by activityViewModels()
  private val messages: MutableList<DMModel> = mutableListOf()
  /** The thread's own id, which its messages and answers go to; the view model's conversationId is the other user's. */
  private var conversationUid: String? = null
  private var conversationStatus: Int? = null
  private val adapter = app.adapters.DmListAdapter(this, this)

  fun messagesOf(): MutableList<DMModel> = messages

  fun adapterOf(): app.adapters.DmListAdapter = adapter

  fun isActiveOf(): Boolean = isAdded && isBindingAvailable()

  /** Positions of the messages whose transaction still waits for an answer. */
  fun pendingPositionsOf(): List<Int> =
    messages.indices.filter { messages[it].transactionDetails?.status == TransactionStatus.PENDING.value }

  /** The load-more row shows while the list is not empty and the view model can fetch older pages. */
  fun updateLoadMoreOf() {
    binding.dmLoadMore.visibility = if (messages.isEmpty() || historyEnded) android.view.View.GONE else android.view.View.VISIBLE
  }

  /** Set once the view model has no older page to fetch. */
  private var historyEnded = false

  /** Nothing inside the thread takes Back, so the host may close it. */
  fun handleBackPressed(): Boolean = true

  override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    viewModel.conversationId = arguments?.getString(ARG_USER_ID)
    binding.chatRecyclerView.layoutManager =
      androidx.recyclerview.widget.LinearLayoutManager(requireContext(), androidx.recyclerview.widget.RecyclerView.VERTICAL, true)
    binding.chatRecyclerView.adapter = adapter
    binding.backButton.setOnClickListener { activity?.onBackPressed() }
    binding.dmLoadMore.setOnClickListener { onEndOfList() }
    binding.errorState.btnRefresh.setOnClickListener { viewModel.fetchConversation() }
    binding.sendButton.setOnClickListener { sendTypedMessage() }
    binding.moreButton.setOnClickListener { showActions() }
    binding.bottomLayout.setOnClickListener { if (isReceivedRequest() || canUnblock()) showActions() }
    observeViewModel()
    viewModel.fetchConversation()
    forEverySeconds(1, TAG_EXPIRY) {
      if (isActiveOf() && pendingPositionsOf().isNotEmpty()) {
        launch { ExpiryTimerCoroutine(this@DMFragment, messages.toMutableList()) }
      }
    }
  }

  private fun observeViewModel() {
    viewModel.conversationLiveData.observe(viewLifecycleOwner) { model ->
      val profile = model.currentConversation.profile
      binding.title.text = profile?.username
      binding.userAvatar.loadImage(requireContext(), profile?.avatar)
      conversationUid = model.currentConversation.conversationId
      conversationStatus = model.currentConversation.status
      val statusText = model.currentConversation.extra?.conversationStatusText
      binding.topText.text = statusText
      binding.topText.setVisibleOrGone(!statusText.isNullOrBlank())
      renderComposer(profile?.username)
    }
    viewModel.pageState.observe(viewLifecycleOwner) { state ->
      binding.progress.setVisibleOrGone(state == PageState.FIRST_PAGE_LOADING)
      binding.errorState.root.setVisibleOrGone(state == PageState.FIRST_PAGE_ERROR)
      binding.emptyText.setVisibleOrGone(state == PageState.NO_DATA && messages.isEmpty())
    }
    viewModel.dmList.observe(viewLifecycleOwner) { page ->
      // History pages are older than what is shown, so they go to the end of the reversed list.
      messages.addAll(page.filterNot { it in messages })
      binding.emptyText.setGone()
      SubmitCurrentListAction(this).invoke()
    }
    viewModel.dmListsPair.observe(viewLifecycleOwner) { diffs ->
      launch { ApplyMessageDiffs(diffs.first, diffs, this@DMFragment).invoke(this) }
    }
    viewModel.sendDMResult.observe(viewLifecycleOwner) { result ->
      result.dMModel?.let { sent ->
        binding.emptyText.setGone()
        launch { ObserverLoadCoroutine(this@DMFragment, this, Pair(sent, true)) }
      }
    }
    viewModel.acceptRequestResult.observe(viewLifecycleOwner) { result ->
      val model = result.first ?: return@observe
      if (messages.any { it.messageId == model.messageId }) {
        val copy = messages.toMutableList()
        ReplaceMessageAction(copy, Pair(model, result.second == true), this).invoke()
        adapter.submitList(copy, ScrollToTopAction(this))
      }
    }
    viewModel.errorMessage.observe(viewLifecycleOwner) { showToastOnActivity(it) }
    viewModel.acceptActionStatus.observe(viewLifecycleOwner) { action ->
      // A declined request is gone: the lists resync and the thread closes. Accept and block
      // come back through the conversation the view model fetches again.
      if (action == app.enums.ConversationStatus.DECLINED.value) {
        sharedViewModel.shouldSyncRequests.value = true
        activity?.onBackPressed()
      }
      // The blocked users list refreshes on this signal.
      if (action == app.enums.ConversationStatus.ACCEPTED.value && isOpenedFrom(app.enums.CallerType.BLOCKED_USERS_LIST)) {
        sharedViewModel.publicRequestSent.value = true
      }
    }
    viewModel.blockedSignal.observe(viewLifecycleOwner) { blocked ->
      if (blocked == true) {
        conversationStatus = app.enums.ConversationStatus.BLOCKED.value
        renderComposer(null)
      }
    }
  }

  /** A request that the other user sent and this one hasn't answered: opened from the requests tab. */
  private fun isReceivedRequest(): Boolean =
    isOpenedFrom(app.enums.CallerType.REQUESTS) &&
      conversationStatus != app.enums.ConversationStatus.ACCEPTED.value &&
      conversationStatus != app.enums.ConversationStatus.BLOCKED.value

  /** A user this one blocked, opened from the blocked users list, may be let back in. */
  private fun canUnblock(): Boolean =
    isOpenedFrom(app.enums.CallerType.BLOCKED_USERS_LIST) && conversationStatus == app.enums.ConversationStatus.BLOCKED.value

  private fun isOpenedFrom(caller: app.enums.CallerType) = arguments?.getInt(ARG_CALLER_TYPE) == caller.value

  /** The message box, or in its place what keeps this user from writing: an unanswered request or a block. */
  private fun renderComposer(username: String?) {
    val blocked = conversationStatus == app.enums.ConversationStatus.BLOCKED.value
    val request = isReceivedRequest()
    binding.chatEditLayout.setVisibleOrGone(!blocked && !request)
    binding.bottomLayout.setVisibleOrGone(blocked || request)
    binding.bottomText.text =
      if (canUnblock()) getString(com.showtimeapp.R.string.i32_unblock_prompt)
      else if (blocked) getString(com.showtimeapp.R.string.i32_cannot_message)
      else getString(com.showtimeapp.R.string.i32_request_prompt, username ?: binding.title.text)
    binding.moreButton.setVisibleOrGone(!blocked || canUnblock())
  }

  /** Accept, decline or block a request; block an open thread. */
  private fun showActions() {
    val id = conversationUid ?: return
    val items = ArrayList<com.belsanix.ivory.core.model.data.core.BottomMenuItem>()
    if (canUnblock()) {
      items.add(com.belsanix.ivory.core.model.data.core.BottomMenuItem(app.enums.ConversationStatus.ACCEPTED.value, getString(com.showtimeapp.R.string.i32_unblock)))
    } else if (isReceivedRequest()) {
      items.add(com.belsanix.ivory.core.model.data.core.BottomMenuItem(app.enums.ConversationStatus.ACCEPTED.value, getString(com.showtimeapp.R.string.accept)))
      items.add(com.belsanix.ivory.core.model.data.core.BottomMenuItem(app.enums.ConversationStatus.DECLINED.value, getString(com.showtimeapp.R.string.i32_decline)))
    }
    if (!canUnblock()) {
      items.add(com.belsanix.ivory.core.model.data.core.BottomMenuItem(app.enums.ConversationStatus.BLOCKED.value, getString(com.showtimeapp.R.string.block), iconId = com.showtimeapp.R.drawable.ic_block_dm))
    }
    val view = android.view.View.inflate(context, com.showtimeapp.R.layout.layout_bottom_sheet_player_menu, null) as android.widget.LinearLayout
    val container = view.findViewById<android.widget.LinearLayout>(com.showtimeapp.R.id.bottomMenuContainer)
    container.removeAllViews()
    hostActivity?.addBottomMenuItems(items, object : app.listeners.BottomMenuListener {
      override fun onBottomMenuSelected(bottomMenuItem: com.belsanix.ivory.core.model.data.core.BottomMenuItem) {
        viewModel.acceptOrBlockDMRequest(id, com.belsanix.ivory.core.model.data.dm.AcceptDMRequest(bottomMenuItem.id))
      }
    }, container)
    hostActivity?.showBottomSheet(view)
  }

  /** Answers a diamond gift or request of the thread. */
  private fun answerGift(dmModel: DMModel, type: chat.DiamondGiftType) {
    val id = conversationUid ?: return
    val requestId = dmModel.transactionDetails?.requestID ?: return
    viewModel.updateDiamondGiftRequest(
      com.belsanix.ivory.core.model.data.dm.DiamondGiftActionData(id, requestId, dmModel.messageId ?: "", type, dmModel)
    )
  }

  private fun sendTypedMessage() {
    val text = binding.chatEditText.text?.toString()?.trim().orEmpty()
    val conversationId = conversationUid ?: return
    if (text.isEmpty()) return
    binding.chatEditText.setText("")
    viewModel.sendDM(conversationId, com.belsanix.ivory.core.model.data.dm.DMChatRequest(app.enums.DmType.TEXT.value, text))
  }

  override fun onEndOfList() {
    conversationUid?.let { if (!viewModel.fetchMoreHistory(it)) historyEnded = true }
    updateLoadMoreOf()
  }

  override fun onLoginStateChanged(isLoggedIn: Boolean) {
  }

  // The message rows hand their gift buttons on under these names: accept and reject of a received
  // request or gift (TransactionViewHolder), cancel of one's own (DmViewHolder).
  override fun onDmMenuOpen(dmModel: DMModel) = answerGift(dmModel, chat.DiamondGiftType.ACCEPT_REQUESTED_DIAMONDS)
  override fun onDmProfileClick(dmModel: DMModel) = answerGift(dmModel, chat.DiamondGiftType.REJECT_REQUESTED_DIAMONDS)
  override fun onDmBlock(dmModel: DMModel) = answerGift(dmModel, chat.DiamondGiftType.ACCEPT_RECEIVED_DIAMONDS)
  override fun onDmReport(dmModel: DMModel) = answerGift(dmModel, chat.DiamondGiftType.REJECT_RECEIVED_DIAMONDS)
  override fun onDmDelete(dmModel: DMModel) = answerGift(dmModel, chat.DiamondGiftType.CANCEL_MY_DIAMOND_REQUEST)
  override fun onDmMediaClick(dmModel: DMModel) = answerGift(dmModel, chat.DiamondGiftType.CANCEL_SENT_DIAMONDS)
  override fun onDmItemClick(layoutPosition: Int) {}

  companion object {
    private const val ARG_USER_ID = "user_id"
    private const val ARG_DM_TYPE = "dm_type"
    private const val ARG_CALLER_TYPE = "caller_type"
    private const val TAG_EXPIRY = "dm_expiry_timer"

    fun newInstance(userID: String, dmType: app.enums.DmType? = null, callerType: Int): DMFragment =
      DMFragment().apply {
        arguments = android.os.Bundle().apply {
          putString(ARG_USER_ID, userID)
          dmType?.let { putInt(ARG_DM_TYPE, it.value) }
          putInt(ARG_CALLER_TYPE, callerType)
        }
      }
  }
}
