package welsara;

import java.util.Iterator;

// A lazily evaluated sequence of values (Kotlin's Sequence).
interface RecordSource {
   Iterator iterator();
}
