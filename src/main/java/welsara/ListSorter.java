/*
 * Sorts a list in natural order through Collections.sort.
 */
package welsara;

import java.util.Collections;
import java.util.List;

class ListSorter extends ConfigBase {
    public static final void sort(List list) {
        // Lists of size zero or one are skipped only while the shared array exists.
        if (LazyStringArray.getValues() != null && list.size() <= 1) {
            return;
        }

        Collections.sort(list);
    }
}
