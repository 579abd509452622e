package welsara;

import java.util.Iterator;

public final class ConvertingIterator implements Iterator, Indexed {

	private final transient Iterator iterator;
	protected final transient FilteredIterable converter;

	@Override
	public final Object next() {
		return FilteredIterable.getFilter(this.converter).apply(this.iterator.next());
	}

	@Override
	public final boolean hasNext() {
		return this.iterator.hasNext();
	}

	ConvertingIterator(FilteredIterable filter) {
		this.converter = filter;
		this.iterator = FilteredIterable.getSource(filter).iterator();
	}

	@Override
	public final void remove() {
		throw new UnsupportedOperationException(removeMessage);
	}

	private static final transient String removeMessage = decode("\u0016B3\u0011<F-6\\v\n.\u0012*6Fv\u0010(B46@\"\u00069\u0012\"6@v\u00118S t]8\u000f$\u0012'6^:\u0006>F-6\\"); // "Operation is not supported for read-only collection"

	// XOR-decodes a string with a position-dependent key
	private static String decode(String str) {
		char[] chars = str.toCharArray();
		int i = 0;
		int c0;

		for(int length = chars.length; length > i; ++i) {
			switch(i % 7) {
			case 0:
				c0 = 28;
				break;
			case 1:
				c0 = 119;
				break;
			case 2:
				c0 = 19;
				break;
			case 3:
				c0 = 38;
				break;
			case 4:
				c0 = 24;
				break;
			case 5:
				c0 = 119;
				break;
			default:
				c0 = 1;
			}

			chars[i] = (char)(chars[i] ^ (69 ^ c0));
		}

		return (new String(chars)).intern();
	}
}
