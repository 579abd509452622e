package welsara;

// Purchase check of the punish command: PunishCommand stops silently while license is null.
// Nothing in the plug-in sets it.
final class IntegrityCheck {
   static Object license;

   private IntegrityCheck() {
   }
}
