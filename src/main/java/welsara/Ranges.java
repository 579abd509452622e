/*
 * Represents an inclusive integer range first..last that can be iterated; until builds a half-open
 * range by taking one off the upper end, and a range whose first exceeds last counts as empty.
 */
package welsara;

import java.util.Iterator;

// Kotlin's IntRange (first..last, both inclusive) with RangesKt.until.
final class Ranges implements Iterable<Integer> {
    private final int first;
    private final int last;

    Ranges(int first, int last) {
        this.first = first;
        this.last = last;
    }

    // from up to, not including, to
    public static Ranges until(int from, int to) {
        // With to at Integer.MIN_VALUE, to - 1 would wrap to MAX_VALUE, so the empty range 1..0 is
        // returned instead; otherwise until(0, 3) gives 0..2.
        if (to <= Integer.MIN_VALUE) {
            return new Ranges(1, 0);
        }
        return new Ranges(from, to - 1);
    }

    public int getFirst() {
        return first;
    }

    public int getLast() {
        return last;
    }

    public boolean isEmpty() {
        return first > last;
    }

    @Override
    public Iterator<Integer> iterator() {
        return new IndexIterator(first, last);
    }

    @Override
    public String toString() {
        return first + ".." + last;
    }
}
