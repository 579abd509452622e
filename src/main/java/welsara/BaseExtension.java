package welsara;

// Base part of a Kotlin multi-file facade (ExtendedBase extends it); it holds no members the callers use.
class BaseExtension {
}
