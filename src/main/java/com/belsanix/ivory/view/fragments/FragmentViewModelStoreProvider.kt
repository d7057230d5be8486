/*
 * Returns the ViewModel store of the lazily supplied owner; reading the lazy's value initializes
 * it on the first call.
 */
package com.belsanix.ivory.view.fragments

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class FragmentViewModelStoreProvider(
  private val viewModelByParentActivity: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
  override fun invoke(): ViewModelStore {
    return viewModelByParentActivity.value.viewModelStore
  }
}
