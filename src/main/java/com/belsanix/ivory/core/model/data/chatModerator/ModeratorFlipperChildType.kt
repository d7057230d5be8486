/*
 * Names seven moderation choices, each paired with a distinct integer childNo from 0 to 6.
 */
package com.belsanix.ivory.core.model.data.chatModerator

enum class ModeratorFlipperChildType(val childNo: Int) {
    MODERATOR_MAIN(0),
    BLOCK_WORD(1),
    BLOCK_USER_MAIN(2),
    BLOCK_USER(3),
    LIVE_MODERATOR(4),
    TIMEOUT_USER(5),
    DELETE_CHAT(6),
}
