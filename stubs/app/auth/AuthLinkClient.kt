/*
 * Stand-in for the WhatsApp account-link client of a sign-in service (not served, and sign-in
 * services are not rebuilt): it keeps the activity it was set up with and answers every link
 * request with no account, so the dashboard links nothing through it.
 */
package app.auth

import android.app.Activity

class AuthLinkClient private constructor() {

    /** What the sign-in service hands back: the account's token, when one was linked. */
    class AuthLinkResponse(val value: String?)

    private var activity: Activity? = null

    fun init(activity: Activity) {
        this.activity = activity
    }

    fun startAuth(activity: Activity, url: String, callback: (AuthLinkResponse?) -> Unit) {
        callback(null)
    }

    companion object {
        private val instance = AuthLinkClient()

        fun getInstance(): AuthLinkClient = instance
    }
}
