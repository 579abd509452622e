package welsara;

final class Sleeper {
   private Sleeper() {
   }

   // sleeps without throwing; an interrupt is kept on the thread
   static void sleep(long millis) {
      try {
         Thread.sleep(millis);
      } catch (InterruptedException e) {
         Thread.currentThread().interrupt();
      }
   }
}
