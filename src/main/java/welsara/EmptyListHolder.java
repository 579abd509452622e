package welsara;

import java.util.Collections;
import java.util.List;

// Kotlin's EmptyList: the one shared, read-only empty list.
final class EmptyListHolder {
    public static final List<Object> INSTANCE = Collections.emptyList();

    private EmptyListHolder() {
    }
}
