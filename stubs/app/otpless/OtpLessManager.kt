// Stand-in for the WhatsApp sign-in service (OTPless; its SDK is not served, a sign-in service).
// No WhatsApp sign-in can happen on this machine: every login ends at once with no result, and the
// screens fall back to their other sign-in ways. Nothing here signs anyone in.
package app.otpless

import android.app.Activity
import app.otpless.result.OtpLessResult

class OtpLessManager private constructor() {
    private var activity: Activity? = null

    /** Binds the manager to the screen that will start logins. */
    fun register(activity: Activity) {
        this.activity = activity
    }

    /** Starts a WhatsApp login at [url]; the callback gets null, as no sign-in service answers. */
    fun startLogin(activity: Activity, url: String, callback: (OtpLessResult?) -> Unit) {
        callback(null)
    }

    companion object {
        private val instance = OtpLessManager()

        fun getInstance(): OtpLessManager = instance
    }
}
