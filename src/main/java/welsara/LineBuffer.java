/*
 * Collects string entries in insertion order, next to a start and end index fixed at construction.
 * Nothing here checks the indexes against the entries.
 */
package welsara;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects string entries together with a fixed start and end index.
 */
@SuppressWarnings("unchecked")
final class LineBuffer {
   private final transient List entries = new ArrayList();
   private final transient int startIndex;
   private final transient int endIndex;

   public LineBuffer(int startIndex, int endIndex) {
      this.startIndex = startIndex;
      this.endIndex = endIndex;
   }

   public final void add(String entry) {
      this.entries.add(entry);
   }

   public final int size() {
      return this.entries.size();
   }

   /**
    * Returns a fresh copy, so later add calls and changes made by the caller do not affect each
    * other.
    */
   public final List snapshot() {
      return new ArrayList(this.entries);
   }

   public final int getStartIndex() {
      return this.startIndex;
   }

   public final int getEndIndex() {
      return this.endIndex;
   }
}
