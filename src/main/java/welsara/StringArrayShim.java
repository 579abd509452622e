package welsara;

// ArraysKt under another caller's name; the behaviour is in ArrayBase.
final class StringArrayShim extends ArrayBase {
}
