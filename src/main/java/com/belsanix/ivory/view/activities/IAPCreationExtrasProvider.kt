/*
 * Supplies the CreationExtras that a lazy view model lookup passes along when it creates a view
 * model for an activity.
 */
package com.belsanix.ivory.view.activities

import androidx.activity.ComponentActivity
import kotlin.jvm.internal.Lambda

internal class IAPCreationExtrasProvider(
  private val extrasProducer: (() -> androidx.lifecycle.viewmodel.CreationExtras)?,
  private val activity: ComponentActivity,
) : Lambda<androidx.lifecycle.viewmodel.CreationExtras>(0), () -> androidx.lifecycle.viewmodel.CreationExtras {
  /**
   * With a null producer the activity's default creation extras are returned; IAPActivity passes
   * null, so it always gets those defaults.
   */
  override fun invoke(): androidx.lifecycle.viewmodel.CreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
