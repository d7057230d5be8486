/*
 * Keeps a map from event name to the beacon URLs registered for it and hits those URLs through
 * NetworkUtil.hitUrl when the event fires. All three addEvent overloads append to any existing
 * list, so registering a URL twice makes it fire twice. fireEvent can substitute one macro in each
 * URL before hitting it.
 */
package com.dorvero.ng.internal

import com.dorvero.ng.utilities.NetworkUtil
import com.dorvero.ng.utilities.VmaxLogger

class VmaxEventMeta
{

    // eventMap is public and nullable: fireEvent returns quietly if it is set to null, while every
    // addEvent overload dereferences it with !! and throws.
    var eventMap: MutableMap<String, ArrayList<String>>? = HashMap()

    fun addEvent(vmaxEvent: VmaxEvent?)
    {
        if (null == vmaxEvent)
        {
            return
        }
        var beacons: ArrayList<String>? = null
        beacons = if (eventMap!!.containsKey(vmaxEvent.name))
        {
            eventMap!![vmaxEvent.name]
        } else
        {
            ArrayList<String>()
        }

        beacons!!.addAll(vmaxEvent.urls)
        eventMap!!.put(vmaxEvent.name, beacons)
    }

    fun fireEvent(eventName: String, macroName: String? = null, macroValue: String? = null)
    {
        if (null == eventMap)
            return

        if (!eventMap!!.containsKey(eventName))
            return

        val beacons: ArrayList<String> = eventMap!![eventName] ?: return

        if (beacons.isEmpty())
            return

        VmaxLogger.showDebugLog("VmaxEventMeta :: firing beacons for event : $eventName")
        for (beacon: String in beacons)
        {
            var finalBeacon: String = beacon
            //replace macro with valid value
            if (null != macroName && finalBeacon.contains(macroName))
            {
                if (null != macroValue)
                {
                    finalBeacon = finalBeacon.replace(macroName, macroValue)
                }
            }
            VmaxLogger.showDebugLog("Url $finalBeacon")
            NetworkUtil.hitUrl(finalBeacon)
        }
    }

    fun addEvent(eventName: String, url: String)
    {
        var endPoints: ArrayList<String>? = null
        endPoints = if (eventMap!!.containsKey(eventName))
        {
            eventMap!![eventName]
        } else
        {
            ArrayList<String>()
        }
        endPoints!!.add(url)
        eventMap!!.put(eventName, endPoints)
    }

    fun addEvent(eventName: String, urls: List<String>?)
    {
        var endPoints: ArrayList<String>? = null
        endPoints = if (eventMap!!.containsKey(eventName))
        {
            eventMap!![eventName]
        } else
        {
            ArrayList<String>()
        }
        endPoints!!.addAll(urls!!)
        eventMap!!.put(eventName, endPoints)
    }

}
