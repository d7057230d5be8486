package com.dorvero.ng.vasthelper.model

/**
 * One OM verification: the vendor, its script URL and its parameters.
 */
class OmTrackerParams {
    var vendorKey: String? = null
    var javaScripResourceUrl: String? = null
    var verificationParams: String? = null
}
