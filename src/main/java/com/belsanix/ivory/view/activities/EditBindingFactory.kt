package com.belsanix.ivory.view.activities

import android.view.View
import app.binding.ClipEditBinding

/**
 * Function object that binds an existing view, usable wherever a (View) -> ClipEditBinding
 * lambda is expected.
 */
internal object EditBindingFactory : (View) -> ClipEditBinding {
    override fun invoke(view: View): ClipEditBinding = ClipEditBinding.bind(view)
}
