package com.belsanix.ivory.core.model.data.dm

import com.google.gson.annotations.SerializedName as c_2

/**
 * actionType is the only field, and nothing here limits which integer values it may take.
 */
data class AcceptDMRequest(
    @c_2("action_type") val actionType: Int
)
