package welsara;

// "/warnings <player> [server:NAME]": the warnings of a player.
final class WarningsHandler extends Command2 {
   public WarningsHandler(Context context) {
      super("warnings", context);
   }

   @Override
   public final void handle(RecordEntry sender, String... args) {
      Command2.requireArgs(this, args, null, 2, null);
      Config config = (Config) getContext().get(Config.class);
      String scope = Placeholders.resolve(sender, args, config.getSettings().getDriver(), getContext());
      ((Database) getContext().get(Database.class)).submit((Task) new MessageBroadcaster(this, args[0], scope));
   }
}
