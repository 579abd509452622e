/*
 * String helpers for case-insensitive comparison, search, replace, split, trimming and blank
 * checks, built on the shared private indexOf, regionMatches and charEquals. In the overloads
 * taking (int mask, Object), mask bit 2 turns ignoreCase off, except in replace, where bit 4 does.
 * In split, bit 4 sets limit to 0. In substringBefore, bit 2 makes the missing-delimiter result
 * the text itself. No overload reads the Object argument.
 */
package welsara;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Kotlin's StringsKt. Overloads ending in (int mask, Object) are its $default forms:
// a set mask bit means that parameter takes its default value.
class StringExtensions {

    // --- equality

    public static boolean equals(String a, String b, boolean ignoreCase) {
        // Two nulls are equal; a non-null a against a null b reaches equals or equalsIgnoreCase,
        // which return false.
        if (a == null) {
            return b == null;
        }
        return ignoreCase ? a.equalsIgnoreCase(b) : a.equals(b);
    }

    public static boolean equalsText(String a, String b, boolean ignoreCase) {
        return equals(a, b, ignoreCase);
    }

    public static boolean equalsTextDefault(String a, String b, boolean ignoreCase, int mask, Object unused) {
        return equals(a, b, (mask & 2) == 0 && ignoreCase);
    }

    // --- prefixes and suffixes

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        // String.regionMatches returns false, rather than throwing, when the prefix is longer than
        // the text, and an empty prefix always matches.
        return text.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase, int mask, Object unused) {
        return startsWith(text, prefix, (mask & 2) == 0 && ignoreCase);
    }

    public static boolean startsWithChar(CharSequence text, char c, boolean ignoreCase, int mask, Object unused) {
        // Empty text has no first character, so the length check returns false before charAt could
        // throw.
        return text.length() > 0 && charEquals(text.charAt(0), c, (mask & 2) == 0 && ignoreCase);
    }

    public static boolean endsWithChar(CharSequence text, char c, boolean ignoreCase, int mask, Object unused) {
        return text.length() > 0 && charEquals(text.charAt(text.length() - 1), c, (mask & 2) == 0 && ignoreCase);
    }

    // --- searching

    public static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase) {
        return indexOf(text, other, 0, ignoreCase) >= 0;
    }

    public static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase, int mask, Object unused) {
        return contains(text, other, (mask & 2) == 0 && ignoreCase);
    }

    public static String substringBefore(String text, char delimiter, String missingDelimiterValue, int mask, Object unused) {
        int index = text.indexOf(delimiter);
        if (index >= 0) {
            return text.substring(0, index);
        }
        // Example: "a:b" with ':' gives "a"; "ab" gives "ab" when mask bit 2 is set, else
        // missingDelimiterValue.
        return (mask & 2) != 0 ? text : missingDelimiterValue;
    }

    // --- whitespace

    public static boolean isBlank(CharSequence text) {
        for (int i = 0; i < text.length(); i++) {
            if (!isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    // trims leading and trailing whitespace
    public static String normalize(CharSequence text) {
        int start = 0;
        int end = text.length();
        // Both loops stop at start == end, so all-whitespace text yields ""; text with a trailing
        // no-break space trims it too, because isWhitespace accepts it.
        while (start < end && isWhitespace(text.charAt(start))) {
            start++;
        }
        while (end > start && isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return text.subSequence(start, end).toString();
    }

    // --- replacing

    public static String replace(String text, String oldValue, String newValue) {
        return replace(text, oldValue, newValue, false);
    }

    public static String replace(String text, String oldValue, String newValue, boolean ignoreCase) {
        int occurrence = indexOf(text, oldValue, 0, ignoreCase);
        if (occurrence < 0) {
            return text;
        }
        // A step of at least one lets an empty oldValue advance: replace("ab", "", "-") matches at
        // 0, 1 and 2 and gives "-a-b-".
        int step = Math.max(oldValue.length(), 1);
        // The capacity fits exactly one replacement; StringBuilder grows for more.
        StringBuilder builder = new StringBuilder(text.length() - oldValue.length() + newValue.length());
        int i = 0;
        do {
            builder.append(text, i, occurrence).append(newValue);
            i = occurrence + oldValue.length();
            // A match at the very end of the text is only possible for an empty oldValue, and no
            // search is made past it.
            if (occurrence >= text.length()) {
                break;
            }
            // Searching from occurrence + step keeps matches non-overlapping: replacing "aa" with
            // "b" in "aaa" gives "ba". Any later match lies above zero, so the loop ends only on
            // -1.
            occurrence = indexOf(text, oldValue, occurrence + step, ignoreCase);
        } while (occurrence > 0);
        return builder.append(text, i, text.length()).toString();
    }

    public static String replace(String text, String oldValue, String newValue, boolean ignoreCase, int mask, Object unused) {
        return replace(text, oldValue, newValue, (mask & 4) == 0 && ignoreCase);
    }

    // --- splitting

    public static List<String> split(CharSequence text, String[] delimiters, boolean ignoreCase, int limit) {
        if (limit < 0) {
            throw new IllegalArgumentException("Limit must be non-negative, but was " + limit);
        }
        // A single non-empty delimiter takes the private overload; an empty delimiter or several
        // delimiters go through findAnyOf and CharSequenceRange.
        if (delimiters.length == 1 && !delimiters[0].isEmpty()) {
            return split(text, delimiters[0], ignoreCase, limit);
        }
        Mapper nextMatch = (input, from) -> findAnyOf(input, delimiters, from, ignoreCase);
        List<String> result = new ArrayList<>();
        CharSequenceRange ranges = new CharSequenceRange(text, 0, limit, nextMatch);
        for (java.util.Iterator<?> it = ranges.iterator(); it.hasNext(); ) {
            Ranges range = (Ranges) it.next();
            // The + 1 makes getLast() an inclusive end for subSequence.
            result.add(text.subSequence(range.getFirst(), range.getLast() + 1).toString());
        }
        return result;
    }

    public static List<String> split(CharSequence text, String[] delimiters, boolean ignoreCase, int limit, int mask, Object unused) {
        return split(text, delimiters, (mask & 2) == 0 && ignoreCase, (mask & 4) != 0 ? 0 : limit);
    }

    private static List<String> split(CharSequence text, String delimiter, boolean ignoreCase, int limit) {
        int offset = 0;
        int next = indexOf(text, delimiter, offset, ignoreCase);
        // A limit of 1 gives a single part, the whole text, as does text without the delimiter.
        if (next == -1 || limit == 1) {
            return Collections.singletonList(text.toString());
        }
        boolean limited = limit > 0;
        List<String> result = new ArrayList<>(limited ? Math.min(limit, 10) : 10);
        do {
            result.add(text.subSequence(offset, next).toString());
            offset = next + delimiter.length();
            // Stopping at limit - 1 parts leaves the rest, delimiters included, for the last part:
            // split("a,b,c", ",", false, 2) gives ["a", "b,c"]. A limit of 0 never stops early.
            if (limited && result.size() == limit - 1) {
                break;
            }
            next = indexOf(text, delimiter, offset, ignoreCase);
        } while (next != -1);
        // The tail after the last delimiter is always added, so "a," splits to ["a", ""].
        result.add(text.subSequence(offset, text.length()).toString());
        return result;
    }

    // --- numbers

    public static Integer toIntOrNull(String text) {
        try {
            // Integer.parseInt throws NumberFormatException for null, empty, malformed or
            // out-of-range text, so each of these gives null.
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // --- shared pieces

    // first (index, length) of any delimiter at or after from, or null
    private static Pair findAnyOf(CharSequence text, String[] delimiters, int from, boolean ignoreCase) {
        // Positions are tried in order, and at each position the delimiters are tried in array
        // order. The earliest position wins, and ties go to the earlier-listed delimiter. The
        // index may reach text.length(), so an empty delimiter can match at the end.
        for (int index = Math.max(from, 0); index <= text.length(); index++) {
            for (String delimiter : delimiters) {
                if (regionMatches(delimiter, 0, text, index, delimiter.length(), ignoreCase)) {
                    return new Pair(index, delimiter.length());
                }
            }
        }
        return null;
    }

    private static int indexOf(CharSequence text, CharSequence other, int from, boolean ignoreCase) {
        // A case-sensitive search on two Strings uses String.indexOf. Otherwise positions are
        // compared char by char, with a negative from clamped to 0.
        if (!ignoreCase && text instanceof String && other instanceof String) {
            return ((String) text).indexOf((String) other, from);
        }
        for (int index = Math.max(from, 0); index <= text.length() - other.length(); index++) {
            if (regionMatches(other, 0, text, index, other.length(), ignoreCase)) {
                return index;
            }
        }
        return -1;
    }

    private static boolean regionMatches(CharSequence a, int aOffset, CharSequence b, int bOffset, int length, boolean ignoreCase) {
        // Out-of-range offsets give false instead of an exception. The needle is the first
        // argument and the searched text the second.
        if (bOffset < 0 || aOffset < 0 || aOffset > a.length() - length || bOffset > b.length() - length) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            if (!charEquals(a.charAt(aOffset + i), b.charAt(bOffset + i), ignoreCase)) {
                return false;
            }
        }
        return true;
    }

    private static boolean charEquals(char a, char b, boolean ignoreCase) {
        if (a == b) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        char upperA = Character.toUpperCase(a);
        char upperB = Character.toUpperCase(b);
        // The second comparison catches characters whose upper-case forms differ but whose
        // lower-case forms agree.
        return upperA == upperB || Character.toLowerCase(upperA) == Character.toLowerCase(upperB);
    }

    private static boolean isWhitespace(char c) {
        // isSpaceChar adds Unicode space separators, such as the no-break space, that
        // Character.isWhitespace excludes.
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }
}
