package app.home2

import com.belsanix.ivory.core.CoreInitProvider
import com.belsanix.ivory.core.model.data.dm.DMModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The DM thread's merge of the live poll's payload (ApplyMessageDiffs' two steps): new messages go
 * to the front of the thread once each, and an edited message replaces its row where it stands.
 */
@RunWith(RobolectricTestRunner::class)
class DmMessageMergeTest {

    @Test
    fun newMessagesArePrependedOnceAndEditsReplaceTheirRow() {
        Robolectric.setupContentProvider(CoreInitProvider::class.java)
        val fragment = DMFragment()
        fragment.messagesOf() += listOf(dm("m2", "older"), dm("m1", "oldest"))

        // The poll repeats a message it sent before and lists a new one twice.
        FilterNewMessagesAction(listOf(dm("m3", "new"), dm("m2", "older"), dm("m3", "new")), fragment).invoke()
        assertEquals(listOf("m3", "m2", "m1"), fragment.messagesOf().map { it.messageId })

        val copy = fragment.messagesOf().toMutableList()
        UpdateMessagesAction(listOf(dm("m2", "edited")), copy, fragment).invoke()
        assertEquals(listOf("new", "edited", "oldest"), fragment.messagesOf().map { it.message })
        assertEquals(fragment.messagesOf(), copy)
    }

    private fun dm(id: String, text: String) = DMModel(message = text, messageId = id, senderId = "u-bilal", type = 1)
}
