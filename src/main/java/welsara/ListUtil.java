package welsara;

// Kotlin's CollectionsKt; the behaviour is in BaseArray and its bases.
final class ListUtil extends BaseArray {
}
