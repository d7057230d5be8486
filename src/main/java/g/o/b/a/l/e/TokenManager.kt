package g.o.b.a.l.e

import app.util.getSessionToken
import java.util.function.Consumer

// Hands the signed-in session's access token to a game, which asks for it when its copy expires.
object TokenManager {
    @JvmStatic
    fun fetchToken(callback: Consumer<String>) {
        callback.accept(getSessionToken() ?: "")
    }
}
