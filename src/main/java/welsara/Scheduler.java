/*
 * Runs a task once after a delay in ticks on one shared daemon thread, at 50 ms per tick.
 */
package welsara;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

// Runs a task once after a delay in ticks (20 ticks = 1 second).
final class Scheduler {
   private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(task -> {
      Thread thread = new Thread(task, "WelsaRa Scheduler");
      // A daemon thread does not keep the JVM alive at shutdown.
      thread.setDaemon(true);
      return thread;
   });

   private Scheduler() {
   }

   static void runLater(Runnable task, long ticks) {
      // 40 ticks become 2000 ms; tasks share one thread, so a long task delays later ones.
      TIMER.schedule(task, ticks * 50L, TimeUnit.MILLISECONDS);
   }
}
