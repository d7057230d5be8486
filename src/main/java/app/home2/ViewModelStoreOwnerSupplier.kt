/*
 * Calls the producer and casts its result to ViewModelStoreOwner; any other type throws
 * ClassCastException.
 */
package app.home2

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerSupplier(private val producer: Function0<*>) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return producer() as ViewModelStoreOwner
    }
}
