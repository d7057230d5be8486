package app.home2

import androidx.fragment.app.Fragment

/**
 * Supplies the fragment itself as the store owner.
 */
class OwnerFragmentProducer(private val fragment: Fragment) : () -> Fragment {
    /**
     * Returns the same fragment on every call; nothing new is created.
     */
    override fun invoke(): Fragment {
        return fragment
    }
}
