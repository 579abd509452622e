package welsara;

import java.util.Arrays;
import java.util.List;

// Kotlin's ArraysUtilJVM.asList: a fixed-size list view of the array.
final class ListFactory {
    private ListFactory() {
    }

    public static List asList(Object[] array) {
        return Arrays.asList(array);
    }
}
