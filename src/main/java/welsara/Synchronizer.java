/*
 * Manages a pool of spare JDBC connections for one table. pollPending opens a connection through
 * the DataSource and counts it, and Queue holds spare entries in a LinkedBlockingQueue.
 * take(millis) waits on that queue while submitting a fill to a single-thread executor. release
 * closes a connection and lowers the open count, and shutdown stops filling and closes every
 * queued entry.
 */
package welsara;

import java.sql.Connection;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Logger;
import javax.sql.DataSource;

// Keeps a queue of spare connections filled up to the configured limits; RetryTask adds one connection per call.
final class Synchronizer {
   static final int RUNNING = 0;
   static final int STOPPED = 1;

   final String table;
   final long maxBackoff;
   final Limits config;
   private final DataSource source;
   private final Queue queue = new Queue();
   private final Log log;
   /**
    * opened counts live connections, raised by pollPending and lowered by release; created only
    * rises and numbers the entries.
    */
   private final AtomicInteger opened = new AtomicInteger();
   private final AtomicInteger created = new AtomicInteger();
   /**
    * One worker thread runs fills one at a time.
    */
   private final ExecutorService filler = Executors.newSingleThreadExecutor();
   private volatile int state = RUNNING;

   Synchronizer(String table, DataSource source, Limits config, long maxBackoff) {
      this.table = table;
      this.source = source;
      this.config = config;
      this.maxBackoff = maxBackoff;
      this.log = new Log(Logger.getLogger(table));
   }

   static int stateOf(Synchronizer synchronizer) {
      return synchronizer.state;
   }

   static Queue queueOf(Synchronizer synchronizer) {
      return synchronizer.queue;
   }

   static Log logOf(Synchronizer synchronizer) {
      return synchronizer.log;
   }

   // opens one connection, or returns null when the database refuses it
   static PendingEntry pollPending(Synchronizer synchronizer) {
      try {
         Connection connection = synchronizer.source.getConnection();
         synchronizer.opened.incrementAndGet();
         // Entries are named by the table, a dash and the created count, e.g. "history-3" for the
         // third connection this table opened.
         return new PendingEntry(synchronizer.table + "-" + synchronizer.created.incrementAndGet(), connection);
      } catch (Exception e) {
         // Any exception is logged at FINE and turned into null, so opened is raised only after a
         // connection was obtained.
         synchronizer.log.logger.fine(synchronizer.table + " - cannot open connection: " + e.getMessage());
         return null;
      }
   }

   // connections opened so far and still open
   int count() {
      return this.opened.get();
   }

   // spare connections waiting in the queue
   int idleCount() {
      return this.queue.entries.size();
   }

   // logs the state of the queue, each prefix on its own
   void logStats(String... prefixes) {
      for (String prefix : prefixes) {
         this.log.logger.fine(this.table + " - " + prefix + " stats (total=" + this.count() + ", idle=" + this.idleCount() + ")");
      }
   }

   Future<Boolean> fill(String prefix) {
      return this.filler.submit(new RetryTask(this, prefix));
   }

   PendingEntry take() {
      return this.queue.entries.poll();
   }

   // waits up to the given time for a spare connection, asking RetryTask for one meanwhile (up to the maximum)
   PendingEntry take(long millis) {
      // The waiter count rises before the fill is queued and falls in finally, so Queue.size()
      // reflects callers blocked in poll.
      this.queue.waiting.incrementAndGet();
      try {
         if (this.state == RUNNING) {
            // After shutdown no new fill is requested, but the poll still waits out its time.
            this.fill(null);
         }
         return this.queue.entries.poll(millis, TimeUnit.MILLISECONDS);
      } catch (InterruptedException e) {
         // The interrupt flag is restored so callers can still see it; the taker gets null, as on
         // a timeout.
         Thread.currentThread().interrupt();
         return null;
      } finally {
         this.queue.waiting.decrementAndGet();
      }
   }

   void release(PendingEntry entry) {
      try {
         entry.connection.close();
      } catch (Exception ignored) {
      }
      // opened drops even when close fails, since the connection is given up either way.
      this.opened.decrementAndGet();
   }

   void shutdown() {
      // The state changes first so that concurrent take(millis) calls stop submitting fills before
      // the executor goes down; shutdownNow interrupts a fill in progress.
      this.state = STOPPED;
      this.filler.shutdownNow();
      PendingEntry entry;
      // Draining with poll closes each spare connection; entries already handed out are not
      // touched here.
      while ((entry = this.take()) != null) {
         this.release(entry);
      }
   }

   static final class Queue {
      private final LinkedBlockingQueue<PendingEntry> entries = new LinkedBlockingQueue<>();
      private final AtomicInteger waiting = new AtomicInteger();

      void enqueue(PendingEntry entry) {
         this.entries.add(entry);
      }

      // takers waiting for a connection
      int size() {
         return this.waiting.get();
      }
   }

   static final class Log {
      final Logger logger;

      Log(Logger logger) {
         this.logger = logger;
      }

      // fills each "{}" of the pattern with the next value
      void record(String pattern, Object... values) {
         StringBuilder text = new StringBuilder();
         int from = 0;
         for (Object value : values) {
            // Each value fills the next "{}": record("{} open, {} idle", 3, 1) logs "3 open, 1
            // idle". Surplus values are dropped and surplus placeholders stay literal.
            int at = pattern.indexOf("{}", from);
            if (at < 0) {
               break;
            }
            text.append(pattern, from, at).append(value);
            from = at + 2;
         }
         this.logger.fine(text.append(pattern.substring(from)).toString());
      }
   }

   static final class Limits {
      private final int maxConnections;
      private final int minSpare;

      Limits(int maxConnections, int minSpare) {
         this.maxConnections = maxConnections;
         this.minSpare = minSpare;
      }

      int maxConnections() {
         return this.maxConnections;
      }

      int minSpare() {
         return this.minSpare;
      }
   }
}
