package app.listeners

/** Told by the base activity how a login that it launched ended. */
interface LoginResultListener {
    fun onLoginResult(performedLoginAction: Boolean)

    fun onLoginFailed() {}

    fun onLoginCancelled() {}
}
