/*
 * Wraps a Kotlin function as a LiveData Observer, and each onChanged hands the value to that
 * function.
 */
package app.home2

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// FunctionAdapter: Kotlin lambda bridged to LiveData Observer SAM interface
class LiveDataObserverAdapter(
    private val function: Function1<Any?, Unit>
) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    /**
     * Equality and hash follow the wrapped function, so two adapters around the same lambda
     * compare as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*> || other !is FunctionAdapter) return false
        return functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
