package welsara;

final class LastUuidCommand extends PluginCommand
{
   private final static transient String queryName;

   static
   {

      // Decodes the name passed to the superclass
      char[] charArray = "$+\u0019-s\u0006\u0004,".toCharArray(); // "lastuuid"
      int length = charArray.length;
      int i = 0;
      do {
         int key;
         switch (i % 7) {
            case 0:
               key = 64;
               break;
            case 1:
               key = 66;
               break;
            case 2:
               key = 98;
               break;
            case 3:
               key = 81;
               break;
            case 4:
               key = 14;
               break;
            case 5:
               key = 123;
               break;
            default:
               key = 101;
               break;
         }
         charArray[i] = (char)(charArray[i] ^ (8 ^ key));
         i++;
      } while (i < length);
      queryName = new String(charArray).intern();

   }

   public LastUuidCommand(Context context) {
      super(queryName, context);
   }

   @Override
   public final void handle(final Sender sender, String ... args) {
      PluginCommand.requireArgs(this, args, null, 2, null);
      String argument = args[0];
      getContext().get(Database.class).submit(new LastUuidTask(this, argument));
   }
}
