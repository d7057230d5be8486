package g.o.b.a.p

// The game being played now, if any.
object GameSession {
    @JvmStatic
    var isActive: Boolean = false

    @JvmStatic
    var gameId: String? = null

    @JvmStatic
    var gameName: String? = null
}
