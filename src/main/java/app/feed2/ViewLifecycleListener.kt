/*
 * Declares start and stop view callbacks for subclasses, each taking a Boolean flag.
 */
package app.feed2

abstract class ViewLifecycleListener() {
    abstract fun onStartView(fromViewLifeCycle: Boolean)
    abstract fun onStopView(fromViewLifeCycle: Boolean)
}
