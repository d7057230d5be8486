/*
 * Stand-in for the experiment SDK's ExperimentClient; the SDK is not served. It answers the
 * variants that its service serves at the time asked, else those of the map it is given.
 */
package com.amplitude.experiment

class ExperimentClient(private val variants: Map<String, Variant> = emptyMap(), private val served: () -> Map<String, Variant> = { emptyMap() }) {
    /** The variant of a flag, or null when it has none. */
    fun variant(key: String): Variant? = served()[key] ?: variants[key]

    /** Fetches the variants for a user: this client's map is already complete, so it is ready at once. */
    fun fetch(user: ExperimentUser): java.util.concurrent.Future<ExperimentClient> = java.util.concurrent.CompletableFuture.completedFuture(this)
}
