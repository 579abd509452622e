/*
 * Wraps a Hikari pool MXBean and reads each count from it live on every call, caching nothing.
 */
package welsara;

import com.zaxxer.hikari.HikariPoolMXBean;

// Live counters of the connection pool behind a ConnectionSource.
final class PoolStats {
   private final HikariPoolMXBean pool;

   PoolStats(HikariPoolMXBean pool) {
      this.pool = pool;
   }

   int getActive() {
      return this.pool.getActiveConnections();
   }

   int getIdle() {
      return this.pool.getIdleConnections();
   }

   int getTotal() {
      return this.pool.getTotalConnections();
   }

   /**
    * Threads currently blocked waiting for a connection.
    */
   int getWaiting() {
      return this.pool.getThreadsAwaitingConnection();
   }
}
