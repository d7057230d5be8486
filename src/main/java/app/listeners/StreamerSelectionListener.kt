package app.listeners

import com.belsanix.ivory.core.model.data.home.Streamer

/** Told when the follow button of a streamer card is tapped, with the card's position. */
interface StreamerSelectionListener {
    fun onStreamerSelected(streamer: Streamer, position: Int)
}
