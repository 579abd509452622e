package welsara;

// Kotlin's Unit under another name: VoidResult.INSTANCE is UnitResult.INSTANCE.
final class VoidResult extends UnitResult {
   private VoidResult() {
   }
}
