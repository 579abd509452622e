package welsara;

// Thrown on a rejected value (a missing licence in ResourceResolver); its static keys are a flow flag:
// bv walks the whole jar while getKeys() is null.
final class KeyHolder extends IllegalArgumentException {
   private static int[] keys;

   public KeyHolder() {
   }

   public static int[] getKeys() {
      return keys;
   }
}
