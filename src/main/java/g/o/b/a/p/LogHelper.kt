package g.o.b.a.p

import android.util.Log

// Debug log of the game screens.
class LogHelper {
    companion object {
        fun debug(tag: String, message: String?, throwable: Throwable?) {
            Log.d(tag, message ?: "", throwable)
        }
    }
}
