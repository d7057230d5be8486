package com.dorvero.ng.vasthelper.model

/**
 * A <Wrapper> ad: points at the next VAST document (adTagUri) and adds its own trackers.
 */
class WrappedElement {
    var adTagUri: String? = null
    var errorUrl: String? = null
    var impressionUrl: MutableList<String>? = null
    var creatieves: MutableList<Creative?>? = null
}
