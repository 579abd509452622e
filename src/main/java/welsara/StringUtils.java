package welsara;

// StringsKt under another caller's name; the behaviour is in StringExtensions.
final class StringUtils extends StringExtensions {
}
