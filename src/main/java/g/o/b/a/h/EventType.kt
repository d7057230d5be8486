package g.o.b.a.h

// The analytics events that EventParams describe, with the name each is logged under.
enum class EventType(val eventName: String) {
    ARENA_GAME("arena_game")
}
