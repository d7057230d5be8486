package com.belsanix.ivory.core.model.data.stream

import com.google.gson.annotations.SerializedName as c_2

/**
 * Not a data class, so two requests with the same streamUid are never equal.
 */
class LikeRequest {
    @c_2("stream_uid")
    var streamUid = ""
}
