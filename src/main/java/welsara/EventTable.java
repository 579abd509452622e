package welsara;

import welsara.api.Events;

// Tells the listeners of the event API (welsara.api.Events) of a punishment that was given.
final class EventTable {
   static final EventTable INSTANCE = new EventTable();

   private EventTable() {
   }

   void fire(Context context, HistoryRecord record) {
      if (Events.get().getListeners().isEmpty()) {
         return;
      }
      // the broadcast staff get of the punishment (PunishCommand)
      CharSequence broadcast = record.reason == null || record.reason.isEmpty() ? Messages.broadcastNoReason : Messages.broadcast;
      String text = Segment.replace(Segment.withRecord(broadcast, record), "{player}", record.playerName);
      context.runAsync(new BroadcastTask(Events.get().getListeners(), context, record.serverOrigin, text));
   }
}
