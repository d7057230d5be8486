/*
 * Chooses the view model factory: the owner's default factory when the owner provides defaults,
 * otherwise the fragment's own default factory.
 */
package app.home2

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

// Property delegate factoryProducer lambda
class DefaultViewModelFactoryProvider(
    private val fragment: Fragment,
    private val ownerLazy: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelProvider.Factory> {
    public override fun invoke(): ViewModelProvider.Factory {
        // Reading value runs the owner producer the first time this is called.
        val owner = ownerLazy.value
        val hasDefault = owner as? HasDefaultViewModelProviderFactory
        return if (hasDefault != null) {
            // The elvis operator also covers an owner that returns a null factory, so a factory is
            // always returned.
            hasDefault.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
        } else {
            fragment.defaultViewModelProviderFactory
        }
    }
}
