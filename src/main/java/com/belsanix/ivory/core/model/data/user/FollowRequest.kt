/*
 * Request body carrying the current user's uid as selfID.
 */
package com.belsanix.ivory.core.model.data.user

import app.util.getUser

/**
 * The default reads getUser() at construction and uses an empty string when no user is available.
 */
data class FollowRequest(val selfID: String = getUser()?.uid ?: "")
