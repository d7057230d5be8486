/*
 * Gson request body sending one attempt's uid with its score, carried as text.
 */
package com.belsanix.ivory.core.model.data.arena

import com.google.gson.annotations.SerializedName

data class SubmitScoreBody(@field:SerializedName("attempt_uid") val attemptUid: String, @field:SerializedName("score") val score: String)
