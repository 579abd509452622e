package welsara;

// Flow-flag holder: callers (PeriodicRunner, ChatLockUpdate) do their work while it reports false (it always does).
final class RuntimeFlags {
   private static final boolean ENABLED = false;

   private RuntimeFlags() {
   }

   static boolean enabled() {
      return ENABLED;
   }
}
