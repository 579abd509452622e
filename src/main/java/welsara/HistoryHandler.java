package welsara;

// "/staffhistory <staff member> [page] [server:NAME]": the punishments a staff member gave.
final class HistoryHandler extends Command2 {
   public HistoryHandler(Context context) {
      super("staffhistory", context);
   }

   @Override
   public final void handle(RecordEntry sender, String... args) {
      Command2.requireArgs(this, args, null, 2, null);
      Config config = (Config) getContext().get(Config.class);
      ((Database) getContext().get(Database.class)).submit((Task) new EntryCollector(this, args, sender, config));
   }
}
