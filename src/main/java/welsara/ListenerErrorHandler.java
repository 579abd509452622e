package welsara;

import java.util.logging.Level;

// Reports an exception thrown by another plug-in's event listener (see welsara.api.Events) without stopping the others.
final class ListenerErrorHandler {
   static final ListenerErrorHandler INSTANCE = new ListenerErrorHandler();

   private ListenerErrorHandler() {
   }

   void handle(Context source, Throwable error) {
      source.getLogger().log(Level.WARNING, "An event listener of another plug-in failed", error);
   }
}
