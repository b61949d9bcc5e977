// Stand-in for the event types of the analytics SDK's components, in the shape that
// com.google.firebase.components.zzf calls them (the served firebase-components has another).
package com.google.firebase.events;

import java.util.concurrent.Executor;

public interface Subscriber {
    <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler);
}
