/*
 * Stand-in for the experiment SDK's client (ExperimentClient, under the shrunk name the app
 * imports); the SDK is not served. It answers the variants that its service serves at the time asked, else
 * those of the map it is given.
 */
package j4

class k_2(private val variants: Map<String, v_2> = emptyMap(), private val served: () -> Map<String, v_2> = { emptyMap() }) {
    /** The variant of a flag, or null when it has none. */
    fun a(key: String): v_2? = served()[key] ?: variants[key]

    /** Fetches the variants for a user: this client's map is already complete, so it is ready at once. */
    fun fetch(user: m_2): java.util.concurrent.Future<k_2> = java.util.concurrent.CompletableFuture.completedFuture(this)
}
