/*
 * For a positive step, returns the greatest value not above end that is congruent to start modulo
 * step. For a negative step, returns the least value not below end that is congruent to start
 * modulo -step. A zero step throws IllegalArgumentException with a message the static initializer
 * builds from a masked string.
 */
package welsara;

final class ModularArithmetic {
   private static final transient String errorMessage;

   static {
      char[] chars = "CXB.?W\u00110VB,p\u0010".toCharArray(); // "Step is zero."
      int length = chars.length;
      int index = 0;
      // strings of at most one character get their first character decoded before the bounds check
      boolean decode = length <= 1;

      while (true) {
         if (decode) {
            int key;
            switch (index % 7) {
               case 0:
                  key = 50;
                  break;
               case 1:
                  key = 14;
                  break;
               case 2:
                  key = 5;
                  break;
               case 3:
                  key = 124;
                  break;
               case 4:
                  key = 61;
                  break;
               case 5:
                  key = 28;
                  break;
               default:
                  key = 64;
                  break;
            }

            chars[index] = (char) (chars[index] ^ (34 ^ key));
            ++index;
            decode = false;
            continue;
         }

         if (length <= index) {
            errorMessage = new String(chars).intern();
            break;
         }

         decode = true;
      }
   }

   /**
    * Java's % keeps the sign of the dividend, so a negative remainder is shifted up by the
    * modulus; for example, -7 mod 3 gives -1 and then 2.
    */
   private static final int positiveMod(int value, int modulus) {
      int remainder = value % modulus;
      return remainder >= 0 ? remainder : remainder + modulus;
   }

   /**
    * Both operands are reduced first, so their difference stays within (-modulus, modulus) before
    * the final reduction.
    */
   private static final int modularDifference(int first, int second, int modulus) {
      return positiveMod(positiveMod(first, modulus) - positiveMod(second, modulus), modulus);
   }

   @PublicApi
   public static final int modularStep(int start, int end, int step) {
      try {
         if (step > 0) {
            // For example, start 2, end 10, step 3 gives (10-2) mod 3 = 2, so the result is 8.
            return end - modularDifference(end, start, step);
         }
      } catch (IllegalArgumentException e) {
         throw error(e);
      }

      try {
         if (step < 0) {
            // For example, start 10, end 2, step -3 gives (10-2) mod 3 = 2, so the result is 4.
            return end + modularDifference(start, end, -step);
         }
      } catch (IllegalArgumentException e) {
         throw error(e);
      }

      // Reached only when step is zero.
      throw new IllegalArgumentException(errorMessage);
   }

   private static final IllegalArgumentException error(IllegalArgumentException e) {
      return e;
   }
}
