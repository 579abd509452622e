package welsara;

// Flow-flag holder: callers (PeriodicRunner, ChatLockUpdate) take their real path while it reports false.
final class RuntimeFlags {
   private static final boolean ENABLED = false;

   private RuntimeFlags() {
   }

   static boolean enabled() {
      return ENABLED;
   }
}
