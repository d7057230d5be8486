package app.home2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/**
 * The base binding fragment as the screens of app.home2 reach it: the login hook under
 * onLoginStateChanged.
 */
abstract class BaseBindingFragment<VB : ViewBinding>(
    inflateBinding: (inflater: LayoutInflater, container: ViewGroup?, attach: Boolean) -> VB
) : app.base.BaseBindingFragment<VB>(inflateBinding) {

    open fun onLoginStateChanged(isLoggedIn: Boolean) {
    }

    override fun onLoginChanged(isLoggedIn: Boolean) = onLoginStateChanged(isLoggedIn)
}
