/*
 * Turns an inflated root View into an IapBinding through IapBinding.bind, shared as one reusable
 * function instance.
 */
package com.belsanix.ivory.view.activities

import android.view.View
import app.binding.IapBinding

internal class IAPBindingFunction : (View) -> IapBinding {
  override fun invoke(view: View): IapBinding = IapBinding.bind(view)
  companion object {
    public val bindingFunction: IAPBindingFunction = IAPBindingFunction()
  }
}
