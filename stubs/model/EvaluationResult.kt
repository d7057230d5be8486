// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp, inapp and nortavan.
package model

/** Why a campaign can or can't be shown now. */
enum class EvaluationResult {
    SUCCESS,
    CAMPAIGN_PURPOSE_SERVED,
    MAX_NUDGES_DISPLAY_ON_SCREEN_LIMIT_REACHED,
    NUDGE_POSITION_UNAVAILABLE,
    ORIENTATION_NOT_SUPPORTED,
    BLOCKED_ON_SCREEN,
    GLOBAL_DELAY,
    EXPIRY,
    INVALID_SCREEN,
    INVALID_CONTEXT,
    MAX_COUNT,
    CAMPAIGN_DELAY,
}
