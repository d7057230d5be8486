/*
 * Exception that Gson can read from an error body. Defaults fill in missing keys, and statusCode
 * accepts either key name. yen_response nests another error, and apiEndPoint is kept out of
 * serialization.
 */
package network.error

import com.google.gson.annotations.SerializedName

class ApiException2(
    @SerializedName("message") val errorMessage: String = "Problem occurred while performing action",
    @SerializedName("error_code") val errorCode: String = "IV1",
    @SerializedName("statusCode", alternate = ["status_code"]) val statusCode: Int = -1,
    @SerializedName("code") val code: String = "VALIDATION_ERROR",
    @SerializedName("yen_response") val yenResponse: ApiException2? = null,
    @SerializedName("error_type") val errorType: String? = null,
    @Transient var apiEndPoint: String? = null
) : RuntimeException(errorMessage)
