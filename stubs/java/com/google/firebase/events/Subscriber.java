// Stand-in for the event types of the analytics SDK's components, in the shape that
// com.google.firebase.components.EventBus calls them (the served firebase-components holds its own
// EventBus, and its Subscriber has two more methods).
package com.google.firebase.events;

import java.util.concurrent.Executor;

public interface Subscriber {
    <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler);
}
