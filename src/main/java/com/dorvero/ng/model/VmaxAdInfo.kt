/*
 * Holds one ad's markup plus its display, click and campaign metadata, which start unset and are
 * filled in after construction. Equality, hashing and copy use only adMarkup.
 */
package com.dorvero.ng.model

data class VmaxAdInfo(val adMarkup: String) {

    var adIconUrls: ArrayList<String>? = null
    var companionResourceUrls: ArrayList<String>? = null

    var adSystem: String? = null
    var adTitle: String? = null
    var adDescription: String? = null

    var ctaText: String? = null
    var adClickUrl: String? = null
    var qualifiedSignature: String? = null

    var isCTAAvailable: Boolean = false

    /**
     * Width and height are nullable but start at -1, so a missing size can appear as either null
     * or -1.
     */
    var width: Int? = -1
    var height: Int? = -1

    /**
     * Both durations start at -1 until a value is assigned.
     */
    var skipOffset: Long = -1
    var adDuration: Long = -1

    var adId: Int? = null
    var adName: String? = null
    var campaignId: Int? = null
    var campaignName: String? = null
    var agency: String? = null
    var brand: String? = null
    var marketerId: String? = null
    var marketerName: String? = null
    var orderId: String? = null
    var orderName: String? = null
    var keyValueMap: Map<String, String>? = null

    /**
     * Prints only the markup, leaving out every metadata field.
     */
    override fun toString(): String {
        return "VmaxAdInfo(adMarkup=$adMarkup)"
    }

}
