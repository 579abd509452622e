/*
 * Runs one SQL statement on a given connection through a Database when run as a Runnable, then may
 * call Database.finish on that executor.
 */
package welsara;

import java.sql.Connection;

final class AsyncQueryTask implements Runnable {
   protected final transient Database executor;
   protected final transient Connection connection;
   protected final transient String sql;

   AsyncQueryTask(Database executor, Connection connection, String sql) {
      this.executor = executor;
      this.connection = connection;
      this.sql = sql;
   }

   public final void run() {
      String token = RuntimeState.getToken();
      this.executor.execute(this.connection, this.sql);
      // With no token, finish runs whatever the pending count; with a token, it runs only once no
      // work is pending.
      if (token == null || Database.pendingCount(this.executor) == 0) {
         Database.finish(this.executor);
      }

   }

   private static final RuntimeException passThrough(RuntimeException e) {
      return e;
   }
}
