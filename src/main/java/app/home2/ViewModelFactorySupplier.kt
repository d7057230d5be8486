/*
 * Chooses the ViewModelProvider.Factory for a view model lookup. It takes the owner's default
 * factory when the owner has one, and otherwise the fragment's.
 */
package app.home2

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelFactorySupplier(
    private val fragment: Fragment,
    private val ownerLazy: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // Reading ownerLazy.value resolves the owner the first time it is called.
        val owner = ownerLazy.value
        return if (owner is HasDefaultViewModelProviderFactory) {
            // If the owner's default factory is null, the fragment's factory is used instead.
            owner.defaultViewModelProviderFactory
                ?: fragment.defaultViewModelProviderFactory
        } else {
            fragment.defaultViewModelProviderFactory
        }

    }
}
