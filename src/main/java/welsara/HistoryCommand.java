/*
 * Command that looks up a player's punishment history. It checks the argument count through
 * PluginCommand.requireArgs, then submits a HistoryTask to the Database with the sender, arguments
 * and Config. Its command name is built in the static initializer, which runs before any
 * constructor passes tag to super.
 */
package welsara;

final class HistoryCommand extends PluginCommand {
   private static final transient String tag;

   static {
      // decodes the command name
      char[] chars = "=}/[I\u0016%".toCharArray(); // "history"
      int index = 0;
      do {
         int mask;
         // The key cycles every seven positions, and each character is XORed with 57 combined with
         // that position's mask.
         switch (index % 7) {
            case 0:
               mask = 108;
               break;
            case 1:
               mask = 45;
               break;
            case 2:
               mask = 101;
               break;
            case 3:
               mask = 22;
               break;
            case 4:
               mask = 31;
               break;
            case 5:
               mask = 93;
               break;
            default:
               mask = 101;
               break;
         }
         chars[index] = (char) (chars[index] ^ (57 ^ mask));
         index++;
      } while (index < chars.length);
      // The string is interned once per class load, and every HistoryCommand then registers under
      // that same instance.
      tag = new String(chars).intern();
   }

   @Override
   public final void handle(Sender sender, String... args) {
      PluginCommand.requireArgs(this, args, null, 2, null);
      Config config = (Config) getContext().get(Config.class);
      ((Database) getContext().get(Database.class)).submit(new HistoryTask(this, args, sender, config));
   }

   public HistoryCommand(Context context) {
      super(tag, context);
   }
}
