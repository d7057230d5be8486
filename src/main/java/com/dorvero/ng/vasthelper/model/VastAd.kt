/*
 * One ad entry: id, sequence, optional inline and wrapper parts, and an error URL.
 */
package com.dorvero.ng.vasthelper.model

class VastAd {
    var id: String? = null
    var sequence: String? = null
    var inline: InlineElement? = null
    var wrapper: WrappedElement? = null
    var errorUrl : String  = ""
}
