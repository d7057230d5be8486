/*
 * One winner with id, name, avatar and amount won; canAnimate is outside the constructor, so
 * equals ignores it.
 */
package com.belsanix.ivory.core.model.data.trivia

import com.google.gson.annotations.SerializedName

data class Winner(
    @SerializedName("uid") val uid: String,
    @SerializedName("username") val userName: String?,
    @SerializedName("avatar") val avatar: String,
    @SerializedName("won") val amountWon: Double = 0.0,
) {
    var canAnimate: Boolean = false
}
