/*
 * Holds one log record: its type, message and optional JSON parameters.
 */
package io.zenvivel.sdk.model

import androidx.annotation.Keep
import org.json.JSONObject

@Keep
data class LogEvent(var type: String, var message: String, var params: JSONObject? = null)
