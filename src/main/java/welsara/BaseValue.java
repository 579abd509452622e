package welsara;

// Base part of a Kotlin multi-file facade (ValueAppender extends it); it holds no members the callers use.
class BaseValue {
}
