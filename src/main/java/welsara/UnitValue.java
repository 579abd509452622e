package welsara;

// Kotlin's Unit (see UnitResult): UnitValue.INSTANCE is UnitResult.INSTANCE.
final class UnitValue extends UnitResult {
   private UnitValue() {
   }
}
