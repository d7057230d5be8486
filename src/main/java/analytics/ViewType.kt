package analytics

/** A slide of the onboarding tutorial, numbered in its usual order. */
enum class ViewType(val id: Int) {
    CHAT(0),
    REWARDS(1),
    BATTLE_UP(2),
    EARN_GOLD(3);
}
