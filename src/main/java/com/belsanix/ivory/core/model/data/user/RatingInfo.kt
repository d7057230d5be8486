/*
 * Holds an optional sentTime string, which is null by default.
 */
package com.belsanix.ivory.core.model.data.user

data class RatingInfo(
    var sentTime: String? = null
)
