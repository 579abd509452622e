/*
 * Sizes any Iterable: a Collection reports its size, and anything else gets the caller's default.
 */
package welsara;

import java.util.Collection;

class CollectionSize extends ListUtils {
    @Marker
    public static final int sizeOrDefault(Iterable<?> iterable, int defaultSize) {
        int isCollection = iterable instanceof Collection ? 1 : 0;
        // With no shared array, returns 1 or 0 for whether it is a Collection.
        if (LazyStringArray.getValues() == null) {
            return isCollection;
        }
        return isCollection != 0 ? ((Collection)iterable).size() : defaultSize;
    }
}
