package welsara;

// Kotlin's StringsKt; the behaviour is in StringExtensions.
final class StringHelper extends StringExtensions {
}
