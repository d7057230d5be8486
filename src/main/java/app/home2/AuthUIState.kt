package app.home2

/**
 * The state of one request as a screen observes it: still loading, or done with its data or
 * its error message.
 */
data class AuthUIState<T>(
    val isLoading: Boolean = false,
    val data: T? = null,
    val error: String? = null
)
