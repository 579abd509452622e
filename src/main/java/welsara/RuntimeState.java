package welsara;

// Flow-flag holder: AsyncQueryTask finishes only when the last pending statement is done while the token is set.
final class RuntimeState {
   private static final String TOKEN = "welsara";

   private RuntimeState() {
   }

   static String getToken() {
      return TOKEN;
   }
}
