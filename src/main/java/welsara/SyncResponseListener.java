package welsara;

import java.util.List;

// Collects the answers of the other proxies to a sync request sent by the database info command.
// An answer reads "<request id>:<server name>:<address>".
final class SyncResponseListener {
   protected final OpsDiagnosticsTask task;
   protected final String requestId;
   protected final List servers;
   private volatile boolean open = true;

   SyncResponseListener(OpsDiagnosticsTask task, String requestId, List servers) {
      this.task = task;
      this.requestId = requestId;
      this.servers = servers;
   }

   // true when the message answered this request
   boolean onMessage(String message) {
      if (!this.open || message == null || !message.startsWith(this.requestId + ":")) {
         return false;
      }
      String[] parts = message.split(":", 3);
      String name = parts.length > 1 ? parts[1] : "?";
      String address = parts.length > 2 ? parts[2] : "";
      this.servers.add(new AddressEntry(0L, address, name));
      return true;
   }

   boolean isOpen() {
      return this.open;
   }

   void close() {
      this.open = false;
   }
}
