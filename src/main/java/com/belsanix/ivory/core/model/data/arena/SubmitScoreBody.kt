package com.belsanix.ivory.core.model.data.arena

import com.google.gson.annotations.SerializedName as c

/**
 * score is held as a String, so numeric scores must be converted before building this.
 */
data class SubmitScoreBody(@field:c("attempt_uid") val attemptUid: String, @field:c("score") val score: String)
