/*
 * Gson-mapped count of answers for one trivia option, keyed by its uid.
 */
package com.belsanix.ivory.core.model.data.trivia

import com.google.gson.annotations.SerializedName

data class AnswerStats(
    @SerializedName("option_uid") var uid: String? = null,
    @SerializedName("count") var count: Int = 0
)
