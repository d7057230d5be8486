// Stand-in: the app-inbox message of the outside in-app messaging SDK that the notification list
// reads (not served by any registry). Only the members the project calls.
package inbox

class InboxMessage(
    val id: Long,
    val content: Content,
    val isRead: Boolean,
    val icon: Icon?,
    val date: String,
    val json: org.json.JSONObject = org.json.JSONObject()
) {
    class Content(val title: String, val message: String)

    class Icon(val url: String?)
}
