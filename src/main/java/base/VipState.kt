package base

/** The drawer's VIP card state: a member, a member whose VIP is about to end, or a user without VIP (new or lapsed). */
enum class VipState {
    VIP,
    ABOUT_TO_EXPIRE_VIP,
    NEW_NON_VIP,
    OLD_VIP
}
