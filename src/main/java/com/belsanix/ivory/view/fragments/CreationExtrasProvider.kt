/*
 * Supplies ViewModel creation extras: the optional function's result when it returns non-null,
 * otherwise the host activity's default extras, which needs an attached activity.
 */
package com.belsanix.ivory.view.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
  private val function: (() -> CreationExtras?)?,
  private val fragment: Fragment
) : () -> CreationExtras {
  override fun invoke(): CreationExtras {
    if (function != null) {
      val result = function.invoke()
      if (result != null) {
        return result
      }
    }
    return fragment.requireActivity().defaultViewModelCreationExtras
  }
}
