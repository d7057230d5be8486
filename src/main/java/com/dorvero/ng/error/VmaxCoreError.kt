/*
 * Builds the core SDK error. The title is fixed, the numeric code is stored unchanged, and the
 * description is either the caller's text or a message picked by matching the code against the
 * constants in VmaxCoreErrorCode. Callers that need their own wording pass it explicitly, and
 * callers that pass nothing rely on the table below.
 */
package com.dorvero.ng.error

internal class VmaxCoreError(
    errorCode: Int,
    errorDescription: String? = ""
) : VmaxError() {
    init {
        this.errorTitle = "Vmax Core Error"
        this.errorCode = errorCode
        // A non-empty description from the caller wins over the table, and only null or ""
        // triggers the lookup. For example, VmaxCoreError(1018) gets "Network error", while
        // VmaxCoreError(1018, "timeout") keeps "timeout".
        this.errorDescription = if (errorDescription.isNullOrEmpty()) {
            // Matching is by integer value, so branch order does not matter. Codes with no branch,
            // such as INVALID_ADSPACES (1003) or UNKNOWN_CORE_ERROR (99), fall through to "Unknown
            // Error".
            when (errorCode) {
                VmaxCoreErrorCode.NO_FILL -> "No ad available"
                VmaxCoreErrorCode.AD_MANAGER_INIT_FAILED -> "Ad Manager initialization failed"
                VmaxCoreErrorCode.PREPARE_VMAX_AD_FAILED -> "Vmax Ad Preparation failed"
                VmaxCoreErrorCode.AD_REQUEST_BLOCKED -> "Ad request is blocked by advisor"
                VmaxCoreErrorCode.AD_SERVER_ERROR -> "Ad server error"
                VmaxCoreErrorCode.UNIVERSAL_LINK_FAILED -> "Universal link failed"
                VmaxCoreErrorCode.REQUEST_ATTRIBUTE_BUILDER_EMPTY -> "Request attribute builder is empty"
                VmaxCoreErrorCode.REQUEST_ATTRIBUTE_VALUE_NOT_SET -> "Mandatory parameter is not set"
                VmaxCoreErrorCode.REQUEST_ATTRIBUTES_MISSING -> "Request attribute is missing"
                VmaxCoreErrorCode.REQUEST_ATTRIBUTE_VALUE_CASE_MISMATCH -> "Request attribute value case mismatch"
                VmaxCoreErrorCode.REQUEST_ATTRIBUTE_KEY_NOT_FOUND -> "Request attribute key not found"
                VmaxCoreErrorCode.REQUEST_ATTRIBUTE_VALUE_INVALID -> "Request attribute value is not valid"
                VmaxCoreErrorCode.ADSPACE_COUNT_ZERO -> "Ad not provided"
                VmaxCoreErrorCode.AD_REQUET_BODY_FAILED -> "Ad request body failed"
                VmaxCoreErrorCode.RENDITION_FAILED -> "Ad rendition failed"
                VmaxCoreErrorCode.AD_RESPONSE_FAILED -> "Ad response failed"
                VmaxCoreErrorCode.INVALID_USER_AGENT -> "Invalid user agent"
                VmaxCoreErrorCode.NETWORK_ERROR -> "Network error"
                VmaxCoreErrorCode.AD_ALREADY_CACHED -> "Ad is already cached"
                VmaxCoreErrorCode.VMAXAD_NOT_REGISTERED -> "Vmax Ad Signatures not found"
                else -> "Unknown Error"
            }
        } else errorDescription
    }

    override fun logError() {

    }
}
