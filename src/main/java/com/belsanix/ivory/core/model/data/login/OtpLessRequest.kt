/*
 * Gson request body with a single optional wa_id, null by default.
 */
package com.belsanix.ivory.core.model.data.login

import com.google.gson.annotations.SerializedName

class OtpLessRequest(
    @SerializedName("wa_id") val waId: String? = null,
)
