/*
 * Wraps a java.util.ArrayList of PendingEvent; the reference is fixed but the list's contents can
 * change.
 */
package com.belsanix.ivory.core.model.data.arena

import java.util.ArrayList

class PendingEventList(
    val events: ArrayList<PendingEvent>
) {

}
