package app.enums

import com.belsanix.ivory.core.model.data.chatModerator.ModeratorFlipperChildType

/**
 * How deep a screen of the chat moderator sheet sits: the main menu, a screen opened from it, or
 * a user-action screen that moderator view reaches through the typed username.
 */
enum class FlipperChild(val value: Int) {
    FIRST(1),
    SECOND(2),
    THIRD(3);

    companion object {
        /** The depth of the sheet's flipper child with the given ModeratorFlipperChildType number. */
        fun fromValue(childNo: Int): FlipperChild = when (childNo) {
            ModeratorFlipperChildType.MODERATOR_MAIN.childNo -> FIRST
            ModeratorFlipperChildType.BLOCK_USER.childNo, ModeratorFlipperChildType.TIMEOUT_USER.childNo -> THIRD
            else -> SECOND
        }
    }
}
