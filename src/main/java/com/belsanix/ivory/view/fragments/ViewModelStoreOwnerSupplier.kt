/*
 * Delegates each call to the wrapped factory and returns whatever owner it produces at that
 * moment.
 */
package com.belsanix.ivory.view.fragments

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerSupplier(
  private val vmFactory: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
  override fun invoke(): ViewModelStoreOwner {
    return vmFactory.invoke()
  }
}
