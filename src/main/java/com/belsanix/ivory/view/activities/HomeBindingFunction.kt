/*
 * Turns an inflated root View into a HomeBinding through HomeBinding.bind, shared as one reusable
 * function instance.
 */
package com.belsanix.ivory.view.activities

import android.view.View
import app.binding.HomeBinding

internal class HomeBindingFunction : (View) -> HomeBinding {
  override fun invoke(view: View): HomeBinding = HomeBinding.bind(view)
  companion object {
    public val bindingFunction: HomeBindingFunction = HomeBindingFunction()
  }
}
