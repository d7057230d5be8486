/*
 * Serializes one mutable stream_uid string, which starts empty until assigned.
 */
package com.belsanix.ivory.core.model.data.stream

import com.google.gson.annotations.SerializedName

class LikeRequest {
    @SerializedName("stream_uid")
    var streamUid = ""
}
