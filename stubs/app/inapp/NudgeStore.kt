// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp, inapp and nortavan.
package app.inapp

import nudge.Position

/** The screen in front and the nudge positions shown on each screen. */
internal object NudgeStore {
    private const val MAX_NUDGES_PER_SCREEN = 3
    private var currentActivityName: String? = null
    private val shownPositions = mutableMapOf<String, MutableSet<Position>>()

    fun getCurrentActivityName(): String? = currentActivityName

    @Synchronized
    fun isMaxNudgesReached(activityName: String): Boolean =
        (shownPositions[activityName]?.size ?: 0) >= MAX_NUDGES_PER_SCREEN

    @Synchronized
    fun isPositionOccupied(position: Position, activityName: String): Boolean =
        shownPositions[activityName]?.contains(position) == true
}
