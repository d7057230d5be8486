package app.home2

import androidx.fragment.app.Fragment

// Property delegate ownerProducer lambda for view model retrieval
class FragmentOwnerProvider(
    private val fragment: Fragment
) : Function0<Fragment> {
    /**
     * Returns the fragment given at construction on every call.
     */
    public override fun invoke(): Fragment = fragment
}
