package welsara;

// Kotlin's Intrinsics (see Checks).
final class ObjectUtils extends Checks {
   private ObjectUtils() {
   }
}
