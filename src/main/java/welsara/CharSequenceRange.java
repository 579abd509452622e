package welsara;

import java.util.Iterator;

final class CharSequenceRange implements RecordSource {
   private final transient CharSequence text;
   private final transient int start;
   private final transient int end;
   private final transient Mapper mapper;

   public CharSequenceRange(CharSequence text, int start, int end, Mapper mapper) {
      this.text = text;
      this.start = start;
      this.end = end;
      this.mapper = mapper;
   }

   @Override
   public final Iterator iterator() {
      return (Iterator) (new CharSequenceRangeIterator(this));
   }

   public static final int getEnd(CharSequenceRange range) {
      return range.end;
   }

   public static final CharSequence getText(CharSequenceRange range) {
      return range.text;
   }

   public static final Mapper getMapper(CharSequenceRange range) {
      return range.mapper;
   }

   public static final int getStart(CharSequenceRange range) {
      return range.start;
   }
}
