package app.listeners

/**
 * A host that can retry what its sheet or page failed to do.
 */
interface RetryListener {
    fun onRetry()
}
