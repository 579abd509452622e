/*
 * Holds two values compared by value; either may be null, and Mapper returns one as (index,
 * length).
 */
package welsara;

import java.io.Serializable;
import java.util.Objects;

// Kotlin's Pair: two values.
final class Pair implements Serializable {
    private final Object first;
    private final Object second;

    Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public Object getFirst() {
        return first;
    }

    public Object getSecond() {
        return second;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Pair && Objects.equals(first, ((Pair) other).first)
                && Objects.equals(second, ((Pair) other).second);
    }

    @Override
    public int hashCode() {
        // A null part counts as 0, so (null, null) hashes to 0 and equals every other (null, null)
        // pair.
        return Objects.hashCode(first) * 31 + Objects.hashCode(second);
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
