package welsara;

// Base part of a Kotlin multi-file facade (FallbackBase extends it); it holds no members the callers use.
class AbstractFallback {
}
