/*
 * Collection helpers for an empty list, size hints, set conversion, natural sorting, and joining
 * elements into one string with a separator, prefix, postfix and optional truncation; the masked
 * overload fills in defaults before it delegates.
 */
package welsara;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

// Kotlin's CollectionsKt___CollectionsKt, on top of the other CollectionsKt parts (ListSorter ... BaseList).
class BaseArray extends ListSorter {

    public static final List emptyList() {
        return sharedEmptyList();
    }

    public static final int collectionSizeOrDefault(Iterable<?> iterable, int defaultSize) {
        return sizeOrDefault(iterable, defaultSize);
    }

    /**
     * Duplicates are dropped; with two or more elements the LinkedHashSet keeps first-seen order,
     * while empty and single inputs give immutable sets.
     */
    public static final Set toSet(Collection<?> collection) {
        switch (collection.size()) {
            case 0:
                return Collections.emptySet();
            case 1:
                return Collections.singleton(collection.iterator().next());
            default:
                return new LinkedHashSet<>(collection);
        }
    }

    // the elements in natural order, as a new list
    public static final List sorted(Collection<?> collection) {
        if (collection.size() <= 1) {
            return new ArrayList<>(collection);
        }
        // Arrays.sort needs mutually Comparable elements or it throws ClassCastException; the
        // returned list is fixed-size and backed by the sorted array.
        Object[] elements = collection.toArray();
        Arrays.sort(elements);
        return Arrays.asList(elements);
    }

    public static final String joinToString(Iterable<?> elements, CharSequence separator, CharSequence prefix,
            CharSequence postfix, int limit, CharSequence truncated, Task transform) {
        StringBuilder builder = new StringBuilder(prefix);
        int count = 0;
        try {
            for (Iterator<?> it = elements.iterator(); it.hasNext(); ) {
                Object element = it.next();
                // The separator is written before the limit check, so a truncated result has a
                // separator before the marker: [a, b, c] with limit 2 and ", " gives "a, b, ...".
                if (++count > 1) {
                    builder.append(separator);
                }
                // A negative limit means no limit.
                if (limit >= 0 && count > limit) {
                    break;
                }
                ValueAppender.appendValue(builder, element, transform);
            }
        } catch (IOException e) {
            // An IOException from appending is rethrown unchecked.
            throw new UncheckedIOException(e);
        }
        if (limit >= 0 && count > limit) {
            builder.append(truncated);
        }
        return builder.append(postfix).toString();
    }

    // mask bits 1..32: separator, prefix, postfix, limit, truncated, transform take their defaults
    public static final String joinToString(Iterable<?> elements, CharSequence separator, CharSequence prefix,
            CharSequence postfix, int limit, CharSequence truncated, Task transform, int mask, Object unused) {
        // Example: mask 7 uses ", " and an empty prefix and postfix but keeps the caller's limit,
        // truncated text and transform; the last parameter is ignored.
        return joinToString(elements,
                (mask & 1) != 0 ? ", " : separator,
                (mask & 2) != 0 ? "" : prefix,
                (mask & 4) != 0 ? "" : postfix,
                (mask & 8) != 0 ? -1 : limit,
                (mask & 16) != 0 ? "..." : truncated,
                (mask & 32) != 0 ? null : transform);
    }
}
