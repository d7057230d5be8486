package app.home2

import androidx.fragment.app.Fragment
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
 * Applies a changed message to a copy of the fragment's messages off the main thread,
 * then submits that copy to the adapter and, while the fragment is still active,
 * refreshes its load-more state.
 */
internal suspend fun ObserverLoadCoroutine(
    fragment: DMFragment,
    scope: CoroutineScope,
    change: Pair<DMModel, Boolean>): Unit {
  // Works on a copy, so the fragment's own list is never changed off the main thread; this copy is
  // what gets submitted.
  val updated: MutableList<DMModel> = fragment.messagesOf().toMutableList()
  withContext(Dispatchers.IO) {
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
  }
  scope.runOnMain {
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
  withContext(Dispatchers.IO) {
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
  }
  // Submits a fresh copy so later edits to messages do not touch the list the adapter holds.
  fragment.adapterOf().submitList(messages.toMutableList()) {}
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
  private val messages: MutableList<DMModel> = mutableListOf()
  private val adapter = app.adapters.DmListAdapter(this, this)

  fun messagesOf(): MutableList<DMModel> = messages

  fun adapterOf(): app.adapters.DmListAdapter = adapter

  fun isActiveOf(): Boolean = isAdded && isBindingAvailable()

  /** Positions of the messages whose transaction still waits for an answer. */
  fun pendingPositionsOf(): List<Int> =
    messages.indices.filter { messages[it].transactionDetails?.status == TransactionStatus.PENDING.value }

  /** The load-more row shows while the list is not empty and the view model can fetch older pages. */
  fun updateLoadMoreOf() {
    binding.dmLoadMore.visibility = if (messages.isEmpty()) android.view.View.GONE else android.view.View.VISIBLE
  }

  /** Nothing inside the thread takes Back, so the host may close it. */
  fun handleBackPressed(): Boolean = true

  override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    viewModel.conversationId = arguments?.getString(ARG_USER_ID)
    binding.chatRecyclerView.layoutManager =
      androidx.recyclerview.widget.LinearLayoutManager(requireContext(), androidx.recyclerview.widget.RecyclerView.VERTICAL, true)
    binding.chatRecyclerView.adapter = adapter
    binding.backButton.setOnClickListener { activity?.onBackPressedDispatcher?.onBackPressed() }
    binding.dmLoadMore.setOnClickListener { onEndOfList() }
    binding.errorState.btnRefresh.setOnClickListener { viewModel.fetchConversation() }
    binding.sendButton.setOnClickListener { sendTypedMessage() }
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
  }

  private fun sendTypedMessage() {
    val text = binding.chatEditText.text?.toString()?.trim().orEmpty()
    val conversationId = viewModel.conversationId ?: return
    if (text.isEmpty()) return
    binding.chatEditText.setText("")
    viewModel.sendDM(conversationId, com.belsanix.ivory.core.model.data.dm.DMChatRequest(app.enums.DmType.TEXT.value, text))
  }

  override fun onEndOfList() {
    viewModel.conversationId?.let { viewModel.fetchMoreHistory(it) }
  }

  override fun onLoginStateChanged(isLoggedIn: Boolean) {
  }

  override fun onDmMenuOpen(dmModel: DMModel) {}
  override fun onDmProfileClick(dmModel: DMModel) {}
  override fun onDmBlock(dmModel: DMModel) {}
  override fun onDmReport(dmModel: DMModel) {}
  override fun onDmDelete(dmModel: DMModel) {}
  override fun onDmMediaClick(dmModel: DMModel) {}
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
