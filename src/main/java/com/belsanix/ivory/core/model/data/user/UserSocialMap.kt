package com.belsanix.ivory.core.model.data.user

/**
 * The social accounts linked to a user (social_link_info): the linked Google and Facebook ids.
 */
data class UserSocialMap(
    var gmail: String? = null,
    var fb: String? = null
)
