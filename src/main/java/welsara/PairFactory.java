package welsara;

/*
 * Small utility class to ease the creation of Pairs.
 */
final class PairFactory {

    public static final Pair create(Object obj, Object obj2) {
        return new Pair(obj, obj2);
    }
}
