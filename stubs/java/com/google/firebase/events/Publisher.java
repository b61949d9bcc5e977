// Stand-in for the event types of the analytics SDK's components, in the shape that
// com.google.firebase.components.EventBus calls them (the served firebase-components holds its own
// EventBus, and its Subscriber has two more methods).
package com.google.firebase.events;

public interface Publisher {
    void publish(Event<?> event);
}
