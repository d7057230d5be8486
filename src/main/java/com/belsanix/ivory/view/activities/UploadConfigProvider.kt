/*
 * Supplies the clip upload config from remote config, or the default when it is unset.
 */
package com.belsanix.ivory.view.activities

import app.util.RemoteConfig
import com.belsanix.ivory.core.model.data.clips.ClipUploadConfig

internal object UploadConfigProvider : () -> ClipUploadConfig {
    override fun invoke(): ClipUploadConfig = RemoteConfig.clipUploadConfig ?: ClipUploadConfig.defaultConfig
}
