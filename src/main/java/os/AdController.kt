package os

import android.os.Handler
import android.os.Looper

/** A ticker that runs its block once a second on the main thread until it is cancelled. */
class AdController(private val block: () -> Unit) : Runnable {
    private val handler = Handler(Looper.getMainLooper())

    fun start(): AdController {
        handler.postDelayed(this, 1000L)
        return this
    }

    override fun run() {
        block()
        handler.postDelayed(this, 1000L)
    }

    fun cancel() {
        handler.removeCallbacks(this)
    }
}
