package welsara;

import java.util.Iterator;

abstract class AbstractIntIterator implements Iterator<Integer>, Indexed {
   private static final transient String unsupportedMessage;

   static {
      // XOR-decodes the text passed to UnsupportedOperationException
      char[] chars = "\u0014\u0013\u0002=a\\\u00034\rG&s\u0008\u00044\u0017G<uX\u001a4\u0011\u0013*d\u0008\u000c4\u0011G=eI\u000ev\u000c\u0009#y\u0008\u00094\u000f\u000b*c\\\u00034\r".toCharArray(); // "Operation is not supported for read-only collection"
      int i = 0;
      do {
         int key;
         switch (i % 7) {
         case 0:
            key = 97;
            break;
         case 1:
            key = 89;
            break;
         case 2:
            key = 93;
            break;
         case 3:
            key = 117;
            break;
         case 4:
            key = 58;
            break;
         case 5:
            key = 18;
            break;
         default:
            key = 80;
         }

         chars[i] = (char) (chars[i] ^ (58 ^ key));
         i++;
      } while (i < chars.length);

      unsupportedMessage = new String(chars).intern();
   }

   public AbstractIntIterator() {}

   @Override
   public final Integer next() {
      return this.nextInt();
   }

   public abstract int nextInt();

   @Override
   public final void remove() {
      throw new UnsupportedOperationException(unsupportedMessage);
   }
}
