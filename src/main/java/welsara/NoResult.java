package welsara;

// Kotlin's Unit (see UnitResult): NoResult.INSTANCE is UnitResult.INSTANCE.
final class NoResult extends UnitResult {
   private NoResult() {
   }
}
