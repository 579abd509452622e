package welsara;

// Holds the running plug-in for code that has no reference to it. ServiceRegistry.instance and Core.Companion
// are this same object; the context itself is kept by StateStore.
final class ServiceLocator {
   static final ServiceLocator root = new ServiceLocator();

   private ServiceLocator() {
   }

   Context getRegistry() {
      return StateStore.getContext();
   }

   Context getContainer() {
      return this.getRegistry();
   }

   Context getInstance() {
      return this.getRegistry();
   }
}
