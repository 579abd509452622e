package welsara;

// "/staffhistory <staff member> [page] [server:NAME]": the punishments a staff member gave.
final class StaffHistoryCommand extends PluginCommand {
   public StaffHistoryCommand(Context context) {
      super("staffhistory", context);
   }

   @Override
   public final void handle(Sender sender, String... args) {
      PluginCommand.requireArgs(this, args, null, 2, null);
      Config config = getContext().get(Config.class);
      getContext().get(Database.class).submit(new StaffHistoryTask(this, args, sender, config));
   }
}
