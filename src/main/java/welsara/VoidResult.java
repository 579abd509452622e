package welsara;

// Kotlin's Unit (see UnitResult): VoidResult.INSTANCE is UnitResult.INSTANCE.
final class VoidResult extends UnitResult {
   private VoidResult() {
   }
}
