package app.home2

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import app.util.runOnMain
import com.belsanix.ivory.core.model.data.dm.DMModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.FunctionAdapter
import model.TransactionStatus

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
  val updated: MutableList<DMModel> = messagesOf(fragment).toMutableList()
  withContext(Dispatchers.b()) {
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
  runOnMain(scope) {
    adapterOf(fragment).submitList(updated) {
      // The callback runs only after the list is committed, and the fragment may no longer be
      // active by then.
      if (isActiveOf(fragment)) {
        updateLoadMoreOf(fragment)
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
  withContext(Dispatchers.b()) {
    pendingPositionsOf(fragment).forEach(fun(position: Int): Unit {
      val entry: DMModel = messages.get(position).copy()
      entry.remainingTimeText = messages.get(position).remainingTime().toString()
      if (entry.transactionDetails?.status == TransactionStatus.PENDING.code) {
        // A pending transaction with no expiry time counts as 0, so it is marked expired on the
        // first tick.
        val expiryTime: Long = entry.transactionDetails?.expiryTime ?: 0L
        if (expiryTime < (System.currentTimeMillis())) {
          entry.transactionDetails?.status = TransactionStatus.EXPIRED.code
        }
      }
      // Each pending position must be valid in both lists, or set throws.
      messages.set(position, entry)
      messagesOf(fragment).set(position, entry)
    })
  }
  // Submits a fresh copy so later edits to messages do not touch the list the adapter holds.
  adapterOf(fragment).submitList(messages.toMutableList()) {}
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

  override val functionDelegate: Function<*>
    get() = this.lambda

  public override fun onChanged(value: Any?): Unit {
    this.lambda.invoke(value)
  }

  public override fun equals(other: Any?): Boolean {
    // This matches any FunctionAdapter observer wrapping the same function, so removing an
    // observer works with a different wrapper instance. hashCode agrees with this.
    return other is Observer<*> && other is FunctionAdapter && this.functionDelegate == other.functionDelegate
  }

  public override fun hashCode(): Int {
    return this.functionDelegate.hashCode()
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
