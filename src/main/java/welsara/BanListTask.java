/*
 * Runs against a database connection: it picks the requested page, counts the bans, fetches ten
 * records for that page, and sends a header plus one line per record through the command.
 */
package welsara;

import java.util.Collection;

// The work of "/banlist [page]" (BanListCommand): the newest bans, ten a page.
final class BanListTask extends BaseTask implements Task {
   static final int PAGE_SIZE = 10;

   protected final BanListCommand command;
   protected final Config config;
   protected final String[] args;

   BanListTask(BanListCommand command, Config config, String[] args) {
      super(1);
      this.command = command;
      this.config = config;
      this.args = args;
   }

   @Override
   public final Object apply(Object value) {
      DatabaseConnection connection = (DatabaseConnection) value;
      int page = 1;
      // Only arguments StringCase.isNumeric accepts and that are shorter than six characters are
      // parsed, so parseInt stays far below int overflow; a parsed 0 becomes page 1.
      if (this.args.length > 0 && StringCase.isNumeric(this.args[0]) && this.args[0].length() < 6) {
         page = Math.max(1, Integer.parseInt(this.args[0]));
      }
      int total = connection.count(DatabaseType.BANS, true);
      // Ceiling division: 25 bans give (25 + 9) / 10 = 3 pages, and no bans still give one page.
      int pages = Math.max(1, (total + PAGE_SIZE - 1) / PAGE_SIZE);
      // A page past the end shows the last page; page 3 then reads from offset 20.
      page = Math.min(page, pages);
      Collection records = connection.page(Resolver.BAN, (page - 1) * PAGE_SIZE, PAGE_SIZE);
      String header = Segment.replace(Messages.BANLIST_HEADER, "{page}", String.valueOf(page));
      this.command.send(Segment.replace(header, "{pages}", String.valueOf(pages)));
      for (Object record : records) {
         HistoryRecord entry = (HistoryRecord) record;
         // The name falls back to the UUID, and to "?" when both are null.
         String name = entry.playerName != null ? entry.playerName : entry.uuid;
         this.command.send(Segment.replace(Segment.withRecord(Messages.BANLIST_ENTRY, entry), "{player}", name == null ? "?" : name));
      }
      return UnitResult.INSTANCE;
   }
}
