package com.dorvero.ng.request

/**
 * Ad server endpoint. It is an instance property, so reading it needs an instance.
 */
class UrlConstant {
    val Base_URL: String = adServer + "delivery/adapi.php"

    companion object {
        /**
         * The ad server's address, ending in "/": the system property ivory.adserver, by default
         * this machine. Read at each use, so a changed setting takes effect on the next request.
         */
        val adServer: String
            get() = System.getProperty("ivory.adserver", "http://127.0.0.1:8090/")!!
    }
}
