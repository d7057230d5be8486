// Stand-in for androidx.lifecycle.ViewModelProviders of lifecycle-extensions (not served here):
// of(activity, factory) hands on to the served ViewModelProvider.
package androidx.lifecycle

import androidx.fragment.app.FragmentActivity

object ViewModelProviders {
    @JvmStatic
    fun of(activity: FragmentActivity, factory: ViewModelProvider.Factory): ViewModelProvider =
        ViewModelProvider(activity, factory)
}
