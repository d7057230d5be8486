package app.home2

import androidx.lifecycle.ViewModelStoreOwner

/**
 * Supplies the store owner returned by [producer].
 */
class StoreOwnerProducer(private val producer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        // Calls producer on every invocation; the result isn't cached here.
        return producer()
    }
}
