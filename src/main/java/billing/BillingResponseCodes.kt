package billing

import com.android.billingclient.api.BillingClient.BillingResponseCode

/**
 * The billing library's response codes with their names, for logs and purchase records.
 */
enum class BillingResponseCodes(val code: Int, val codeName: String) {
    SERVICE_TIMEOUT(BillingResponseCode.SERVICE_TIMEOUT, "SERVICE_TIMEOUT"),
    FEATURE_NOT_SUPPORTED(BillingResponseCode.FEATURE_NOT_SUPPORTED, "FEATURE_NOT_SUPPORTED"),
    SERVICE_DISCONNECTED(BillingResponseCode.SERVICE_DISCONNECTED, "SERVICE_DISCONNECTED"),
    OK(BillingResponseCode.OK, "OK"),
    USER_CANCELED(BillingResponseCode.USER_CANCELED, "USER_CANCELED"),
    SERVICE_UNAVAILABLE(BillingResponseCode.SERVICE_UNAVAILABLE, "SERVICE_UNAVAILABLE"),
    BILLING_UNAVAILABLE(BillingResponseCode.BILLING_UNAVAILABLE, "BILLING_UNAVAILABLE"),
    ITEM_UNAVAILABLE(BillingResponseCode.ITEM_UNAVAILABLE, "ITEM_UNAVAILABLE"),
    DEVELOPER_ERROR(BillingResponseCode.DEVELOPER_ERROR, "DEVELOPER_ERROR"),
    ERROR(BillingResponseCode.ERROR, "ERROR"),
    ITEM_ALREADY_OWNED(BillingResponseCode.ITEM_ALREADY_OWNED, "ITEM_ALREADY_OWNED"),
    ITEM_NOT_OWNED(BillingResponseCode.ITEM_NOT_OWNED, "ITEM_NOT_OWNED"),
    NETWORK_ERROR(BillingResponseCode.NETWORK_ERROR, "NETWORK_ERROR");

    companion object {
        /** A code the library may add later counts as ERROR. */
        fun fromCode(code: Int): BillingResponseCodes = values().firstOrNull { it.code == code } ?: ERROR
    }
}
