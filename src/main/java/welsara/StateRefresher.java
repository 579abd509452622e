package welsara;

/**
 * Replaces the plugin's state with a freshly created one.
 */
final class StateRefresher implements Runnable {
   protected final transient BansPlugin owner;

   StateRefresher(BansPlugin owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      this.owner.state = BansPlugin.createState();
   }
}
