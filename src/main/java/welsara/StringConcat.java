package welsara;

// Kotlin's Intrinsics.stringPlus: null becomes "null".
final class StringConcat {
    private StringConcat() {
    }

    public static String concat(String first, Object second) {
        return String.valueOf(first) + second;
    }
}
