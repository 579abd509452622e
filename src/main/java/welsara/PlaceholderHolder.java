package welsara;

final class PlaceholderHolder {
   protected static transient String defaultValue;
   protected static transient String stamp = "35466";
   protected static transient String stamp2 = "";

   static {
      defaultValue = "";
   }

   public PlaceholderHolder() {}
}
