package welsara;

// The project's own module root (java.lang.Module is final); BaseModule and its holders extend it.
class Module {
}
