/*
 * Adapts a RecordSource for for-each loops by handing every iterator request straight to that
 * source.
 */
package welsara;

import java.util.Iterator;

final public class RecordIterable implements Iterable, Indexed {
	protected final transient RecordSource source;

	public RecordIterable(RecordSource source) {
		this.source = source;
	}

	@Override
	final public Iterator iterator() {
		return this.source.iterator();
	}

}
