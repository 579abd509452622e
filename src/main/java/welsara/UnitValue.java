package welsara;

// Kotlin's Unit under another name: UnitValue.INSTANCE is UnitResult.INSTANCE.
final class UnitValue extends UnitResult {
   private UnitValue() {
   }
}
