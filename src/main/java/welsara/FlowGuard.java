package welsara;

// Flow flags: MuteChatListener does its checks while getGuards() is not null,
// VaultHook asks Vault only while flags() is null.
final class FlowGuard {
   private static final Object[] guards = new Object[0];
   private static int[] flags;

   private FlowGuard() {
   }

   public static Object[] getGuards() {
      return guards;
   }

   public static int[] flags() {
      return flags;
   }
}
