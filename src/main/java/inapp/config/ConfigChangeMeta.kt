/*
 * Records an activity's name and its orientation; the orientation stays -1 and the name stays null
 * until they are set.
 */
package inapp.config

internal class ConfigChangeMeta {
    var activityName: String? = null
    var activityOrientation: Int = -1
    override fun toString(): String {
        return "ConfigChangeMeta(activityName=$activityName, activityOrientation=$activityOrientation)"
    }
}
