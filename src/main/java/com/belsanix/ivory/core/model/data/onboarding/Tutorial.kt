/*
 * Describes a tutorial entry by an integer type, a title and an optional user.
 */
package com.belsanix.ivory.core.model.data.onboarding

import com.belsanix.ivory.core.model.data.user.User

data class Tutorial (
    val type: Int,
    val title: String,
    val user: User?,
)
