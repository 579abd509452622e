/*
 * Closes the sync response listener, then tells the requesting sender how many non-null server
 * entries were collected and lists their names.
 */
package welsara;

import java.util.List;

// Runs a few seconds after a sync request: stops listening and tells the staff member which proxies answered.
final class SyncResultTask implements Runnable {
   protected final OpsDiagnosticsTask task;
   protected final ScheduledRunner runner;
   protected final SyncResponseListener listener;
   protected final List servers;

   SyncResultTask(OpsDiagnosticsTask task, ScheduledRunner runner, SyncResponseListener listener, List servers) {
      this.task = task;
      this.runner = runner;
      this.listener = listener;
      this.servers = servers;
   }

   @Override
   public final void run() {
      // Closing first makes onMessage reject late answers, so the list stops growing while it is
      // read.
      this.listener.close();
      int answered = 0;
      StringBuilder names = new StringBuilder();
      for (Object server : this.servers) {
         if (server == null) {
            continue;
         }
         if (names.length() > 0) {
            names.append(ChatColors.LABEL).append(", ").append(ChatColors.VALUE);
         }
         // AddressEntry items show their label, and anything else shows its toString; names are
         // separated by a comma in the label colour.
         names.append(server instanceof AddressEntry ? ((AddressEntry) server).getLabel() : server);
         answered++;
      }
      PluginCommand.send(this.task.sender, ChatColors.LABEL + "Servers (" + answered + "): " + ChatColors.VALUE + names);
   }
}
