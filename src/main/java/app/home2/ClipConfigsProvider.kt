/*
 * Exposes the remote clip configuration as a no-argument function, reading
 * RemoteConfig.clipConfigs on every invoke.
 */
package app.home2

import app.util.RemoteConfig
import com.belsanix.ivory.core.model.data.clips.ClipConfigs

// Supplies the clip configuration
object ClipConfigsProvider : Function0<ClipConfigs> {
    public override fun invoke(): ClipConfigs = RemoteConfig.clipConfigs
}
