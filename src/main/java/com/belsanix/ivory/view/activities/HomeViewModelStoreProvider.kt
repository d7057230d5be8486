/*
 * Returns the activity's own ViewModelStore, so view models obtained through it are kept for as
 * long as that store exists.
 */
package com.belsanix.ivory.view.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.internal.Lambda

internal class HomeViewModelStoreProvider(
  private val activity: ComponentActivity,
) : Lambda<ViewModelStore>(0), () -> ViewModelStore {
  override fun invoke(): ViewModelStore = activity.viewModelStore
}
