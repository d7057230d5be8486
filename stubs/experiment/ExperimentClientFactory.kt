/*
 * Stand-in for the experiment SDK's client factory (the SDK and its server are not served): the
 * client it makes answers each flag with the variant that the service's stand-in (backend.ServedConfig)
 * serves, else the one of the defaults it was configured with.
 */
package experiment

import android.app.Application
import j4.k_2
import j4.v_2

object ExperimentClientFactory {
    @JvmStatic
    fun create(application: Application, apiKey: String, config: ExperimentConfig): k_2 = k_2(config.defaults) { backend.ServedConfig.experiments().mapValues { v_2(it.value) } }
}
