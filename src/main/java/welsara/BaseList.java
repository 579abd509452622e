package welsara;

import java.util.Collections;
import java.util.List;

// Kotlin's CollectionsKt__CollectionsJVMKt (base of ListUtils and so of LazyStringArray).
class BaseList {
    // listOf(element): a read-only list of one element
    public static final List singletonList(Object element) {
        return Collections.singletonList(element);
    }
}
