/*
 * Swaps the listener MuteManager has registered. It unregisters the current listener, then
 * registers a PrimaryBansListener when the mode source reports 0, or a SecondaryBansListener when
 * the fallback source reports 1, and stores it as the active listener. With RuntimeFlags enabled,
 * or when neither mode matches, no listener is registered and the manager's state is set to 2.
 * With the flag off and no text, it only unregisters.
 */
package welsara;

final class ChatLockUpdate implements Runnable {
   protected final transient CharSequence text;
   protected final transient MuteManager owner;

   @Override
   public final void run() {
      boolean flagged = RuntimeFlags.enabled();
      BansListener previous = this.owner.activeListener;

      try {
         if (previous != null) {
            MuteManager.unregistrar(this.owner).unregisterHandlers(new BansListener[]{previous});
         }
      } catch (CastFailure failure) {
         throw unwrap(failure);
      }

      // Stops after unregistering, so no listener is left registered.
      if (!flagged && this.text == null) {
         return;
      }

      int mode;

      try {
         mode = MuteManager.modeSource(this.owner).getMode();
      } catch (CastFailure failure) {
         throw unwrap(failure);
      }

      if (!flagged) {
         if (mode == 0) {
            BansListener listener = new PrimaryBansListener(MuteManager.primarySource(this.owner));
            this.owner.activeListener = listener;
            MuteManager.registrar(this.owner).registerHandlers(new BansListener[]{listener});
            return;
         }

         try {
            // The fallback source is asked only when the flag is off and the first mode was not 0.
            mode = MuteManager.fallbackModeSource(this.owner).getMode();
         } catch (CastFailure failure) {
            throw unwrap(failure);
         }
      }

      if (mode == 1) {
         BansListener listener = new SecondaryBansListener(MuteManager.secondarySource(this.owner));
         if (!flagged) {
            this.owner.activeListener = listener;
            MuteManager.registrar(this.owner).registerHandlers(new BansListener[]{listener});
            return;
         }
      }

      // No listener could be chosen for the current mode.
      this.owner.state.set(2L);
   }

   ChatLockUpdate(MuteManager owner, CharSequence text) {
      this.owner = owner;
      this.text = text;
   }

   /**
    * Returns its argument, so run rethrows the same unchecked failure.
    */
   private static final CastFailure unwrap(CastFailure failure) {
      return failure;
   }
}
