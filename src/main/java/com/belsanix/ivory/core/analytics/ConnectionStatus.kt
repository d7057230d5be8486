package com.belsanix.ivory.core.analytics

/** Whether a game screen's connection to its game server stands. */
enum class ConnectionStatus { CONNECTED, DISCONNECTED }
