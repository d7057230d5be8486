package com.app.ivory.core.analytics

enum class AppScreens(val screenName: String) {
    TRIVIA_LIVE("trivia_live"),
}
