// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp, inapp and nortavan.
package qe

/** An app event that can trigger a campaign: its name and attributes. */
class AppConfig2(private val name: String, private val attributes: Map<String, Any?>) {
    fun getActivityName(): String = name

    fun getTriggerType(): Map<String, Any?> = attributes

    override fun toString(): String = "AppConfig2(name=$name, attributes=$attributes)"
}
