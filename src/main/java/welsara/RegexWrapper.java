package welsara;

import java.io.Serializable;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Wrapper around a compiled {@link java.util.regex.Pattern}.
 */
public final class RegexWrapper implements Serializable {
    protected static final transient RegexHelper helper;
    private static final transient String prefix;
    private static transient int sharedFlags;
    private final transient Pattern pattern;

    static {

        setFlags(19);

        // decode the message prefix in place; the key cycles over seven values
        char[] chars = "\u0000q\u0008D<\n\u00139k\u0011\r*O^\"w\u000b\u0000&O\u0019-l\u000c[-\u0006^.m\u0011\r?K\rl".toCharArray(); // "Limit must be non-negative, but was "
        int index = 0;
        do {
            int key;
            switch (index % 7) {
                case 0:
                    key = 51;
                    break;
                case 1:
                    key = 103;
                    break;
                case 2:
                    key = 26;
                    break;
                case 3:
                    key = 82;
                    break;
                case 4:
                    key = 55;
                    break;
                case 5:
                    key = 85;
                    break;
                default:
                    key = 1;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (127 ^ key));
            index++;
        } while (index < chars.length);
        prefix = new String(chars).intern();

        helper = new RegexHelper(null);

    }

    public RegexWrapper(String regex) {
        this(Pattern.compile(regex));
    }

    @Marker
    public RegexWrapper(Pattern pattern) {
        this.pattern = pattern;
    }

    @Override
    public final String toString() {
        return pattern.toString();
    }

    /**
     * Tests whether the entire input matches this pattern.
     */
    public final boolean matches(CharSequence input) {
        return pattern.matcher(input).matches();
    }

    /**
     * Replaces all matches with the replacement string. Equivalent to
     * {@code pattern.matcher(input).replaceAll(replacement)}.
     */
    public final String replaceAll(CharSequence input, String replacement) {
        return pattern.matcher(input).replaceAll(replacement);
    }

    /**
     * Splits the input around matches of this pattern.
     */
    public final List split(CharSequence input, int limit) {
        int[] holderValues = IntArrayHolder.getValues();
        if (holderValues == null ? limit < 0 : limit == 0) {
            throw new IllegalArgumentException(prefix + limit + '.');
        }
        int splitLimit = limit;
        if (holderValues == null && limit == 0) {
            splitLimit = -1;  // Java's split(-1) keeps trailing empty strings
        }
        return StringArrayShim.toList(pattern.split(input, splitLimit));
    }

    public final Pattern getPattern() {
        return pattern;
    }

    /**
     * Snapshot carrying only the source pattern and its flags.
     */
    private final Object writeReplace() {
        return new SerializedForm(pattern.pattern(), pattern.flags());
    }

    public static final void setFlags(int flags) {
        sharedFlags = flags;
    }

    public static final int getFlags() {
        return sharedFlags;
    }

    /**
     * Returns {@code Pattern.LITERAL} (16) while no flags are set, else 0.
     */
    public static final int defaultFlags() {
        return getFlags() == 0 ? 16 : 0;
    }

}
