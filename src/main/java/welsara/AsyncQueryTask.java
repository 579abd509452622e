package welsara;

import java.sql.Connection;

final class AsyncQueryTask implements Runnable {
   protected final transient Database executor;
   protected final transient Connection connection;
   protected final transient String sql;

   AsyncQueryTask(Database ex, Connection c, String s) {
      this.executor = ex;
      this.connection = c;
      this.sql = s;
   }

   public final void run() {
      String token = RuntimeState.getToken();
      this.executor.execute(this.connection, this.sql);
      if (token == null || Database.pendingCount(this.executor) == 0) {
         Database.finish(this.executor);
      }

   }

   private static final RuntimeException passThrough(RuntimeException e) {
      return e;
   }
}
