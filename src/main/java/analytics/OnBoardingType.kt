package analytics

/** How far a user went through onboarding. */
enum class OnBoardingType(val value: Int) {
    NOT_ON_BOARDED(0),
    ON_BOARDED(1),
    SKIPPED(2);
}
