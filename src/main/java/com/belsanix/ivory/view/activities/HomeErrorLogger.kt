/*
 * A shared Throwable callback that reads the error's localized message and returns Unit, so the
 * error is neither rethrown nor passed on.
 */
package com.belsanix.ivory.view.activities

import kotlin.jvm.internal.Lambda

internal class HomeErrorLogger : Lambda<Unit>(1), (Throwable) -> Unit {
  override fun invoke(error: Throwable) {
    error.localizedMessage
  }

  companion object {
    public val instance: HomeErrorLogger = HomeErrorLogger()
  }
}
