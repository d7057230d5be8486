package com.belsanix.ivory.core.model.data.core

import com.google.gson.annotations.SerializedName as JsonKey

class DeepLinkParams {

    @JsonKey("dl")
    var deepLink: String? = null
    /**
     * Non-nullable, unlike deepLink, so it keeps its default when rid is missing.
     */
    @JsonKey("rid")
    var referrerId : String = ""

}
