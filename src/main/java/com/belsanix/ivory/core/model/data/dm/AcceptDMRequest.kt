/*
 * Request body whose single integer is sent by Gson under the key action_type.
 */
package com.belsanix.ivory.core.model.data.dm

import com.google.gson.annotations.SerializedName

data class AcceptDMRequest(
    @SerializedName("action_type") val actionType: Int
)
