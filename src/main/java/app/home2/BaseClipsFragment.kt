package app.home2

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.base.BaseActivity

/**
 * The base of the clip players (the clips tab and a profile's clip player): tells them when they
 * go out of sight or come back, and hands them the host's hardware keys.
 */
abstract class BaseClipsFragment<VB : ViewBinding>(
    inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB
) : BaseFragment<VB>(inflate) {

    /** The player went out of sight (hidden by its host); playback should pause. */
    open fun onHidden() {
    }

    /** The player came back into sight. */
    open fun onBecameVisible() {
    }

    open fun onKeyDown(keyCode: Int, event: KeyEvent?) {
    }

    fun getBaseActivity(): BaseActivity<*>? = hostActivity

    fun isViewCreated(): Boolean = viewCreated && isBindingAvailable()

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) onHidden() else onBecameVisible()
    }

    override fun onHardwareKey(keyCode: Int, event: KeyEvent?) {
        onKeyDown(keyCode, event)
    }
}
