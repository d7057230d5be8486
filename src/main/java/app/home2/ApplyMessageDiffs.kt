package app.home2

import app.util.runOnMain
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import com.belsanix.ivory.core.model.data.dm.DMModel

/**
 * Prepends new messages and applies incoming updates on the main thread, where the fragment's
 * list is changed, then submits the results to the fragment's adapter.
 */
class ApplyMessageDiffs(
    private val newMessages: List<DMModel>,
    private val diffs: Pair<List<DMModel>, List<DMModel>>,
    private val fragment: DMFragment
) {

    /**
     * Additions run before updates; each changes the lists before its submit, and an empty input
     * skips its submit.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        if (newMessages.isNotEmpty()) {
            withContext(Dispatchers.Main) {
                FilterNewMessagesAction(newMessages, fragment).invoke()
            }
            scope.runOnMain {
                SubmitCurrentListAction(fragment).invoke()
            }
        }

        if (diffs.second.isNotEmpty()) {
            // Snapshot of the fragment's messages; updated alongside them and then submitted.
            val copy = fragment.messagesOf().toMutableList()
            withContext(Dispatchers.Main) {
                // copy is taken after the prepend above, so its indices line up with the
                // fragment's list.
                UpdateMessagesAction(diffs.second, copy, fragment).invoke()
            }
            scope.runOnMain {
                SubmitIfVisibleAction(fragment, copy).invoke()
            }
        }

    }
}
