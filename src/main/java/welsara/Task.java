package welsara;

// Kotlin's Function1: a one-argument function.
interface Task {
   Object apply(Object value);
}
