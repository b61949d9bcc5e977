// Stand-in for the event types of the analytics SDK's components, in the shape that
// com.google.firebase.components.EventBus calls them (the served firebase-components holds its own
// EventBus, and its Subscriber has two more methods).
package com.google.firebase.events;

public class Event<T> {

    private final Class<T> type;
    private final T payload;

    public Event(Class<T> type, T payload) {
        this.type = type;
        this.payload = payload;
    }

    /** The event's type, which picks its handlers. */
    public Class<T> getType() {
        return type;
    }

    public T getPayload() {
        return payload;
    }
}
