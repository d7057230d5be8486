package com.belsanix.common.core.constants

/** Where a screen's request for a list stands. */
enum class RequestStatus { IN_PROGRESS, FINISHED, NO_DATA, ERROR }
