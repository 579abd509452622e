package welsara;

import net.md_5.bungee.api.event.LoginEvent;

// Sets a login's cancel reason through the plain-text API of proxies without the component one.
final class LegacyLoginHandler {
   static final LegacyLoginHandler INSTANCE = new LegacyLoginHandler();

   private LegacyLoginHandler() {
   }

   @SuppressWarnings("deprecation")
   void cancel(Object event, CharSequence message) {
      if (event instanceof LoginEvent) {
         LoginEvent login = (LoginEvent) event;
         login.setCancelled(true);
         login.setCancelReason(message.toString());
      }
   }
}
