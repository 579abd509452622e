package welsara;

// Base part of a Kotlin multi-file facade (CommonBase extends it); it holds no members the callers use.
class BaseHelper {
}
