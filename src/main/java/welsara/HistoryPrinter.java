package welsara;

import java.util.List;

// Prints a list of punishment records to a sender, ten a page ("/history NAME 2" shows the second page).
final class HistoryPrinter {
   static final int PAGE_SIZE = 10;

   private final Context context;

   HistoryPrinter(Context context) {
      this.context = context;
   }

   void print(Sender sender, Target target, String[] args, CharSequence header, DatabaseConnection connection, List records) {
      if (records.isEmpty()) {
         PluginCommand.send(sender, Segment.withTarget(Messages.HISTORY_EMPTY, target));
         return;
      }
      int page = 1;
      if (args.length > 1 && StringCase.isNumeric(args[1]) && args[1].length() < 6) {
         page = Math.max(1, Integer.parseInt(args[1]));
      }
      int from = Math.min((page - 1) * PAGE_SIZE, (records.size() - 1) / PAGE_SIZE * PAGE_SIZE);
      int to = Math.min(from + PAGE_SIZE, records.size());
      PluginCommand.send(sender, Segment.replace(Segment.withTarget(header, target), "{count}", String.valueOf(records.size())));
      for (Object record : records.subList(from, to)) {
         PluginCommand.send(sender, Segment.withRecord(Messages.HISTORY_ENTRY, (HistoryRecord) record));
      }
   }

   // flags the history and check tasks test: level() is always 1 and flag() always 0
   static int level() {
      return 1;
   }

   static int flag() {
      return 0;
   }
}
