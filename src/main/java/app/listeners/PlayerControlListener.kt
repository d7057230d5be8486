package app.listeners

/** The feed item that the auto-play player plays in: told of playback starting, pausing, ending and buffering, and asked to stop. */
interface PlayerControlListener {
    fun onPlayStarted()

    fun onPlayPaused()

    fun onPlayEnded()

    fun setProgressVisible(show: Boolean)

    fun stop()
}
