/*
 * Resolves the ViewModel factory lazily: the owner is only realised on invoke, and its default
 * factory wins over the fragment's.
 */
package app.home2

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Supplies the owner's default ViewModel factory, falling back to the
 * fragment's own.
 */
class DefaultFactoryProvider(
    private val fragment: Fragment,
    private val owner: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        val o = owner.value
        if (o is HasDefaultViewModelProviderFactory) {
            // A null default from the owner falls through to the fragment's own factory.
            o.defaultViewModelProviderFactory?.let { return it }
        }
        return fragment.defaultViewModelProviderFactory
    }
}
