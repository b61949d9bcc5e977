package com.google.firebase.components;

import android.support.annotation.GuardedBy;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Queues events until enablePublishingAndFlushPending() enables delivery, then hands each event to
 * every handler subscribed to its type, on that handler's own executor.
 */
class EventBus implements Publisher, Subscriber {
   @GuardedBy("this")
   private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> handlerMap = new HashMap<>();
   // Events published before delivery is enabled; null once they have been flushed
   @GuardedBy("this")
   private Queue<Event<?>> pendingEvents = new ArrayDeque<>();
   private final Executor defaultExecutor;

   EventBus(Executor executor) {
      this.defaultExecutor = executor;
   }

   public void publish(Event<?> event) {
      Preconditions.checkNotNull(event);
      synchronized (this) {
         if (pendingEvents != null) {
            pendingEvents.add(event);
            return;
         }
      }
      // Handlers run outside the lock; the inner maps are concurrent, so a subscribe during
      // iteration does not break this loop.
      for (Map.Entry entry : getHandlers(event)) {
         ((Executor) entry.getValue()).execute(() -> ((EventHandler) entry.getKey()).handle(event));
      }
   }

   /**
    * Returns the live entry set, not a copy, so handlers added after this call may still be
    * reached by the loop in publish.
    */
   private synchronized Set<Map.Entry<EventHandler<Object>, Executor>> getHandlers(Event<?> event) {
      Map<EventHandler<Object>, Executor> handlers = handlerMap.get(event.getType());
      if (handlers == null) {
         return Collections.emptySet();
      }
      return handlers.entrySet();
   }

   @Override
   public synchronized <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler) {
      Preconditions.checkNotNull(type);
      Preconditions.checkNotNull(handler);
      Preconditions.checkNotNull(executor);
      // Each event type gets its own concurrent map; subscribing the same handler twice only
      // replaces its executor.
      if (!handlerMap.containsKey(type)) {
         handlerMap.put(type, new ConcurrentHashMap<>());
      }
      handlerMap.get(type).put((EventHandler<Object>) handler, executor);
   }

   // Switches to direct delivery and publishes the events queued until now
   final void enablePublishingAndFlushPending() {
      Queue<Event<?>> pending;
      synchronized (this) {
         // Swapping the queue to null under the lock means only the first call flushes; later
         // calls find null and do nothing.
         if (pendingEvents != null) {
            pending = pendingEvents;
            pendingEvents = null;
         } else {
            pending = null;
         }
      }
      if (pending != null) {
         // Runs after pendingEvents is null, so each publish here goes straight to handlers
         // instead of being queued again, in original order.
         for (Event<?> event : pending) {
            publish(event);
         }
      }
   }
}
