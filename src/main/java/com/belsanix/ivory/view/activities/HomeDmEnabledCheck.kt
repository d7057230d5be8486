/*
 * Reads isDmEnabled from RemoteConfig's DM config; a null flag gives false because only an
 * explicit true passes the comparison.
 */
package com.belsanix.ivory.view.activities

import kotlin.jvm.internal.Lambda
import app.util.RemoteConfig

internal class HomeDmEnabledCheck : Lambda<Boolean>(0), () -> Boolean {
  override fun invoke(): Boolean = RemoteConfig.getDmConfig().isDmEnabled == true

  companion object {
    public val instance: HomeDmEnabledCheck = HomeDmEnabledCheck()
  }
}
