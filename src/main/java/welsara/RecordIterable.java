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

	protected static transient String padA = "162906";
	protected static transient String padB = "73871";

	// Checks on the class name and modifiers; each loop spins while its check fails.
	static {
		while (RecordIterable.class.getName().length() + 410 + 608 != 1029) {
		}

		Object padG = null;
		while (!RecordIterable.class.getSimpleName().startsWith("b") && (RecordIterable.class.getModifiers() & 0x10) != 0
				&& (RecordIterable.class.getModifiers() & 0x1000) != 0) {
		}
	}

}
