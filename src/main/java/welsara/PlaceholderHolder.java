package welsara;

final class PlaceholderHolder {
   protected static transient String defaultValue;

   static {
      defaultValue = "";
   }

   public PlaceholderHolder() {}
}
