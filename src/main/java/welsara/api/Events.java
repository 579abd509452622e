package welsara.api;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

// The event API for other plug-ins: register a Listener to hear of the plug-in's broadcasts.
public final class Events {
   private static final Events INSTANCE = new Events();

   private final Collection<Listener> listeners = new CopyOnWriteArrayList<>();

   private Events() {
   }

   public static Events get() {
      return INSTANCE;
   }

   public void register(Listener listener) {
      if (listener == null) {
         throw new NullPointerException("listener");
      }
      this.listeners.add(listener);
   }

   public void unregister(Listener listener) {
      this.listeners.remove(listener);
   }

   // the registered listeners, as the plug-in notifies them
   public Collection<Listener> getListeners() {
      return this.listeners;
   }

   // Override the events to hear of; each is called off the main thread.
   public abstract static class Listener {
      // a broadcast (punishment notice, staff message) was sent on the given server
      public void broadcastSent(String serverName, String message) {
      }
   }
}
