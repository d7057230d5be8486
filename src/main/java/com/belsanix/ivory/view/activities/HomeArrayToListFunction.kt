/*
 * Wraps an array as a List backed by that array, rather than a copy, offered as one shared
 * single-argument function.
 */
package com.belsanix.ivory.view.activities

import kotlin.jvm.internal.Lambda

internal class HomeArrayToListFunction : Lambda<List<Any?>>(1), (Array<Any?>) -> List<Any?> {
  override fun invoke(it: Array<Any?>): List<Any?> = it.asList()

  companion object {
    public val instance: HomeArrayToListFunction = HomeArrayToListFunction()
  }
}
