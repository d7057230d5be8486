package app.home2

import androidx.fragment.app.v0_2
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import n1.CreationExtras

class CreationExtrasSupplier(
    private val producer: Function0<CreationExtras>?,
    private val ownerLazy: Lazy<ViewModelStoreOwner>
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // A non-null result from the producer wins; a null producer or null result falls back to
        // the owner.
        producer?.invoke()?.let { return@invoke it }
        val owner = v0_2.a(ownerLazy)
        // Owners without a default factory give CreationExtras.Empty.
        return if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
    }
}
