package com.belsanix.common.core.constants

enum class ScreenName(val value: String) { TRIVIA_HOME("trivia_home"), ARENA_HOME("arena_home"), ARENA_VIEW_ALL("arena_view_all"), TOURNAMENT_PAGE("tournament_page"), PWM_EVENT_DETAILS("pwm_event_details") }
