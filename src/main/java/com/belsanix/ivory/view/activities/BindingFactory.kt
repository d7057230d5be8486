/*
 * Turns a root view into an ActivityPlayerBinding by delegating every call to
 * ActivityPlayerBinding.bind.
 */
package com.belsanix.ivory.view.activities

import android.view.View
import com.belsanix.ivory.databinding.ActivityPlayerBinding

internal object BindingFactory : (View) -> ActivityPlayerBinding by ActivityPlayerBinding::bind
