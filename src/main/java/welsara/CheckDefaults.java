package welsara;

// The companion object of CommandCheck (CommandCheck.lock).
final class CheckDefaults {
   static final CheckDefaults handler = new CheckDefaults();

   private CheckDefaults() {
   }
}
