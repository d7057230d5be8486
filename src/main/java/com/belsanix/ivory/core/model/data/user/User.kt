/*
 * Holds a user profile read from JSON by Gson, with each property bound to a snake_case key
 * through its annotation. Every field is mutable and may be changed after parsing. The ability to
 * stream is derived by a permission lookup rather than stored.
 */
package com.belsanix.ivory.core.model.data.user

import analytics.StreamerType
import app.util.getUserPermission
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor, and keys missing
 * from the JSON leave those defaults in place. The uid property also accepts the key user_uid, and
 * avatar also accepts avatar_url.
 */
data class User(
    @SerializedName("user_id", alternate = ["user_uid"])
    var uid: String? = null,
    @SerializedName("username")
    var username: String? = null,
    @SerializedName("phone")
    var phone: String? = null,
    @SerializedName("phone_code")
    var phoneCode: String? = null,
    @SerializedName("full_name")
    var fullName: String? = null,
    @SerializedName("bio")
    var bio: String? = "Gamers don't die, they respawn",
    @SerializedName("hex_color")
    var color: String = "#FF006D",
    @SerializedName("user_type")
    var userType: Int = StreamerType.VIEWER.value,
    @SerializedName("is_following")
    var isFollowing: Boolean = false,
    @SerializedName("dob")
    var dateOfBirth: String = "",
    @SerializedName("gender")
    var gender: Int? = null,
    @SerializedName("email")
    var email: String? = null,
    @SerializedName("avatar", alternate = ["avatar_url"])
    var avatar: String? = null,
    @SerializedName("is_default_avatar")
    var isDefaultAvatar: Boolean = true,
    @SerializedName("stats")
    var stats: Stats = Stats(),
    @SerializedName("lives")
    var lives: Int = 0,
    @SerializedName("completeness")
    var completedness: Int = 0,
    @SerializedName("social_link_info")
    var socialLinkInfo: UserSocialMap? = null,
    @SerializedName("origin_platform")
    var originPlatform: Int = 0,
    @SerializedName("is_username_changed")
    var isUsernameChanged: Boolean = false,
    @SerializedName("is_live")
    var isLive: Boolean? = false
) {
    // Reads nothing from this instance, including userType; it returns true only when the
    // canStream value from getUserPermission() equals 1.
    fun isStreamer() = getUserPermission().canStream == 1
}
