/*
 * Adapts a plain function to a LiveData Observer, passing each emitted value straight to that
 * function.
 */
package com.belsanix.ivory.view.activities

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class HomeObserverWrapper(
  private val function: Function1<Any?, Unit>,
) : Observer<Any?>, FunctionAdapter {
  override fun getFunctionDelegate(): Function<*> = function

  override fun onChanged(value: Any?) {
    function.invoke(value)
  }

  /**
   * Equality depends on the wrapped function, so two separate wrappers around one function count
   * as the same observer.
   */
  public override fun equals(other: Any?): Boolean {
    return if (other is Observer<*> && other is FunctionAdapter) {
      getFunctionDelegate() == other.getFunctionDelegate()
    } else {
      false
    }
  }

  /**
   * Hashes the wrapped function, which keeps hashing consistent with equals.
   */
  public override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
