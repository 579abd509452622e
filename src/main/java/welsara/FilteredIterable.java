/*
 * Pairs a RecordSource with a Task and yields a ConvertingIterator built on this object, while the
 * static getters expose both stored parts.
 */
package welsara;

import java.util.Iterator;

final class FilteredIterable implements RecordSource {
   private final transient RecordSource source;
   private final transient Task filter;

   public FilteredIterable(RecordSource sourceRef, Task filterRef) {
      this.source = sourceRef;
      this.filter = filterRef;
   }

   @Override
   public final Iterator iterator() {
      // Passes this wrapper rather than the source, so the iterator can reach both fields through
      // the getters.
      return new ConvertingIterator(this);
   }

   public static final RecordSource getSource(FilteredIterable ref) {
      return ref.source;
   }

   public static final Task getFilter(FilteredIterable ref) {
      return ref.filter;
   }
}
