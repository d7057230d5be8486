/*
 * Each call fetches the RemoteConfig instance through RemoteConfig.getInstance, exposed as one
 * shared zero-argument function for lazy lookups.
 */
package com.belsanix.ivory.view.activities

import app.util.RemoteConfig
import kotlin.jvm.internal.Lambda

internal class HomeDefaultInstanceProvider : Lambda<RemoteConfig>(0), () -> RemoteConfig {
  override fun invoke(): RemoteConfig = RemoteConfig.getInstance()

  companion object {
    public val instance: HomeDefaultInstanceProvider = HomeDefaultInstanceProvider()
  }
}
