/*
 * Four constants; allValues returns values(), which is a fresh array on each call.
 */
package welsara;

enum Category {
   ALPHA,
   EPSILON,
   ETA,
   PHI;

   static Category[] allValues() {
      return values();
   }
}
