/*
 * Request body for a profile update, serialized by Gson. Under Gson's default settings, fields
 * left null are not written at all.
 */
package com.belsanix.ivory.core.model.data.user

import com.google.gson.annotations.SerializedName

class UpdateProfileBody{
    @SerializedName("tags") var tags: List<String>? = null
    @SerializedName("game_ids") var gameIds: Map<String, String>? = null
    @SerializedName("bio") var bio: String? = null
    @SerializedName("username") var userName: String? = null
    @SerializedName("dob") var dateOfBirth: String? = null
    @SerializedName("gender") var gender: Int? = null
}
