package app.listeners

/** The outcome of a login attempt, as the login sheet reports it to its host. */
interface AuthListener {
    fun onLoginPerformed(performedLoginAction: Boolean)

    fun onLoginCancelled()

    fun onErrorMessage(message: String)
}
