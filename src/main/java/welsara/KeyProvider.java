package welsara;

// Marker part of KeyedObject; callers use no members of it.
interface KeyProvider {
}
