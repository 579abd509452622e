package welsara;

abstract class RangeDecoder extends RangeBase {
   protected transient int range = 0;
   protected transient int code = 0;
   private static final transient String decodedText;

   static {
      char[] chars = "6c3Or4[\u0001a2Lrf".toCharArray(); // "Range decoder"
      int i = 0;
      do {
         int key;
         switch (i % 7) {
         case 0:
            key = 11;
            break;
         case 1:
            key = 109;
            break;
         case 2:
            key = 50;
            break;
         case 3:
            key = 71;
            break;
         case 4:
            key = 120;
            break;
         case 5:
            key = 123;
            break;
         default:
            key = 80;
         }

         chars[i] = (char) (chars[i] ^ (111 ^ key));
         i++;
      } while (i < chars.length);

      decodedText = new String(chars).intern();
   }

   public RangeDecoder() {}

   public abstract void normalize() throws DefaultTableName;

   public final int decodeBit(short[] probs, int index) throws DefaultTableName {
      this.normalize();
      short prob = probs[index];
      int bound = (this.range >>> 11) * prob;
      int bit;
      // unsigned comparison of code against bound
      if ((this.code ^ Integer.MIN_VALUE) < (bound ^ Integer.MIN_VALUE)) {
         this.range = bound;
         probs[index] = (short) (prob + (2048 - prob >>> 5));
         bit = 0;
      } else {
         this.range -= bound;
         this.code -= bound;
         probs[index] = (short) (prob - (prob >>> 5));
         bit = 1;
      }

      return bit;
   }

   public final int decodeTree(short... probs) throws DefaultTableName {
      int node = 1;
      do {
         node = node << 1 | this.decodeBit(probs, node);
      } while (node < probs.length);

      return node - probs.length;
   }

   public final int decodeReverseBits(short... probs) throws DefaultTableName {
      int node = 1;
      int bitIndex = 0;
      int result = 0;
      do {
         int bit = this.decodeBit(probs, node);
         node = node << 1 | bit;
         result |= bit << bitIndex++;
      } while (node < probs.length);

      return result;
   }

   public final int decodeDirectBits(int count) throws DefaultTableName {
      int result = 0;
      do {
         this.normalize();
         this.range >>>= 1;
         int borrow = this.code - this.range >>> 31;
         this.code -= this.range & borrow - 1;
         result = result << 1 | 1 - borrow;
         count--;
      } while (count != 0);

      return result;
   }
}
