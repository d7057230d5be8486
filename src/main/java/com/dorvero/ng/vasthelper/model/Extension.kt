package com.dorvero.ng.vasthelper.model

/**
 * An <Extension> of an inline ad: an app deep link, or OM verification details.
 */
class Extension {
    var deeplinkurl: String? = null
    var omTrackerParams: OmTrackerParams? = null
}
