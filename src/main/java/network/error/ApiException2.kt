package network.error

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Every field has a default, so a body with missing keys still parses; statusCode accepts either
 * key name.
 */
class ApiException2(
    @JsonKey("message") val errorMessage: String = "Problem occurred while performing action",
    @JsonKey("error_code") val errorCode: String = "IV1",
    @JsonKey("statusCode", alternate = ["status_code"]) val statusCode: Int = -1,
    @JsonKey("code") val code: String = "VALIDATION_ERROR",
    @JsonKey("yen_response") val yenResponse: ApiException2? = null,
    @JsonKey("error_type") val errorType: String? = null,
    @Transient var apiEndPoint: String? = null
) : RuntimeException(errorMessage)
