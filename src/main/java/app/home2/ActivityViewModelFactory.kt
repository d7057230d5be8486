/*
 * Looks up the hosting activity's default factory on each call rather than capturing it once.
 */
package app.home2

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * Supplies the activity's default ViewModelProvider.Factory.
 */
class ActivityViewModelFactory(private val fragment: Fragment) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        // requireActivity throws when the fragment has no activity.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
