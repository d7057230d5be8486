/*
 * Stand-in for the spotlight library's target and its builder (the library is not served),
 * under the shrunk names the app imports: the anchor view, the lit shape and the view laid over
 * the screen.
 */
package lm

import android.view.View
import nm.b_2

class e_2(val anchor: View?, val shape: b_2?, val overlay: View?) {

    class a_2 {
        private var anchor: View? = null
        private var shape: b_2? = null
        private var overlay: View? = null

        fun d(anchor: View) = apply { this.anchor = anchor }

        fun f(shape: b_2) = apply { this.shape = shape }

        fun e(overlay: View) = apply { this.overlay = overlay }

        fun a() = e_2(anchor, shape, overlay)
    }
}
