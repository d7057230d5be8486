/*
 * Returns the activity's default ViewModel factory, read when invoked rather than when the getter
 * is built.
 */
package com.belsanix.ivory.view.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class ViewModelProviderFactoryGetter(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke() = activity.defaultViewModelProviderFactory
}
