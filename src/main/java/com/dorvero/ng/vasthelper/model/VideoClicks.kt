package com.dorvero.ng.vasthelper.model

class VideoClicks {
    var clickUrl: String? = null
    var clickTrackingUrls: MutableList<ClickTracking>? = null
}
