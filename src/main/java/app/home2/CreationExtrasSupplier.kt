/*
 * Supplies the CreationExtras for a view model lookup, preferring the given producer and otherwise
 * using the owner's defaults.
 */
package app.home2

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasSupplier(
    private val producer: Function0<CreationExtras>?,
    private val ownerLazy: Lazy<ViewModelStoreOwner>
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // A null producer, or a null result from it, falls through to the owner.
        producer?.invoke()?.let { return@invoke it }
        val owner = ownerLazy.value
        // An owner without a default factory gets CreationExtras.Empty.
        return if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
    }
}
