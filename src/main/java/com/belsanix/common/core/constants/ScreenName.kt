package com.belsanix.common.core.constants

enum class ScreenName(val value: String) { TRIVIA_HOME("trivia_home") }
