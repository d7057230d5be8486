package com.dorvero.ng.interfaces.viewability

/**
 * Session lifecycle: startSession opens a session, recordAdEvent reports into it, and endSession
 * does nothing when no session exists.
 */
interface VmaxAdViewability {

    /**
     * Starts a session with given [viewabilityMeta] containing all important information required for session creation.
     *
     * @param viewabilityMeta An instance of [VmaxViewabilityMeta].
     */
    fun startSession(viewabilityMeta: VmaxViewabilityMeta?)

    /**
     * Ends session if present.
     */
    fun endSession()

    /**
     * Records an event with [eventName].
     *
     * @param eventName The eventName which is to be recorded.
     */
    fun recordAdEvent(eventName: String?)

}
