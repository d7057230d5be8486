// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp, inapp and nortavan.
package app.inapp

import handler.ActivityHolder
import nudge.Position

/** The activity in front (from ActivityHolder) and, per activity, the nudge positions being prepared or shown; all changes go under getLock(). */
internal object NudgePositionManager {
    private val lock = Any()
    private val processing = mutableMapOf<String, MutableSet<Position>>()
    internal val visible = mutableMapOf<String, MutableSet<Position>>()

    fun getLock(): Any = lock

    fun getCurrentActivity(): String? = ActivityHolder.instance.currentActivity?.javaClass?.name

    fun getNotNullCurrentActivity(): String = getCurrentActivity() ?: ""

    fun markPositionProcessing(position: Position, activityName: String) = synchronized(lock) {
        processing.getOrPut(activityName) { mutableSetOf() }.add(position)
    }

    internal fun removeProcessing(position: Position, activityName: String) = synchronized(lock) {
        processing[activityName]?.remove(position)
    }

    fun isNudgePositionVisible(position: Position, activityName: String?): Boolean = synchronized(lock) {
        visible[activityName ?: ""]?.contains(position) == true
    }

    fun isNudgePositionProcessing(position: Position, activityName: String?): Boolean = synchronized(lock) {
        processing[activityName ?: ""]?.contains(position) == true
    }
}
