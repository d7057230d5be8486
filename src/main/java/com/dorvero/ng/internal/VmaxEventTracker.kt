/*
 * Gives named lifecycle callbacks for an ad's tracking beacons, each forwarding to
 * VmaxEventMeta.fireEvent. Every method returns without effect when no VmaxEventMeta was supplied.
 * onClick, onComplete and onImpression fire the fixed names click, complete and impression; every
 * other method fires whatever event name the caller passes, so the method name does not choose the
 * event.
 */
package com.dorvero.ng.internal

class VmaxEventTracker(private val eventMeta: VmaxEventMeta?)
{

    fun logCustomEvent(eventName: String?)
    {
        if (null == eventMeta) return
        // A null eventName fails the !! with a NullPointerException, as in every method here that
        // takes a name.
        eventMeta.fireEvent(eventName!!)
    }

    fun onClick()
    {
        if (null == eventMeta) return
        eventMeta.fireEvent("click")
    }

    fun onClose(eventName: String?)
    {
        if (null == eventMeta) return
        eventMeta.fireEvent(eventName!!)
    }

    fun onComplete()
    {
        if (null == eventMeta) return
        eventMeta.fireEvent("complete")
    }

    fun onError(eventName: String?, macroName: String? = null, macroValue: String? = null)
    {
        if (null == eventMeta) return
        // Only onError passes a macro name and value, letting fireEvent fill one placeholder in
        // each beacon URL before it is hit.
        eventMeta.fireEvent(eventName!!, macroName, macroValue)
    }

    fun onExitFullscreen(eventName: String?)
    {
        if (null == eventMeta) return
        eventMeta.fireEvent(eventName!!)
    }

    fun onFirstQuartile(eventName: String?)
    {
        if (null == eventMeta) return
        eventMeta.fireEvent(eventName!!)
    }

    fun onFullscreen(eventName: String?)
    {
        if (null == eventMeta) return
        eventMeta.fireEvent(eventName!!)
    }

    fun onImpression()
    {
        if (null == eventMeta) return
        eventMeta.fireEvent("impression")
    }

    fun onMidpoint(eventName: String?)
    {
        if (null == eventMeta) return
        eventMeta.fireEvent(eventName!!)
    }

    fun onMute(eventName: String?)
    {
        if (null == eventMeta) return
        eventMeta.fireEvent(eventName!!)
    }

    fun onPause(eventName: String?)
    {
        if (null == eventMeta) return
        eventMeta.fireEvent(eventName!!)
    }

    fun onResume(eventName: String?)
    {
        if (null == eventMeta) return
        eventMeta.fireEvent(eventName!!)
    }

    fun onSkip(eventName: String?)
    {
        if (null == eventMeta) return
        eventMeta.fireEvent(eventName!!)
    }

    fun onStart(eventName: String?)
    {
        if (null == eventMeta) return
        eventMeta.fireEvent(eventName!!)
    }

    fun onThirdQuartile(eventName: String?)
    {
        if (null == eventMeta) return
        eventMeta.fireEvent(eventName!!)
    }

    fun onUnmute(eventName: String?)
    {
        if (null == eventMeta) return
        eventMeta.fireEvent(eventName!!)
    }

    fun stop(eventName: String?)
    {
        if (null == eventMeta) return
        // stop fires the caller's event name like the other pass-through methods and changes no
        // state here.
        eventMeta.fireEvent(eventName!!)
    }

}
