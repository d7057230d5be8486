package com.dorvero.ng.enums

/**
 * Where a click opens, as the request's clickbrowser code: 0 in the SDK's own web view, 1 in the
 * device browser.
 */
enum class AdClickBrowser(val value: Int) {
    EMBEDED(0),
    NATIVE(1)
}
