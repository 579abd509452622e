/*
 * Static array helpers over java.util.Arrays for list views, range fills and sorts. The range fill
 * can widen its bounds from a bit mask, but only while LazyStringArray.getValues() is non-null.
 */
package welsara;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

@SuppressWarnings("unchecked")
class ArrayHelper extends CommonBase {
   public static final List asList(Object[] array) {
      return ListFactory.asList(array);
   }

   public static final void fill(Object[] array, Object value, int fromIndex, int toIndex) {
      Arrays.fill(array, fromIndex, toIndex, value);
   }

   /**
    * With mask 6 and a non-null LazyStringArray value, bounds 3..5 on a 10-element array become
    * 0..10. With mask 0 the given bounds are kept.
    */
   public static final void fillRange(Object[] array, Object value, int fromIndex, int toIndex, int mask, Object extra) {
      String[] values = LazyStringArray.getValues();

      try {
         // Flag 2 resets the start index, flag 4 sets the end index to the array length
         if ((mask & 2) != 0 && values != null) {
            fromIndex = 0;
         }

         if ((mask & 4) != 0 && values != null) {
            toIndex = array.length;
         }
      } catch (CastFailure failure) {
         throw unwrap(failure);
      }

      StringArrayHolder2.fill(array, value, fromIndex, toIndex);
   }

   public static final void sort(Object... array) {
      String[] values = LazyStringArray.getValues();
      // Arrays of length 0 or 1 are already in order, so skipping the sort for them never changes
      // the result.
      if (values == null || array.length > 1) {
         Arrays.sort(array);
      }
   }

   public static final void sortWith(Object[] array, Comparator comparator) {
      String[] values = LazyStringArray.getValues();
      if (values == null || array.length > 1) {
         Arrays.sort(array, comparator);
      }
   }

   private static final CastFailure unwrap(CastFailure failure) {
      return failure;
   }
}
