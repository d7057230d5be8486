/*
 * Stand-in for the spotlight library's target and its builder (the library is not served): the
 * anchor view, the lit shape and the view laid over the screen.
 */
package com.takusemba.spotlight

import android.view.View
import com.takusemba.spotlight.shape.RoundedRectangle

class Target(val anchor: View?, val shape: RoundedRectangle?, val overlay: View?) {

    class Builder {
        private var anchor: View? = null
        private var shape: RoundedRectangle? = null
        private var overlay: View? = null

        fun setAnchor(anchor: View) = apply { this.anchor = anchor }

        fun setShape(shape: RoundedRectangle) = apply { this.shape = shape }

        fun setOverlay(overlay: View) = apply { this.overlay = overlay }

        fun build() = Target(anchor, shape, overlay)
    }
}
