package com.belsanix.ivory.view.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * Supplies view model creation extras. It uses the optional provider's result and falls back to
 * the activity's defaults when the provider is null or returns null. For example, a provider that
 * returns null still yields defaultViewModelCreationExtras.
 */
class ProfileCreationExtrasProvider(
    private val extrasProvider: Function0<CreationExtras?>?,
    private val activity: ComponentActivity
) : Lambda<CreationExtras>(0), Function0<CreationExtras> {

    override fun invoke(): CreationExtras {
        val explicit = extrasProvider?.invoke()
        return explicit ?: activity.defaultViewModelCreationExtras
    }
}
