/*
 * Forwards every call to the wrapped producer, with no caching of the owner.
 */
package app.home2

import androidx.lifecycle.ViewModelStoreOwner

// Property delegate ownerProducer lambda
class ViewModelStoreOwnerProvider(
    private val producer: Function0<ViewModelStoreOwner>
) : Function0<ViewModelStoreOwner> {
    public override fun invoke(): ViewModelStoreOwner = producer.invoke()
}
