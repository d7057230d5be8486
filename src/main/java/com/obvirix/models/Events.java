/*
 * Collects event maps drawn from UaEvent objects into a batch that is ready to send once it holds
 * ten or more.
 */
package com.obvirix.models;

import java.util.ArrayList;
import java.util.HashMap;

public class Events {
    public ArrayList<HashMap> events;


    public Events(ArrayList<HashMap> events) {
        this.events = events;
    }
    /**
     * The new list shares the same map objects as the source.
     */
    public static Events clone(Events events){
        Events event = new Events();
        event.events.addAll(events.events);
        return event;
    }
    public Events() {
        this.events = new ArrayList<>();
    }

    public synchronized void add(UaEvent event) {
        events.add(event.getMap());
    }

    public synchronized void clear() {
        events.clear();
    }

    public boolean canSend() {
        return events != null && events.size() >= 10;
    }
}
