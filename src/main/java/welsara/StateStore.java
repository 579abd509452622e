package welsara;

// The running plug-in's context and whether it is enabled (StateHolder is its Kotlin companion).
// The context lives in Container, where the database module stores it at start.
final class StateStore {
   private static volatile boolean enabled;

   private StateStore() {
   }

   static Context getContext() {
      return Container.INSTANCE.context();
   }

   static void setContext(Context context) {
      Container.INSTANCE.set(context);
   }

   static boolean isEnabled() {
      return enabled;
   }

   static void setEnabled(boolean value) {
      enabled = value;
   }
}
