// Stand-in for the event types of the analytics SDK's components, in the shape that
// com.google.firebase.components.zzf calls them (the served firebase-components has another).
package com.google.firebase.events;

public interface EventHandler<T> {
    void handle(Event<T> event);
}
