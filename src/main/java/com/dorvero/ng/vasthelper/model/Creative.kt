package com.dorvero.ng.vasthelper.model

class Creative {
    var linear: Linear? = null
    var companionAds: MutableList<Companion>? = null
}
