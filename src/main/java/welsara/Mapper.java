package welsara;

// Finds the next delimiter of a CharSequenceRange: (index, length) from the given index on, or null.
interface Mapper {
    Pair next(CharSequence input, int from);
}
