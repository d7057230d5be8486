// Stand-in: the inbox payload of the outside in-app messaging SDK (not served by any registry).
package messages

import inbox.InboxMessage

class InboxData(val messages: List<InboxMessage>?)
