package com.belsanix.ivory.core.common

/** Where a screen's list load stands; EXTERNAL_LOGOUT: the server no longer knows the player's session. */
enum class LoadState { LOADING, SUCCESS, NO_DATA, EXTERNAL_LOGOUT }
