package welsara;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

// Kotlin's SetsKt: emptySet and setOf.
final class SetFactory {
    private SetFactory() {
    }

    public static Set empty() {
        return Collections.emptySet();
    }

    // the elements in their order, without repeats
    public static Set setOf(Object... elements) {
        return elements.length == 0 ? Collections.emptySet() : new LinkedHashSet<>(Arrays.asList(elements));
    }
}
