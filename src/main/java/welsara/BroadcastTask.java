/*
 * Runnable that tells each listener in a collection that a server sent a broadcast message. Each
 * listener failure goes, together with the source context, to the shared error handler, so one
 * failing listener does not stop the others.
 */
package welsara;

import java.util.Collection;
import java.util.Iterator;

import welsara.api.Events;

final class BroadcastTask implements Runnable {
   protected final transient Collection listeners;
   protected final transient Context source;
   protected final transient String serverName;
   protected final transient String message;

   BroadcastTask(Collection listeners, Context source, String serverName, String message) {
      this.listeners = listeners;
      this.source = source;
      this.serverName = serverName;
      this.message = message;
   }

   public final void run() {
      BaseTask[] rules = CastFailure.getRuleSet();
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         Events.Listener listener = (Events.Listener)iterator.next();

         try {
            listener.broadcastSent(this.serverName, this.message);
         } catch (Throwable error) {
            ListenerErrorHandler.INSTANCE.handle(this.source, error);
            if (rules != null) {
               break;
            }
         }

         // A non-null rule set ends the loop after the first listener, whether or not that
         // listener failed.
         if (rules != null) {
            break;
         }
      }

   }
}
