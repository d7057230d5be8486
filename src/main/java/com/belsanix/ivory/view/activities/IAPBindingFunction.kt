package com.belsanix.ivory.view.activities

import android.view.View
import app.binding.IapBinding
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Wraps IapBinding.bind for an inflated view, and one shared instance serves every caller.
 */
internal class IAPBindingFunction : FunctionReferenceImpl(1,IapBinding::class.java,"bind","bind(Landroid/view/View;)Lcom/belsanix/ivory/databinding/ActivityIapBinding;",0), (View) -> IapBinding {
  override fun invoke(view: View): IapBinding = IapBinding.bind(view)
  companion object {
    public val bindingFunction: IAPBindingFunction = IAPBindingFunction()
  }
}
