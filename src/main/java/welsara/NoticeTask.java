package welsara;

final class NoticeTask implements Runnable {
   protected final transient Notice handler;

   NoticeTask(Notice c) {
      this.handler = c;
   }

   public final void run() {
      Core.dispatcher.dispatch(this.handler.content);
   }
}
