/*
 * Stand-in for the experiment SDK's client factory (the SDK and its server are not served): the
 * client it makes answers each flag with the variant that the service's stand-in (backend.ServedConfig)
 * serves, else the one of the defaults it was configured with.
 */
package experiment

import android.app.Application
import com.amplitude.experiment.ExperimentClient
import com.amplitude.experiment.Variant

object ExperimentClientFactory {
    @JvmStatic
    fun create(application: Application, apiKey: String, config: ExperimentConfig): ExperimentClient = ExperimentClient(config.defaults) { backend.ServedConfig.experiments().mapValues { Variant(it.value) } }
}
