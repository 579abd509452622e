/*
 * Gives shared empty-list access and normalizes lists, swapping empty and one-element lists for
 * LazyStringArray's forms.
 */
package welsara;

import java.util.List;

class ListUtils extends BaseList {
    public static final List sharedEmptyList() {
        return (List) EmptyListHolder.INSTANCE;
    }

    public static final List normalize(List<?> list) {
        // Without the shared array the list returns unchanged.
        if (LazyStringArray.getValues() == null) {
            return list;
        }
        if (list.size() != 1) {
            // Size 0 gives emptyList(), size 1 a singletonList, size 3 the same list.
            return list.size() == 0 ? LazyStringArray.emptyList() : list;
        } else {
            return LazyStringArray.singletonList(list.get(0));
        }
    }
}
