// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp, inapp and nortavan.
package runtime

/** The global display state that each evaluation reads: times in seconds. */
class AsyncExecutor(
    val lastShowTime: Long,
    val globalDelay: Long,
    val currentDeviceTime: Long,
)
