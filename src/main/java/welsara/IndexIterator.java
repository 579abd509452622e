/*
 * Yields first through last inclusive. For example, (3, 5) gives 3, 4 and 5. When first is greater
 * than last, the iterator starts empty.
 */
package welsara;

import java.util.NoSuchElementException;

// Iterator over the ints of a Ranges, ascending.
final class IndexIterator extends AbstractIntIterator {
    private final int last;
    private boolean hasNext;
    private int next;

    IndexIterator(int first, int last) {
        this.last = last;
        this.hasNext = first <= last;
        // For an empty range, next is set to last so that nextInt throws at once.
        this.next = hasNext ? first : last;
    }

    @Override
    public boolean hasNext() {
        return hasNext;
    }

    @Override
    public int nextInt() {
        int value = next;
        // Stopping on equality rather than incrementing past last avoids overflow when last is
        // Integer.MAX_VALUE.
        if (value == last) {
            if (!hasNext) {
                throw new NoSuchElementException();
            }
            hasNext = false;
        } else {
            next++;
        }
        return value;
    }

    public int nextIndex() {
        return nextInt();
    }
}
