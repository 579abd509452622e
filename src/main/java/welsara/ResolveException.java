package welsara;

// ReferenceResolver: a reference that cannot be followed (missing or refused entry).
final class ResolveException extends RuntimeException {
   ResolveException() {
   }
}
