package com.belsanix.ivory.view.fragments

import rb.j_2

object SlowModeEnabledQuery : () -> Boolean {
  /**
   * Evaluated on every call with nothing cached here, so the result can differ between calls.
   */
  override fun invoke(): Boolean {
    val chatRemoteConfig = "chat_slow_mode_enabled"
    return j_2.m().k(chatRemoteConfig)
  }
}
