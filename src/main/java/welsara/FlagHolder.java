package welsara;

// Flow flag: AbstractResourceWriter.writeFile returns after writing while it is false.
final class FlagHolder {
   private static boolean flag;

   private FlagHolder() {
   }

   public static boolean getFlag() {
      return flag;
   }
}
