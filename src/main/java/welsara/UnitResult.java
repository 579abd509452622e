package welsara;

// Kotlin's Unit: the result of a function that returns nothing.
class UnitResult {
   public static final UnitResult INSTANCE = new UnitResult();

   UnitResult() {
   }

   @Override
   public String toString() {
      return "kotlin.Unit";
   }
}
