package app.home2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/**
 * The base binding fragment as the screens of app.home2 reach it: the binding under `binding`,
 * the login hook under onLoginStateChanged.
 */
abstract class BaseBindingFragment<VB : ViewBinding>(
    inflateBinding: (inflater: LayoutInflater, container: ViewGroup?, attach: Boolean) -> VB
) : app.base.BaseBindingFragment<VB>(inflateBinding) {

    /**
     * Throws outside the span from onCreateView to onDestroyView.
     */
    val binding: VB get() = requireBinding

    open fun onLoginStateChanged(isLoggedIn: Boolean) {
    }

    override fun onLoginChanged(isLoggedIn: Boolean) = onLoginStateChanged(isLoggedIn)
}
