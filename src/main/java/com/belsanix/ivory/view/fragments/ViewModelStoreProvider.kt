/*
 * Returns the host activity's ViewModel store rather than the fragment's own, so the fragment must
 * be attached when invoked.
 */
package com.belsanix.ivory.view.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(
  private val fragment: Fragment
) : () -> ViewModelStore {
  override fun invoke(): ViewModelStore {
    return fragment.requireActivity().viewModelStore
  }
}
