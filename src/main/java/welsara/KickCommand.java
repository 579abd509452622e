package welsara;

/** The kick command: /kick <player> [reason] [-s silent | -p public | -h hidden]. */
final class KickCommand extends PluginCommand {
   @Override
   public final void handle(Sender sender, String... args) {
      Database database = getContext().get(Database.class);
      database.submit(new PunishCommand(getContext(), getContext(), sender, args, database));
   }

   public KickCommand(Context context) {
      super("kick", context);
   }
}
