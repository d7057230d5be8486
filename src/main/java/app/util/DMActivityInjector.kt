package app.util

/** The help page a FAQ deep link opens, by its sub_type number. */
enum class DMActivityInjector(val value: Int) {
    WALLET(1),
    STREAMING(2),
    GENERAL(3),
    VIP(4),
    SUPPORT(5)
}
