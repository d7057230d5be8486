package com.belsanix.ivory.common.enums

/**
 * The state of the user's own stream that the server sends in StreamInfo.status: CREATED is set up
 * and waits for the broadcast, LIVE is on air (the code a live video has, see analytics.VodType).
 */
enum class StreamStatus(val code: Int) {
    CREATED(0),
    LIVE(1)
}
