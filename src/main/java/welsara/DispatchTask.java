/*
 * Runnable that delivers a message through the default message sender. When the formatter reports
 * inactive, it skips a disconnected target, updates the mute manager for that target and key, and
 * then sends the message to the command's sender instead of the target.
 */
package welsara;

final class DispatchTask implements Runnable {
   protected final transient PunishCommand context;
   protected final transient Sender target;
   protected final transient MuteManager handler;
   protected final transient String key;
   protected final transient CharSequence message;

   public final void run() {
      boolean inactive = TextFormatter.isInactive();
      Sender recipient;

      try {
         recipient = this.target;
         if (inactive) {
            if (!recipient.isConnected()) {
               return;
            }

            this.handler.update(this.target, this.key);
            recipient = this.context.sender;
         }
      } catch (CastFailure failure) {
         // CastFailure is rethrown unchanged, because passThrough returns its argument as is.
         throw passThrough(failure);
      }

      MessageSender.DEFAULT.send(recipient, this.message);
   }

   DispatchTask(PunishCommand context, Sender target, MuteManager handler, String key, CharSequence message) {
      this.context = context;
      this.target = target;
      this.handler = handler;
      this.key = key;
      this.message = message;
   }

   private static final CastFailure passThrough(CastFailure failure) {
      return failure;
   }
}
