package welsara;

final class PruneHistoryCommand extends PluginCommand {
   private static final transient String tag;

   static {
      // decodes the command name
      char[] chars = "BVzRi#\u0001AP`Nu".toCharArray(); // "prunehistory"
      int index = 0;
      do {
         int mask;
         switch (index % 7) {
            case 0:
               mask = 16;
               break;
            case 1:
               mask = 6;
               break;
            case 2:
               mask = 45;
               break;
            case 3:
               mask = 30;
               break;
            case 4:
               mask = 46;
               break;
            case 5:
               mask = 105;
               break;
            default:
               mask = 74;
               break;
         }
         chars[index] = (char) (chars[index] ^ (34 ^ mask));
         index++;
      } while (index < chars.length);
      tag = new String(chars).intern();
   }

   @Override
   public final void handle(Sender sender, String... args) {
      PluginCommand.requireArgs(this, args, null, 2, null);
      String target = args[0];
      ((Database) getContext().get(Database.class)).submit(new PruneHistoryTask(this, target, args));
   }

   public PruneHistoryCommand(Context context) {
      super(tag, context);
   }
}
