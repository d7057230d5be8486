package com.belsanix.ivory.view.activities

import android.view.View
import com.belsanix.ivory.databinding.ActivityClipEditBinding

/**
 * Function object that binds an existing view, usable wherever a (View) -> ActivityClipEditBinding
 * lambda is expected.
 */
internal object EditBindingFactory : (View) -> ActivityClipEditBinding {
    override fun invoke(view: View): ActivityClipEditBinding = ActivityClipEditBinding.bind(view)
}
