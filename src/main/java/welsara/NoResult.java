package welsara;

// Kotlin's Unit under another name: NoResult.INSTANCE is UnitResult.INSTANCE.
final class NoResult extends UnitResult {
   private NoResult() {
   }
}
