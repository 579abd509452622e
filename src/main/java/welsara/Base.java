package welsara;

// Base part of a Kotlin multi-file facade (be extends it); it holds no members the callers use.
class Base {
}
