package com.belsanix.ivory.core.model.data.chat

/**
 * Enum class to define the different chat types supported on the app
 */
enum class MessageType(val value: Int) {
    CHAT(1),
    PING(3),
    GOLD_STICKER(4),
    DIAMOND_STICKER(5),
    PROMPT(6),

    /**
     * Internally defined enum to signify that a response received is an indication of an unsupported messaging system
     */
    UNSUPPORTED(-1),
    MOD_BOT(10),
    MOD_BOT_JOIN_UNJOIN(11),
    MOD_BOT_BLOCK_UNBLOCK(12),
    DELETED_CHAT(20),
    VIP_BOT(21);
    /**
     * This overloads Any.equals rather than overriding it and compares the raw id, so
     * CHAT.equals(1) is true.
     */
    fun equals(type: Int) = value == type
    fun value() = value

    companion object {
        /**
         * Returns the [MessageType] that maps with a given id
         * @param type int id of the [MessageType]
         */
        fun get(type: Int): MessageType {
            // The ids are not contiguous. Values such as 2, 7 or 13, and any new constant without
            // a branch here, resolve to UNSUPPORTED.
            return when (type) {
                CHAT.value -> CHAT
                PING.value -> PING
                PROMPT.value -> PROMPT
                GOLD_STICKER.value -> GOLD_STICKER
                DIAMOND_STICKER.value -> DIAMOND_STICKER
                MOD_BOT.value -> MOD_BOT
                MOD_BOT_JOIN_UNJOIN.value -> MOD_BOT_JOIN_UNJOIN
                MOD_BOT_BLOCK_UNBLOCK.value -> MOD_BOT_BLOCK_UNBLOCK
                DELETED_CHAT.value -> DELETED_CHAT
                VIP_BOT.value ->VIP_BOT
                else -> UNSUPPORTED
            }
        }

        /**
         * Determines if type is not UNSUPPORTED
         */
        fun isSupported(type: Int) = MessageType.get(type) != UNSUPPORTED
    }
}
