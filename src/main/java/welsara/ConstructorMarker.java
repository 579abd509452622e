package welsara;

// Kotlin's DefaultConstructorMarker: a parameter type only, never created.
final class ConstructorMarker {
    private ConstructorMarker() {
    }
}
