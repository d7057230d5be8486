package app.home2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/**
 * A binding fragment that stands as a tab of the home screen, told when its tab is selected.
 */
abstract class BaseFragment<VB : ViewBinding>(
    inflateBinding: (inflater: LayoutInflater, container: ViewGroup?, attach: Boolean) -> VB
) : BaseBindingFragment<VB>(inflateBinding) {

    open fun onTabSelected() {
    }
}
