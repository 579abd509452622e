package welsara;

final class CheckMuteCommand extends PluginCommand {
   private static final transient String tag;

   static {
      // decodes the command name
      char[] chars = "\u0007q$\u0000\u0005w\u0016\u0010|".toCharArray(); // "checkmute"
      int index = 0;
      do {
         int mask;
         switch (index % 7) {
            case 0:
               mask = 91;
               break;
            case 1:
               mask = 38;
               break;
            case 2:
               mask = 126;
               break;
            case 3:
               mask = 92;
               break;
            case 4:
               mask = 81;
               break;
            case 5:
               mask = 37;
               break;
            default:
               mask = 92;
               break;
         }
         chars[index] = (char) (chars[index] ^ (63 ^ mask));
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
      ((Database) getContext().get(Database.class)).submit(new CheckMuteTask(this, target, scope));
   }

   public CheckMuteCommand(Context context) {
      super(tag, context);
   }
}
