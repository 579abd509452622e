/*
 * Null-tolerant helpers over object arrays: membership, bounds-checked access and copying to a
 * list.
 */
package welsara;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

// Kotlin's ArraysKt___ArraysKt, on top of ArrayHelper (ArraysKt___ArraysJvmKt).
class ArrayBase extends ArrayHelper {

    public static final boolean contains(Object[] array, Object element) {
        for (Object item : array) {
            // Objects.equals lets a null element match a null entry.
            if (Objects.equals(item, element)) {
                return true;
            }
        }
        return false;
    }

    public static final Object getOrNull(Object[] array, int index) {
        return index >= 0 && index < array.length ? array[index] : null;
    }

    /**
     * An empty or one-element array gives an immutable list; longer arrays give a mutable
     * ArrayList copy, so callers must not rely on being able to change the result.
     */
    public static final List toList(Object[] array) {
        switch (array.length) {
            case 0:
                return Collections.emptyList();
            case 1:
                return Collections.singletonList(array[0]);
            default:
                return new ArrayList<>(Arrays.asList(array));
        }
    }
}
