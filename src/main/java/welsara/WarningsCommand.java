/*
 * Resolves the scope from the arguments and the configured default through Placeholders, then
 * submits to the Database a WarningsTask for the player named by the first argument.
 */
package welsara;

// "/warnings <player> [server:NAME]": the warnings of a player.
final class WarningsCommand extends PluginCommand {
   public WarningsCommand(Context context) {
      super("warnings", context);
   }

   @Override
   public final void handle(Sender sender, String... args) {
      PluginCommand.requireArgs(this, args, null, 2, null);
      Config config = getContext().get(Config.class);
      String scope = Placeholders.resolve(sender, args, config.getSettings().getDefaultScope(), getContext());
      getContext().get(Database.class).submit(new WarningsTask(this, args[0], scope));
   }
}
