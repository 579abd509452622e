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
      String text = Segment.withRecord("{type} #{id} by {executor}: {reason}", record).toString();
      context.runAsync(new BroadcastTask(Events.get().getListeners(), context, record.serverOrigin, text));
   }
}
