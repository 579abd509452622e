package welsara;

// The base of the module that handles the plug-in's own command; WelsaRaBungee keeps it (getConfig()).
abstract class CommandHandler extends StringUtil {
   CommandHandler(Context owner) {
      super(owner);
   }
}
