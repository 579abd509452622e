/*
 * Runnable that passes a notice's content to the core dispatcher.
 */
package welsara;

final class NoticeTask implements Runnable {
   protected final transient Notice handler;

   NoticeTask(Notice handler) {
      this.handler = handler;
   }

   public final void run() {
      Core.dispatcher.dispatch(this.handler.content);
   }
}
