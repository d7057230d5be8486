package analytics

/**
 * What a share link points at; value is the link's source parameter.
 */
enum class ShareSource(val value: String) {
    VIDEO("video"),
    PROFILE("profile"),
    QUEST("quest"),
    REFERRAL("referral"),
    CLIPS("clips"),
    ROOM("room"),
    USER("user")
}
