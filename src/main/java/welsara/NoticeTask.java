package welsara;

final class NoticeTask implements Runnable {
   protected final transient Notice handler;
   protected static transient String text = String.valueOf(new StringBuffer().append("956").append('3').append('2'));
   protected static transient String text2 = String.valueOf(new StringBuffer().append('6').append("7354"));

   NoticeTask(Notice c) {
      this.handler = c;
   }

   public final void run() {
      Core.dispatcher.dispatch(this.handler.content);
   }

   static {

   }
}
