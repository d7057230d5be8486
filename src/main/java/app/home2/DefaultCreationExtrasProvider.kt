/*
 * Picks the extras used to create a view model. A non-null result from the caller's producer wins,
 * then the owner's default extras, and finally empty extras.
 */
package app.home2

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

// Property delegate extrasProducer lambda
class DefaultCreationExtrasProvider(
    private val extrasProducer: Function0<CreationExtras>?,
    private val ownerLazy: Lazy<ViewModelStoreOwner>
) : Function0<CreationExtras> {
    public override fun invoke(): CreationExtras {
        val extras = extrasProducer?.invoke()
        // The owner lazy is resolved only when the producer is absent or returns null.
        if (extras != null) return extras

        val owner = ownerLazy.value
        val hasDefault = owner as? HasDefaultViewModelProviderFactory
        return if (hasDefault != null) hasDefault.defaultViewModelCreationExtras else CreationExtras.Empty
    }
}
