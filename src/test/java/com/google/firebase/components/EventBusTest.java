/*
 * Drives EventBus with one executor that runs tasks at once and one that only collects them,
 * checking that events are queued, delivered by type and kept in order.
 */
package com.google.firebase.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.events.Event;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * The event bus: queued until enablePublishingAndFlushPending(), then delivered by type on each
 * handler's own executor.
 */
public class EventBusTest {

    @Test
    public void eventsWaitForDeliveryThenReachTheHandlersOfTheirTypeInOrder() {
        List<String> heard = new ArrayList<>();
        List<Runnable> later = new ArrayList<>();
        Executor direct = Runnable::run;
        EventBus bus = new EventBus(direct);
        bus.subscribe(String.class, direct, event -> heard.add("now " + event.getPayload()));
        // This handler's tasks wait in later until they are run by hand, so its output lands after
        // every direct one.
        bus.subscribe(String.class, later::add, event -> heard.add("later " + event.getPayload()));
        bus.subscribe(Integer.class, direct, event -> heard.add("number " + event.getPayload()));

        bus.publish(new Event<>(String.class, "one"));
        bus.publish(new Event<>(Integer.class, 2));
        bus.publish(new Event<>(String.class, "three"));
        assertTrue(heard.isEmpty());

        // The flush delivers the three queued events in publish order, and the collecting executor
        // receives two tasks, one for each String event.
        bus.enablePublishingAndFlushPending();
        assertEquals(List.of("now one", "number 2", "now three"), heard);
        assertEquals(2, later.size());
        later.forEach(Runnable::run);

        bus.publish(new Event<>(Integer.class, 4));
        // No handler is subscribed to Long, so 5 reaches nobody. Delivery is already on, so 4
        // arrives at once, and the second flush finds no queue and does nothing.
        bus.publish(new Event<>(Long.class, 5L));
        bus.enablePublishingAndFlushPending();
        assertEquals(List.of("now one", "number 2", "now three", "later one", "later three", "number 4"), heard);
    }
}
