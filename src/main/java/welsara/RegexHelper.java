package welsara;

// RegexWrapper's companion (Kotlin's Regex.Companion); callers only create it.
final class RegexHelper {
    private RegexHelper() {
    }

    RegexHelper(ConstructorMarker marker) {
        this();
    }
}
