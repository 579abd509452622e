/*
 * Registers the ban list command under a name built when the class loads; handling reads the
 * Config module and hands a BanListTask, carrying the config and the raw arguments, to the
 * Database module.
 */
package welsara;

final class BanListCommand extends PluginCommand {
   private static final transient String tag;

   static {
      // decodes the command name
      char[] chars = "b`f5Re&".toCharArray(); // "banlist"
      // Each character is XORed in place with 36 ^ a value picked by its position modulo 7; the
      // do-while walks the whole array once and assumes it is not empty.
      int index = 0;
      do {
         int mask;
         switch (index % 7) {
            case 0:
               mask = 36;
               break;
            case 1:
               mask = 37;
               break;
            case 2:
               mask = 44;
               break;
            case 3:
               mask = 125;
               break;
            case 4:
               mask = 31;
               break;
            case 5:
               mask = 50;
               break;
            default:
               mask = 118;
               break;
         }
         chars[index] = (char) (chars[index] ^ (36 ^ mask));
         index++;
      } while (index < chars.length);
      // The result is interned and becomes the name passed to PluginCommand's constructor.
      tag = new String(chars).intern();
   }

   @Override
   public final void handle(Sender sender, String... args) {
      // The config is read here, on the calling thread, and travels with the task.
      Config config = (Config) getContext().get(Config.class);
      ((Database) getContext().get(Database.class)).submit(new BanListTask(this, config, args));
   }

   public BanListCommand(Context context) {
      super(tag, context);
   }
}
