package com.belsanix.ivory.view.activities

internal class SeekRunnable(
    private val activity: PlayerActivity,
    private val seekPosition: Long,
) : () -> Unit {
    override fun invoke() = seekPlayer()
    /**
     * Seeks within the current item when run, not when built. Does nothing if exoPlayer is null.
     */
    private fun seekPlayer() { activity.exoPlayer?.seekTo(seekPosition) }
}
