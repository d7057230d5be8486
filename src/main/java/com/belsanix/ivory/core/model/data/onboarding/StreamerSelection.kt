/*
 * Pairs a list of streamers with a list of categories, both mapped by Gson and declared as
 * non-null java.util.ArrayList.
 */
package com.belsanix.ivory.core.model.data.onboarding

import com.google.gson.annotations.SerializedName
import com.belsanix.ivory.core.model.data.core.Category
import com.belsanix.ivory.core.model.data.home.Streamer

data class StreamerSelection(
    @SerializedName("streamers") val streamers: java.util.ArrayList<Streamer>,
    @SerializedName("categories") val categories: java.util.ArrayList<Category>,
)
