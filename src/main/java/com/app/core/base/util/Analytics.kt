package com.app.core.base.util

import app.util.EventHelper

object Analytics {
    fun logEvent(name: String) = EventHelper.logEvent(name)
}
