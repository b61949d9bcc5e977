// Stand-in for the event types of the analytics SDK's components, in the shape that
// com.google.firebase.components.zzf calls them (the served firebase-components has another).
package com.google.firebase.events;

public class Event<T> {

    private final Class<T> type;
    private final T payload;

    public Event(Class<T> type, T payload) {
        this.type = type;
        this.payload = payload;
    }

    /** The event's type, which picks its handlers. */
    public Class<T> a() {
        return type;
    }

    /** The payload. */
    public T b() {
        return payload;
    }
}
