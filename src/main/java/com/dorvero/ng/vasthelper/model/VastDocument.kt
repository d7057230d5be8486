/*
 * Top of a parsed VAST response: its ads, an error URL and the version.
 */
package com.dorvero.ng.vasthelper.model

class VastDocument {
    var vastAds: List<VastAd>? = null
    var errorUrl : String  = ""
    var version: String? = null
}
