package analytics

/** A sign-in platform that a user links, with the id the backend knows it by. */
enum class SocialPlatform(val id: Int) {
    GOOGLE(1),
    FB(2),
    TRUCALLER(3),
    OTP_LESS(4);

    /** The platform as the sign-in request's social_platform carries it. */
    fun apiName(): Int = id
}
