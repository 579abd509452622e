package welsara;

/** The alternate accounts command: /alts <player|address> lists the accounts seen with the same address. */
final class AltsCommand extends PluginCommand implements ContextProvider {
   AltsCommand(Context context) {
      super("alts", context);
   }

   // runs on the command's worker thread (PluginCommand.dispatch); ResourceResolver answers "not found" itself
   @Override
   public void handle(Sender sender, String... args) {
      requireArgs(this, args, null, 2, null);
      ResourceResolver resolver = new ResourceResolver(this, sender, args[0], false).resolve();
      if (!resolver.isFailed()) {
         sendMessage(sender, resolver.result);
      }
   }
}
