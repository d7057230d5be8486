/*
 * Returns the activity's ViewModelStore, read each time the getter is invoked.
 */
package com.belsanix.ivory.view.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreGetterC(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke() = activity.viewModelStore
}
