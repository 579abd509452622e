package welsara;

// Server scope of the history and check commands, and the check for unfilled placeholders.
final class Placeholders {

   private static final String SERVER_FLAG = "server:";

   private Placeholders() {
   }

   // The scope named by a "server:NAME" argument, else the configured default scope.
   static String resolve(Sender sender, String[] args, String fallback, Context context) {
      for (String arg : args) {
         if (arg != null && arg.length() > SERVER_FLAG.length()
               && arg.regionMatches(true, 0, SERVER_FLAG, 0, SERVER_FLAG.length())) {
            return arg.substring(SERVER_FLAG.length());
         }
      }
      return fallback;
   }

   // True for a blank value or an unreplaced placeholder such as %server% or {server}.
   static boolean isPlaceholder(String value) {
      String text = value == null ? "" : value.trim();
      if (text.isEmpty()) {
         return true;
      }
      char first = text.charAt(0);
      char last = text.charAt(text.length() - 1);
      return text.length() > 1 && (first == '%' && last == '%' || first == '{' && last == '}');
   }
}
