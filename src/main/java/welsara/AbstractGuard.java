package welsara;

// Base part of a Kotlin multi-file facade (BaseGuard extends it); it holds no members the callers use.
class AbstractGuard {
}
