/*
 * When run, wraps itself in a TaskBody and submits it to the server's scheduler, so the stored
 * server and handler reach the scheduled work through this object.
 */
package welsara;

@SuppressWarnings("unchecked")
final class ListenerTask implements Runnable {
   protected final transient Server server;
   protected final transient EventHandler handler;

   ListenerTask(Server server, EventHandler handler) {
      this.server = server;
      this.handler = handler;
   }

   @Override
   public final void run() {
      this.server.scheduler.submit(new TaskBody(this));
   }
}
