package welsara;

// Kotlin's Function0 (a no-argument function): the same as ValueSource.
interface Provider extends ValueSource {
}
