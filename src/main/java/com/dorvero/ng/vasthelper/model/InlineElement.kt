package com.dorvero.ng.vasthelper.model

/**
 * An <InLine> ad: the ad itself, with its creatives.
 */
class InlineElement {
    var adSystem: String? = null
    var adTitle: String? = null
    var description: String? = null
    var errorUrl: String? = null
    var impressionUrl: MutableList<String>? = null
    var creatives: MutableList<Creative?>? = null
    var extensions: MutableList<Extension?>? = null
}
