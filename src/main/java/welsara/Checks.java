package welsara;

// Kotlin's Intrinsics: equality of possibly-null values and the failure of `!!`.
class Checks {
   Checks() {
   }

   public static boolean areEqual(Object first, Object second) {
      return first == null ? second == null : first.equals(second);
   }

   // `!!` on a null value
   public static void throwNpe() {
      throw new NullPointerException();
   }
}
