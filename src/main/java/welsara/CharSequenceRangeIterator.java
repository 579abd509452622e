/*
 * Splits the source text lazily: each hasNext or next asks the source's mapper for the next
 * delimiter and yields the stretch before it, and after the last delimiter yields the rest of the
 * text.
 */
package welsara;

import java.util.Iterator;
import java.util.NoSuchElementException;

// Yields the stretches of text between the delimiters a CharSequenceRange's mapper finds, as Ranges.
final class CharSequenceRangeIterator implements Iterator<Ranges>, Indexed {
    private final CharSequenceRange source;
    private int state = -1; // -1 not computed, 0 done, 1 item ready
    private int currentStart;
    private int nextSearch;
    private Ranges nextItem;
    private int counter;

    /**
     * The start is clamped into 0..length of the text.
     */
    CharSequenceRangeIterator(CharSequenceRange source) {
        this.source = source;
        int length = CharSequenceRange.getText(source).length();
        this.currentStart = Math.max(0, Math.min(CharSequenceRange.getStart(source), length));
        this.nextSearch = currentStart;
    }

    private void calcNext() {
        CharSequence text = CharSequenceRange.getText(source);
        int limit = CharSequenceRange.getEnd(source);
        if (nextSearch < 0) {
            state = 0;
            nextItem = null;
            return;
        }
        Pair match = null;
        // When the value from getEnd is positive it caps the number of pieces: with 2, the second
        // call skips the mapper and the rest of the text becomes the last piece.
        if (!(limit > 0 && ++counter >= limit) && nextSearch <= text.length()) {
            match = CharSequenceRange.getMapper(source).next(text, nextSearch);
        }
        if (match == null) {
            // Example: "a,b" split on "," gives 0..0 first, then 2..2 here.
            nextItem = new Ranges(currentStart, text.length() - 1);
            nextSearch = -1;
        } else {
            int index = (Integer) match.getFirst();
            int length = (Integer) match.getSecond();
            nextItem = Ranges.until(currentStart, index);
            currentStart = index + length;
            // After an empty match the search moves one past it, so the mapper cannot match at the
            // same place forever.
            nextSearch = currentStart + (length == 0 ? 1 : 0);
        }
        state = 1;
    }

    @Override
    public boolean hasNext() {
        if (state == -1) {
            calcNext();
        }
        return state == 1;
    }

    @Override
    public Ranges next() {
        if (state == -1) {
            calcNext();
        }
        if (state == 0) {
            throw new NoSuchElementException();
        }
        Ranges result = nextItem;
        nextItem = null;
        // Resetting to -1 makes the next hasNext or next compute the following piece.
        state = -1;
        return result;
    }
}
