/* Stand-in for the experiment SDK's client settings (the SDK is not served). */
package experiment

import com.amplitude.experiment.Variant

class ExperimentConfig private constructor(
    val debug: Boolean,
    val defaults: Map<String, Variant>,
    val autoRefresh: Boolean,
) {
    class Builder {
        private var debug = false
        private var defaults: Map<String, Variant> = emptyMap()
        private var autoRefresh = false

        fun setDebug(debug: Boolean) = apply { this.debug = debug }

        fun setDefaults(defaults: Map<String, Variant>) = apply { this.defaults = defaults }

        fun setAutoRefresh(autoRefresh: Boolean) = apply { this.autoRefresh = autoRefresh }

        fun build() = ExperimentConfig(debug, defaults, autoRefresh)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
