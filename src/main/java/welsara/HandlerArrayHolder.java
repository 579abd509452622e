package welsara;

// Flow flag: AbstractHandler's constructor stops after setting the owner while it is null.
final class HandlerArrayHolder {
   private static AbstractHandler[] values;

   private HandlerArrayHolder() {
   }

   public static AbstractHandler[] getValues() {
      return values;
   }
}
