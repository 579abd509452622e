package welsara;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

// The threads that run database work off the proxy's threads (Database.executor).
final class DatabaseExecutor {
   private final AtomicInteger threads = new AtomicInteger();
   private final ThreadFactory factory = task -> {
      Thread thread = new Thread(task, "WelsaRa Database #" + this.threads.incrementAndGet());
      thread.setDaemon(true);
      return thread;
   };
   private volatile ExecutorService workers;
   private volatile ScheduledExecutorService timer;

   // a proxy takes part in the sync between proxies only with a server name of its own
   boolean accepts(String serverId) {
      return serverId != null && !serverId.trim().isEmpty() && serverId.length() <= 32;
   }

   synchronized Future<?> submit(Runnable task) {
      if (this.workers == null || this.workers.isShutdown()) {
         this.workers = Executors.newCachedThreadPool(this.factory);
      }
      return this.workers.submit(task);
   }

   synchronized void repeat(Runnable task, long periodSeconds) {
      if (this.timer == null || this.timer.isShutdown()) {
         this.timer = Executors.newSingleThreadScheduledExecutor(this.factory);
      }
      this.timer.scheduleWithFixedDelay(task, periodSeconds, periodSeconds, TimeUnit.SECONDS);
   }

   // stops the timer and waits a little for running work
   synchronized void shutdown() {
      if (this.timer != null) {
         this.timer.shutdownNow();
      }
      if (this.workers != null) {
         this.workers.shutdown();
         try {
            this.workers.awaitTermination(5L, TimeUnit.SECONDS);
         } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
         }
      }
   }
}
