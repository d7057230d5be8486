package app.network

/** The backend client: the client credentials that the sign-in requests send. */
object ApiClient2 {
    private var clientId = ""
    private var clientSecret = ""

    fun getClientId(): String = clientId

    fun getClientSecret(): String = clientSecret
}
