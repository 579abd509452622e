package welsara;

// Companion of ExternalIpLookup (Kotlin's Companion object); it holds no state.
final class IpLookupCompanion {

    IpLookupCompanion(Marker marker) {
    }
}
