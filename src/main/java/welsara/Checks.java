package welsara;

// Kotlin's Intrinsics: equality of possibly-null values and the failure of `!!`.
// Equality and ObjectUtils extend it.
class Checks {
   Checks() {
   }

   public static boolean areEqual(Object first, Object second) {
      return first == null ? second == null : first.equals(second);
   }

   public static boolean equal(Object first, Object second) {
      return areEqual(first, second);
   }

   public static boolean equals(Object first, Object second) {
      return areEqual(first, second);
   }

   // `!!` on a null value
   public static void throwNpe() {
      throw new NullPointerException();
   }

   public static void failNull() {
      throwNpe();
   }
}
