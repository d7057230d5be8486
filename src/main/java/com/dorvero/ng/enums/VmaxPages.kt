package com.dorvero.ng.enums

/**
 * Page categories an app sends with its requests (pagecat).
 */
class VmaxPages {
    interface VmaxPage {
        fun getPage(): String
    }
}
