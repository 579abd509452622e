package welsara;

final class CheckBanCommand extends PluginCommand {
   private static final transient String tag;

   static {
      // decodes the command name
      char[] chars = "\u0004]\u0007;T!|\u0009".toCharArray(); // "checkban"
      int index = 0;
      do {
         int mask;
         switch (index % 7) {
            case 0:
               mask = 110;
               break;
            case 1:
               mask = 60;
               break;
            case 2:
               mask = 107;
               break;
            case 3:
               mask = 81;
               break;
            case 4:
               mask = 54;
               break;
            case 5:
               mask = 74;
               break;
            default:
               mask = 20;
               break;
         }
         chars[index] = (char) (chars[index] ^ (9 ^ mask));
         index++;
      } while (index < chars.length);
      tag = new String(chars).intern();
   }

   @Override
   public final void handle(Sender sender, String... args) {
      PluginCommand.requireArgs(this, args, null, 2, null);
      Config config = (Config) getContext().get(Config.class);
      String target = args[0];
      String scope = Placeholders.resolve(sender, args, config.getSettings().getDefaultScope(), getContext());
      ((Database) getContext().get(Database.class)).submit(new CheckBanTask(this, target, scope));
   }

   public CheckBanCommand(Context context) {
      super(tag, context);
   }
}
