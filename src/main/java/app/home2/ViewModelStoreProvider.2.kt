package app.home2

import androidx.fragment.app.v0_2
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

// Property delegate storeProducer lambda
class ViewModelStoreProvider(
    private val ownerLazy: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelStore> {
    public override fun invoke(): ViewModelStore {
        val owner = v0_2.a(ownerLazy)
        // The store comes from the resolved owner, so view models share that owner's lifetime.
        return owner.viewModelStore
    }
}
