/*
 * A shared callback that accepts any BaseActivity and does nothing, for calls that require a
 * function but need no reaction.
 */
package com.belsanix.ivory.view.activities

import app.base.BaseActivity
import kotlin.jvm.internal.Lambda

internal class HomeNoOpCallback : Lambda<Unit>(1), (BaseActivity<*>) -> Unit {
  override fun invoke(it: BaseActivity<*>) {
    // The emitted value is ignored.
  }

  companion object {
    public val instance: HomeNoOpCallback = HomeNoOpCallback()
  }
}
