package welsara;

// The module type WelsaRaBungee keeps as its command handler (see CommandHandler), plus two static helpers.
abstract class StringUtil extends AbstractHandler {
   // flow flag: stays null, the value under which WelsaRaBungee does its work
   private static String[] strings;

   StringUtil(Context owner) {
      super(owner);
   }

   static String[] getStrings() {
      return strings;
   }

   // Kotlin's String.replace(old, new): every occurrence, case-sensitive
   static String replace(String text, String oldValue, String newValue) {
      return text.replace(oldValue, newValue);
   }
}
