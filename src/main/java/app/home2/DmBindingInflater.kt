/*
 * Exposes the generated binding's inflate as a function object, so it can be passed wherever a
 * three-argument binding inflater is expected.
 */
package app.home2

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.DmChatBinding

/**
 * Inflates the DM screen's view binding.
 */
object DmBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> DmChatBinding {
    fun inflate(inflater: LayoutInflater, container: ViewGroup?, attach: Boolean): DmChatBinding =
        DmChatBinding.inflate(inflater, container, attach)

    override fun invoke(inflater: LayoutInflater, container: ViewGroup?, attach: Boolean): DmChatBinding =
        inflate(inflater, container, attach)
}
