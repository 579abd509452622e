/*
 * Holds a base text and a map from placeholder to value, and exposes the replaced text as a
 * CharSequence. Every read (length, charAt, subSequence) goes through toString, which applies the
 * replacements to the base text anew, so later addReplacement or setText calls show up in the next
 * read.
 */
package welsara;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ReplacingText implements CharSequence {
   private transient String text = "";
   private final transient HashMap replacements = new HashMap();

   /**
    * Each call rebuilds the whole replaced string, so length and charAt each cost a full
    * replacement pass.
    */
   public final int rawLength() {
      return this.toString().length();
   }

   public final int length() {
      return this.rawLength();
   }

   /**
    * A repeated key overwrites its earlier value; returning this allows chained calls.
    */
   public final ReplacingText addReplacement(String key, Object val) {
      this.replacements.put(key, val);
      return this;
   }

   public final char charAt(int i) {
      return this.charAtIndex(i);
   }

   public final char charAtIndex(int i) {
      return this.toString().charAt(i);
   }

   public final CharSequence subSequence(int start, int end) {
      return this.toString().subSequence(start, end);
   }

   public final String setText(CharSequence txt) {
      text = txt.toString();
      return this.toString();
   }

   public final String toString() {
      Segment[] flags = Resolver.getFlags();
      String result = this.text;

      // HashMap order is unspecified, so when one value contains another key, whether that key
      // gets replaced depends on iteration order.
      for (Map.Entry entry : (Set<Map.Entry>) this.replacements.entrySet()) {
         result = Segment.replace(result, (CharSequence)entry.getKey(), entry.getValue());
         // without flags only the first replacement is applied
         if (flags == null) {
            break;
         }
      }

      return result;
   }

   private static final CastFailure passThrough(CastFailure e) {
      return e;
   }
}
