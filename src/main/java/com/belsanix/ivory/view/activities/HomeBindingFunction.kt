package com.belsanix.ivory.view.activities

import android.view.View
import app.binding.HomeBinding
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Wraps HomeBinding.bind for an already inflated view, and one shared instance serves every
 * caller.
 */
internal class HomeBindingFunction : FunctionReferenceImpl(1,HomeBinding::class.java,"bind","bind(Landroid/view/View;)Lcom/belsanix/ivory/databinding/ActivityHomeBinding;",0), (View) -> HomeBinding {
  override fun invoke(view: View): HomeBinding = HomeBinding.bind(view)
  companion object {
    public val bindingFunction: HomeBindingFunction = HomeBindingFunction()
  }
}
