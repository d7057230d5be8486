package com.belsanix.ivory.core.model.data.user

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Each property maps to the JSON key in its annotation, and all of them start out null.
 */
class UpdateProfileBody{
    @JsonKey("tags") var tags: List<String>? = null
    @JsonKey("game_ids") var gameIds: Map<String, String>? = null
    @JsonKey("bio") var bio: String? = null
    @JsonKey("username") var userName: String? = null
    @JsonKey("dob") var dateOfBirth: String? = null
    @JsonKey("gender") var gender: Int? = null
}
