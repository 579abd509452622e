package welsara;

// CollectionsKt under another caller's name; the behaviour is in BaseArray and its bases.
final class ListUtil extends BaseArray {
}
