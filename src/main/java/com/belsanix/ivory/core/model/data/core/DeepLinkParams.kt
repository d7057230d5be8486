/*
 * Carries deep-link fields that Gson reads from the dl and rid JSON keys.
 */
package com.belsanix.ivory.core.model.data.core

import com.google.gson.annotations.SerializedName

class DeepLinkParams {

    @SerializedName("dl")
    var deepLink: String? = null
    @SerializedName("rid")
    var referrerId : String = ""

}
