/*
 * A stateless, function-shaped factory that inflates FragmentHomeBinding from an inflater, an
 * optional parent and an attach flag.
 */
package app.home2

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.FragmentHomeBinding

object HomeBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentHomeBinding {
    override fun invoke(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        boolean: Boolean
    ): FragmentHomeBinding {
        return FragmentHomeBinding.inflate(inflater, viewGroup, boolean)
    }
}
