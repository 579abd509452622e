/*
 * A ClassCastException that also carries a class-wide BaseTask array, shared by every instance and
 * replaced or read through the static setter and getter.
 */
package welsara;

public final class CastFailure extends ClassCastException {
   private static transient BaseTask[] ruleSet;

   public CastFailure() {
   }

   public CastFailure(String message) {
      super(message);
   }

   public static final void setRuleSet(BaseTask... taskSet) {
      ruleSet = taskSet;
   }

   public static final BaseTask[] getRuleSet() {
      return ruleSet;
   }

   static {

      if (getRuleSet() != null) {
         setRuleSet(new BaseTask[1]);
      }

   }
}
