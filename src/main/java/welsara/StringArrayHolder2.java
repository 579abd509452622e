/*
 * Holds a static String array, set to three nulls at class load; setValues replaces the reference
 * without copying.
 */
package welsara;

final class StringArrayHolder2 extends ArrayBase {
   private static transient String[] values = null;

   public static final String[] getValues() {
      return values;
   }

   static {
      if (getValues() == null) {
         setValues(new String[3]);
      }
   }

   public static final void setValues(String... newValues) {
      values = newValues;
   }
}
