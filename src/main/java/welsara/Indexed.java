package welsara;

// Marker for read-only Kotlin collection types (KMappedMarker).
interface Indexed {
}
