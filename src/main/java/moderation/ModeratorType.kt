package moderation

/** A chat user's moderator rank, as the backend sends it in moderator_type. */
enum class ModeratorType(val value: Int) {
    NONE(0),
    GEN_MODERATOR(1),
    LEAD_MODERATOR(2),
    GLOBAL_MODERATOR(3);

    companion object {
        /** An unknown or missing value gives NONE. */
        fun fromValue(value: Int?): ModeratorType = entries.firstOrNull { it.value == value } ?: NONE
    }
}
