package welsara;

// Kotlin's ArraysKt; the behaviour is in ArrayBase.
final class StringArrayShim extends ArrayBase {
}
