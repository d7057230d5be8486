/*
 * Adapts FeedBinding.inflate into a three-argument function so it can be passed wherever a binding
 * factory is expected. invoke forwards the inflater, the nullable container and the attach flag
 * unchanged.
 */
package app.home2

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.FeedBinding

// Function reference to FeedBinding.inflate, used to create the fragment's view binding
object FragmentClipsInflater : Function3<LayoutInflater, ViewGroup?, Boolean, FeedBinding> {
    fun inflate(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): FeedBinding {
        return FeedBinding.inflate(inflater, container, attachToParent)
    }

    public override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): FeedBinding {
        return inflate(p1, p2, p3)
    }
}
