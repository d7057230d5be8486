package com.dorvero.ng.request

/**
 * Ad server endpoint. It is an instance property, so reading it needs an instance.
 */
class UrlConstant {
    val Base_URL: String = "https://a.adserver.example/delivery/adapi.php"
}
