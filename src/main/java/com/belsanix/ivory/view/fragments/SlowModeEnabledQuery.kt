/*
 * Reads the boolean remote config key chat_slow_mode_enabled from the shared Firebase Remote
 * Config instance on each call.
 */
package com.belsanix.ivory.view.fragments

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

object SlowModeEnabledQuery : () -> Boolean {
  override fun invoke(): Boolean {
    val chatRemoteConfig = "chat_slow_mode_enabled"
    return FirebaseRemoteConfig.getInstance().getBoolean(chatRemoteConfig)
  }
}
