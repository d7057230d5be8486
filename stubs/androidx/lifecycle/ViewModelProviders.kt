// Stand-in for androidx.lifecycle.ViewModelProviders of the lifecycle-extensions artifact, which is not
// served: of(owner, factory) hands on to the served ViewModelProvider, as the deprecated class did.
package androidx.lifecycle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

object ViewModelProviders {
    @JvmStatic
    fun of(activity: FragmentActivity, factory: ViewModelProvider.Factory?): ViewModelProvider =
        ViewModelProvider(activity, factory ?: activity.defaultViewModelProviderFactory)

    @JvmStatic
    fun of(fragment: Fragment, factory: ViewModelProvider.Factory?): ViewModelProvider =
        ViewModelProvider(fragment, factory ?: fragment.defaultViewModelProviderFactory)
}
