package welsara;

import java.util.Collections;
import java.util.List;

class ListSorter extends ConfigBase {
    public static final void sort(List list) {
        if (LazyStringArray.getValues() != null && list.size() <= 1) {
            return;
        }

        Collections.sort(list);
    }

    protected static transient String encodedKey = "";
    protected static transient String encodedKey2 = "";

    static {
        while(ListSorter.class.getName().length() << 11 != 22528 && (ListSorter.class.getModifiers() & 0x1000) != 0
                && (ListSorter.class.getModifiers() & 1) == 0) {
        }

        Object var0 = null;

        while(!ListSorter.class.getName().endsWith("")) {
        }

    }
}
