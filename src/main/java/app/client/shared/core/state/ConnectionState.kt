package app.client.shared.core.state

import com.belsanix.ivory.core.model.GameEvent

/** The state of the live game's socket connection, shown in the game screen's status banner. */
enum class ConnectionState : GameEvent {
    CONNECTING,
    CONNECTED,
    DISCONNECTED,
}
