package welsara;

// Marker type of stored objects (KeyedObject); it declares no members of its own.
interface Entity {
}
