package welsara;

import java.sql.Connection;

// A newly opened connection waiting to be added to a Synchronizer's queue.
final class PendingEntry {
   final String id;
   final Connection connection;
   final long created = System.currentTimeMillis();

   PendingEntry(String id, Connection connection) {
      this.id = id;
      this.connection = connection;
   }
}
