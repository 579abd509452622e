/*
 * Interface with getValue. Its constant ready is set by calling prepare, which returns true.
 */
package welsara;

/**
 * Supplies a value.
 */
interface ValueSource {
   Object getValue();

   boolean ready = prepare();

   static boolean prepare() {
      return true;
   }
}
