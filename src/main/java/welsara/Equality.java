package welsara;

// Kotlin's Intrinsics (see Checks).
final class Equality extends Checks {
   private Equality() {
   }
}
