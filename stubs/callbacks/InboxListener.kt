// Stand-in: the inbox callback of the outside in-app messaging SDK (not served by any registry).
package callbacks

import messages.InboxData

interface InboxListener {
    fun onInboxLoaded(inboxData: InboxData?)
}
