// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp, inapp and nortavan.
package app.inapp

import nudge.Position

/** Nudge limits per screen, read from NudgePositionManager's state. */
internal object NudgeStore {
    private const val MAX_NUDGES_PER_SCREEN = 3

    fun getCurrentActivityName(): String? = NudgePositionManager.getCurrentActivity()

    fun isMaxNudgesReached(activityName: String): Boolean = synchronized(NudgePositionManager.getLock()) {
        (NudgePositionManager.visible[activityName]?.size ?: 0) >= MAX_NUDGES_PER_SCREEN
    }

    fun isPositionOccupied(position: Position, activityName: String): Boolean =
        NudgePositionManager.isNudgePositionVisible(position, activityName) ||
            NudgePositionManager.isNudgePositionProcessing(position, activityName)
}
